/*
 * Tests sealing-log parsing and grouping without the GUI. Seal.importSeal parses one semicolon
 * line made by SysFiles.line, and Lot.importSeal groups seals. Lot file names map program codes.
 * DataManager.importFilesFromDirectory reads a folder of .sys files and reports the first error it
 * meets.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SealingLogTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();
	
	/**
	 * A valid line with date 2026/12/01, seal 1, lot LOT1 and result 0; each test derives a bad
	 * line by blanking or replacing one field.
	 */
	private static final String GOOD = SysFiles.line("2026/12/01", "1", "LOT1", "0");
	
	@Test
	public void sealNeedsElevenFieldsAndTheRequiredOnes()
	{
		// The operator may be empty; dropping the last field leaves ten, and an empty serial
		// number, lot or temperature is refused.
		assertTrue(new Seal().importSeal(GOOD.replace(";op1;", ";;")));
		assertFalse(new Seal().importSeal(GOOD.substring(0, GOOD.lastIndexOf(';'))));
		assertFalse(new Seal().importSeal(GOOD.replace(";SN100;", ";;")));
		assertFalse(new Seal().importSeal(GOOD.replace(";LOT1;", ";;")));
		assertFalse(new Seal().importSeal(GOOD.replace(";180.5;", ";;")));
	}
	
	@Test
	public void lotTakesSealsOfOneSealerLotAndFirmwareOnly()
	{
		// Each line differs from GOOD in serial number, lot or firmware only; a lot that took GOOD
		// first must refuse it.
		for (String other : new String[] { GOOD.replace("SN100", "SN200"), GOOD.replace("LOT1", "LOT9"), GOOD.replace("1.2.3", "1.2.4") })
		{
			Lot lot = new Lot();
			Seal first = new Seal();
			Seal second = new Seal();
			first.importSeal(GOOD);
			second.importSeal(other);
			assertTrue(lot.importSeal(first));
			assertFalse(other, lot.importSeal(second));
		}
	}
	
	@Test
	public void lotFileNameNamesTheProgram()
	{
		// Codes 00, 01, 12, 13 and 14 become program names; an unknown code such as 07 stays as it
		// is.
		String[][] programs = { { "00", "Standard" }, { "01", "Custom" }, { "12", "Seal Check" }, { "13", "Peel test" }, { "14", "Validation Program" }, { "07", "07" } };
		for (String[] program : programs)
		{
			Lot lot = new Lot();
			lot.setLotFileName("LOT5_" + program[0]);
			assertEquals("LOT5_" + program[1], lot.getLotFileName());
		}
	}
	
	@Test
	public void importReportsTheMissingFolderAndTheBadLine() throws Exception
	{
		DataManager dataMgr = new DataManager();
		Path dest = m_tmp.newFolder("reports").toPath();
		
		assertFalse(dataMgr.importFilesFromDirectory("/no/such/folder", dest.toString()));
		assertEquals("Folder \"/no/such/folder\" not found", dataMgr.getReport().getError());
		
		// The second line is cut to its first 20 characters, and the error names the file and the
		// line counted from 1.
		Path badLine = SysFiles.write(m_tmp.getRoot().toPath().resolve("bad"), "LOT3_01.sys", GOOD, GOOD.substring(0, 20)).getParent();
		SysFiles.write(badLine, "LOT4_12.sys", GOOD.replace("LOT1", "LOT2"));
		assertFalse(dataMgr.importFilesFromDirectory(badLine.toString(), dest.toString()));
		assertEquals("Error in file \"LOT3_01.sys\", line \"2\".", dataMgr.getReport().getError());
		
		Path wrongSN = SysFiles.write(m_tmp.getRoot().toPath().resolve("sn"), "LOT5_14.sys", GOOD, GOOD, GOOD.replace("SN100", "SN200")).getParent();
		assertFalse(dataMgr.importFilesFromDirectory(wrongSN.toString(), dest.toString()));
		assertEquals("Wrong SN, Lot Number or Firmware version in file \"LOT5_14.sys\", line \"3\".", dataMgr.getReport().getError());
		
		// nothing of a failed import is left for the next export
		Path card = m_tmp.getRoot().toPath().resolve("card");
		SysFiles.twoLots(card);
		// exportFiles takes no destination argument, so the static destination field is set first.
		DataManager.m_destFolder = dest.toString();
		assertTrue(dataMgr.importFilesFromDirectory(card.toString(), dest.toString()) && dataMgr.exportFiles());
		SysFiles.assertReports(dest);
		// Only the two twoLots reports may be in the folder, so nothing from the failed imports
		// was written.
		assertEquals(2, dest.toFile().list().length);
	}
}
