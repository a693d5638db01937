import java.nio.file.Files;
import java.nio.file.Path;

// Sealing logs as the sealer writes them: one lot a file, one seal a line
public class SysFiles
{
	// date;time;firmware;sealerSN;sealID;temperature;duration;pressure;lotID;operator;result
	public static String line(String date, String sealID, String lotID, String result)
	{
		return date + ";10:00:00;1.2.3;SN100;" + sealID + ";180.5;2.0;3.1;" + lotID + ";op1;" + result;
	}
	
	public static Path write(Path folder, String name, String... lines) throws Exception
	{
		Files.createDirectories(folder);
		return Files.write(folder.resolve(name), String.join("\n", lines).concat("\n").getBytes());
	}
	
	// Two lots with different programs, seals on two dates, one failed seal: 4 seals
	public static void twoLots(Path folder) throws Exception
	{
		write(folder, "LOT1_00.sys", line("2026/12/01", "1", "LOT1", "0"), line("2026/12/01", "2", "LOT1", "1"), line("2026/12/02", "3", "LOT1", "0"));
		write(folder, "LOT2_13.sys", line("2026/12/03", "1", "LOT2", "0"));
	}
}
