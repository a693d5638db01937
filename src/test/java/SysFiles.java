/*
 * Builds sealing-log files and checks the reports made from them. twoLots writes two .sys files
 * through line and write. assertReports reads the two HTML reports the export makes for those
 * files and checks the header fields, each date, the pass and fail counts, and the control code
 * that assertControlCode decodes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

// Sealing logs as the sealer writes them: one lot a file, one seal a line
public class SysFiles
{
	// date;time;firmware;sealerSN;sealID;temperature;duration;pressure;lotID;operator;result
	public static String line(String date, String sealID, String lotID, String result)
	{
		// Time, firmware 1.2.3, serial SN100, temperature 180.5, duration 2.0, pressure 3.1 and
		// operator op1 are fixed; tests change them by text replacement.
		return date + ";10:00:00;1.2.3;SN100;" + sealID + ";180.5;2.0;3.1;" + lotID + ";op1;" + result;
	}
	
	public static Path write(Path folder, String name, String... lines) throws Exception
	{
		Files.createDirectories(folder);
		// Lines are joined with \n, with one more at the end, and encoded in the platform charset;
		// the file path is returned, so callers use getParent for the folder.
		return Files.write(folder.resolve(name), String.join("\n", lines).concat("\n").getBytes());
	}
	
	// Two lots with different programs, seals on two dates, one failed seal: 4 seals
	public static void twoLots(Path folder) throws Exception
	{
		write(folder, "LOT1_00.sys", line("2026/12/01", "1", "LOT1", "0"), line("2026/12/01", "2", "LOT1", "1"), line("2026/12/02", "3", "LOT1", "0"));
		write(folder, "LOT2_13.sys", line("2026/12/03", "1", "LOT2", "0"));
	}
	
	// The reports of twoLots, as exportFiles writes them
	public static void assertReports(Path dest) throws Exception
	{
		String standard = Files.readString(dest.resolve("LOT1_Standard.html"));
		assertTrue(standard.contains("<b>SN:SN100</b>"));
		assertTrue(standard.contains("Sealing lot number:</td><td colspan=\"3\">LOT1</td>"));
		assertTrue(standard.contains("Date:</td><td colspan=\"7\">2026/12/01</td>"));
		assertTrue(standard.contains("Date:</td><td colspan=\"7\">2026/12/02</td>"));
		// split with -1 keeps trailing empty pieces, so the piece count minus one is the number of
		// matches: LOT1 results 0, 1, 0 give two Passed and one Failed.
		assertEquals(2, standard.split(">Passed<", -1).length - 1);
		assertEquals(1, standard.split(">Failed<", -1).length - 1);
		assertTrue(standard.contains("<tr align=center><td>2</td><td>10:00:00</td><td>180.5</td><td>3.1</td><td>2.0</td><td>op1</td><td><font color=\"red\">Failed"));
		// (?s) lets .* cross lines; the code must be 16 uppercase hex digits, last before </html>.
		assertTrue(standard.matches("(?s).*<!-- Original_Data_Control_Code=\"[0-9A-F]{16}\" -->\n</html>"));
		assertControlCode(dest.resolve("LOT1_Standard.html"));
		
		String peelTest = Files.readString(dest.resolve("LOT2_Peel test.html"));
		assertTrue(peelTest.contains("Date:</td><td colspan=\"7\">2026/12/03</td>"));
		assertEquals(1, peelTest.split(">Passed<", -1).length - 1);
		assertTrue(peelTest.contains("<!-- Original_Data_Control_Code=\""));
	}
	
	// The control code holds the size of the report as written and the sum of its bytes before the code
	public static void assertControlCode(Path report) throws Exception
	{
		byte[] bytes = Files.readAllBytes(report);
		String page = new String(bytes, StandardCharsets.UTF_8);
		// 28 is the length of Original_Data_Control_Code=" including its quote, so start is the
		// first hex digit.
		int start = page.indexOf("Original_Data_Control_Code=\"") + 28;
		int[] code = new int[8];
		for (int i = 0; i < 8; i++)
		{
			code[i] = Integer.parseInt(page.substring(start + 2 * i, start + 2 * i + 2), 16);
		}
		int size = 0;
		for (int i = 0; i < 4; i++)
		{
			// Each of code bytes 0 to 3 is XORed with the complement of the byte four places on,
			// and the results are assembled big-endian; for example 0x12 paired with 0xFF gives
			// 0x12 ^ 0x00 = 0x12.
			size = size << 8 | (code[i] ^ ~(byte) code[4 + i]) & 0xFF;
		}
		assertEquals(bytes.length, size);
		int sum = 0;
		// The limit is the UTF-8 byte length of the text before start, not its char count, so
		// multibyte characters such as ² are counted as bytes.
		for (int i = page.substring(0, start).getBytes(StandardCharsets.UTF_8).length - 1; i >= 0; i--)
		{
			sum += bytes[i] & 0xFF;
		}
		// Only the low 16 bits of the sum count, compared with code bytes 5 and 6 taken high byte
		// first.
		assertEquals(sum & 0xFFFF, code[5] << 8 | code[6]);
	}
}
