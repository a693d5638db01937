/*
 * Drives the offline import dialog. openDialog writes options with an empty destination, starts
 * the GUI and opens the dialog from its menu item. Each test fills the text fields by index, 0 for
 * the source folder and 1 for the destination, then clicks Import.
 */
import static org.junit.Assert.assertEquals;

import java.nio.file.Path;

import javax.swing.JFrame;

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
		m_frame = Gui.start().getFrame();
		Gui.click(Gui.menuItem(m_frame, "SealVal² Not Connected"));
		return Gui.window(ImportNotConnectedFrame.class);
	}
	
	@After
	public void tearDown() throws Exception
	{
		Gui.closeAll();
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
		
		SysFiles.assertReports(dest);
		assertEquals("4 sealing logs imported.", Gui.importedLine(m_frame));
		assertEquals(dest.toString(), Gui.options().get(1));
	}
	
	@Test
	public void emptyFieldSaysWrongInputData() throws Exception
	{
		ImportNotConnectedFrame dialog = openDialog();
		// Only the source field is filled, leaving the destination empty.
		Gui.type(dialog, 0, m_tmp.getRoot().toString());
		Gui.click(dialog, "Import");
		
		assertEquals("Wrong input data", Gui.answer("OK"));
	}
}
