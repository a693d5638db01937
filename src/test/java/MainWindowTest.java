/*
 * Checks the main window through its options file. Each test writes the file with
 * Gui.writeOptions, starts the GUI as the program does, and reads labels, menus and the file back.
 * tearDown stops auto mode and disposes every window; some tests call it midway to restart from
 * the file just written.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainWindowTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();
	
	private GUIManager m_guiMgr;
	
	// Start with this options file
	private JFrame start(String destFolder, boolean autoMode) throws Exception
	{
		Gui.writeOptions("127.0.0.1", destFolder, 10, autoMode);
		return start();
	}
	
	private JFrame start() throws Exception
	{
		m_guiMgr = Gui.start();
		return m_guiMgr.getFrame();
	}
	
	private OptionsFrame openOptions(JFrame frame) throws Exception
	{
		Gui.click(Gui.menuItem(frame, "Options"));
		return Gui.window(OptionsFrame.class);
	}
	
	@After
	public void tearDown() throws Exception
	{
		if (m_guiMgr != null)
		{
			m_guiMgr.stopAutoMode();
		}
		Gui.closeAll();
	}
	
	@Test
	public void firstStartAsksForAutoModeAndWritesTheAnswer() throws Exception
	{
		Files.deleteIfExists(Paths.get(Utility.OPTION_PATH));
		// main runs on its own thread, so the test thread stays free to find and answer the
		// question box.
		new Thread(() -> MainManager.main(new String[0])).start();
		
		assertEquals("Do you want to set Automatic Mode?", Gui.answer("Yes"));
		MainFrame frame = Gui.window(MainFrame.class);
		assertEquals("SealVal² Manager", frame.getTitle());
		assertTrue(Gui.find(frame, JLabel.class, "Automatic Mode").isShowing());
		assertEquals("true", Gui.options().get(3));
	}
	
	@Test
	public void startShowsAutoModeFromTheOptionsFile() throws Exception
	{
		JFrame frame = start("", true);
		
		assertTrue(Gui.find(frame, JLabel.class, "Automatic Mode").isShowing());
	}
	
	@Test
	public void optionsOkWritesPollingTimeAndAutoModeForTheNextStart() throws Exception
	{
		OptionsFrame options = openOptions(start("", false));
		// The button toggles auto mode, which starts off here, so true is expected in the file.
		Gui.click(options, "Enable/Disable Auto mode");
		Gui.type(options, 0, "7");
		Gui.click(options, "Ok");
		
		Gui.waitFor(() -> !options.isDisplayable());
		// The file is polled rather than read once, until all four lines match.
		Gui.waitFor(() -> {
			try
			{
				return Gui.options().equals(List.of("127.0.0.1", "", "7", "true"));
			} catch (Exception e)
			{
				return false;
			}
		});
		
		// Restarts from the file just written; m_pollingTime is a static field of DataManager,
		// read after the new start.
		tearDown();
		JFrame frame = start();
		assertEquals(7, DataManager.m_pollingTime);
		assertTrue(Gui.find(frame, JLabel.class, "Automatic Mode").isShowing());
	}
	
	@Test
	public void optionsWithEmptyWrongOrZeroTimeSaysInputDataWrongAndWritesNothing() throws Exception
	{
		JFrame frame = start("", false);
		Gui.writeOptions("127.0.0.1", "", 99, false);
		// Empty, non-numeric and zero must each be refused; the time is the assertion message, so
		// a failure names it.
		for (String time : new String[] { "", "abc", "0" })
		{
			OptionsFrame options = openOptions(frame);
			Gui.type(options, 0, time);
			Gui.click(options, "Ok");
			
			assertEquals(time, "Input data wrong", Gui.answer("OK"));
			Gui.waitFor(() -> !options.isDisplayable());
			assertEquals("99", Gui.options().get(2));
		}
	}
	
	@Test
	public void optionsFileLiesBesideTheClassesInAFolderWithSpaces() throws Exception
	{
		Path folder = m_tmp.newFolder("SealVal Manager").toPath();
		// Copies the compiled Utility class into a folder whose name has a space and loads it with
		// a parentless URLClassLoader, so OPTION_PATH is computed from that folder, not from the
		// test classpath.
		Files.copy(Paths.get(Utility.class.getResource("Utility.class").toURI()), folder.resolve("Utility.class"));
		try (URLClassLoader loader = new URLClassLoader(new URL[] { folder.toUri().toURL() }, null))
		{
			// getField(...).get(null) reads the static field, which must be the folder path plus
			// W&Hoptions.txt with the space kept as it is.
			assertEquals(folder.resolve("W&Hoptions.txt").toString(), loader.loadClass("Utility").getField("OPTION_PATH").get(null));
		}
	}
	
	@Test
	public void aboutOpensAndOkClosesIt() throws Exception
	{
		Gui.click(Gui.menuItem(start("", false), "About"));
		AboutFrame about = Gui.window(AboutFrame.class);
		assertTrue(Gui.all(about, JLabel.class).get(0).getText().contains("SealVal\u00B2 Manager version 2.0"));
		
		Gui.click(about, "Ok");
		Gui.waitFor(() -> !about.isDisplayable());
	}
	
	@Test
	public void checkSealingLogsNeedsAnExistingDestinationFolder() throws Exception
	{
		// With an empty destination the button must become disabled; with a path that does not
		// exist it is enabled, and clicking it shows the error.
		JButton check = Gui.find(start("", false), JButton.class, "Check Sealing Logs");
		Gui.waitFor(() -> !check.isEnabled());
		tearDown();
		
		JButton checkMissing = Gui.find(start("/no/such/folder", false), JButton.class, "Check Sealing Logs");
		Gui.waitFor(checkMissing::isEnabled);
		Gui.click(checkMissing);
		assertEquals("Invalid destination folder", Gui.answer("OK"));
	}
}
