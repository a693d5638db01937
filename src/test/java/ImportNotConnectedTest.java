import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportNotConnectedTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();
	
	private JFrame m_frame;
	
	// Start as the program does and open Import › SealVal² Not Connected
	private ImportNotConnectedFrame openDialog() throws Exception
	{
		Gui.writeOptions("127.0.0.1", "", 10, false);
		GUIManager guiMgr = new GUIManager();
		guiMgr.initialize();
		guiMgr.showDialogs(true);
		m_frame = guiMgr.getFrame();
		Gui.click(Gui.menuItem(m_frame, "SealVal² Not Connected"));
		return Gui.window(ImportNotConnectedFrame.class);
	}
	
	@After
	public void tearDown() throws Exception
	{
		Gui.closeAll();
	}
	
	// The main window's "N sealing logs imported." line
	static String importedLine(JFrame frame)
	{
		for (JLabel label : Gui.all(frame, JLabel.class))
		{
			if (String.valueOf(label.getText()).contains("sealing logs imported."))
			{
				return label.getText().replaceAll("<[^>]*>", "");
			}
		}
		return "";
	}
	
	static void assertReports(Path dest) throws Exception
	{
		String standard = Files.readString(dest.resolve("LOT1_Standard.html"));
		assertTrue(standard.contains("<b>SN:SN100</b>"));
		assertTrue(standard.contains("Sealing lot number:</td><td colspan=\"3\">LOT1</td>"));
		assertTrue(standard.contains("Date:</td><td colspan=\"7\">2026/12/01</td>"));
		assertTrue(standard.contains("Date:</td><td colspan=\"7\">2026/12/02</td>"));
		assertEquals(2, standard.split(">Passed<", -1).length - 1);
		assertEquals(1, standard.split(">Failed<", -1).length - 1);
		assertTrue(standard.contains("<tr align=center><td>2</td><td>10:00:00</td><td>180.5</td><td>3.1</td><td>2.0</td><td>op1</td><td><font color=\"red\">Failed"));
		assertTrue(standard.matches("(?s).*<!-- Original_Data_Control_Code=\"[0-9A-F]{16}\" -->\n</html>"));
		
		String peelTest = Files.readString(dest.resolve("LOT2_Peel test.html"));
		assertTrue(peelTest.contains("Date:</td><td colspan=\"7\">2026/12/03</td>"));
		assertEquals(1, peelTest.split(">Passed<", -1).length - 1);
		assertTrue(peelTest.contains("<!-- Original_Data_Control_Code=\""));
	}
	
	@Test
	public void importWritesOneReportPerLotIntoTheDestinationTyped() throws Exception
	{
		Path source = m_tmp.getRoot().toPath().resolve("card");
		Path dest = m_tmp.newFolder("reports").toPath();
		SysFiles.twoLots(source);
		
		ImportNotConnectedFrame dialog = openDialog();
		Gui.type(dialog, 0, source.toString());
		Gui.type(dialog, 1, dest.toString());
		Gui.click(dialog, "Import");
		Gui.waitFor(() -> !dialog.isDisplayable());
		
		assertReports(dest);
		assertEquals("4 sealing logs imported.", importedLine(m_frame));
		assertEquals(dest.toString(), Gui.options().get(1));
	}
	
	@Test
	public void emptyFieldSaysWrongInputData() throws Exception
	{
		ImportNotConnectedFrame dialog = openDialog();
		Gui.type(dialog, 0, m_tmp.getRoot().toString());
		Gui.click(dialog, "Import");
		
		assertEquals("Wrong input data", Gui.answer("OK"));
	}
}
