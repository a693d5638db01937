import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

public class MainWindowTest
{
	private GUIManager m_guiMgr;
	
	// Start as MainManager.run does, with the options file already there
	private JFrame start() throws Exception
	{
		m_guiMgr = new GUIManager();
		m_guiMgr.initialize();
		m_guiMgr.showDialogs(true);
		return m_guiMgr.getFrame();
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
		Gui.writeOptions("127.0.0.1", "", 10, true);
		JFrame frame = start();
		
		assertTrue(Gui.find(frame, JLabel.class, "Automatic Mode").isShowing());
	}
	
	@Test
	public void optionsOkWritesPollingTimeAndAutoModeForTheNextStart() throws Exception
	{
		Gui.writeOptions("127.0.0.1", "", 10, false);
		JFrame frame = start();
		Gui.click(Gui.menuItem(frame, "Options"));
		OptionsFrame options = Gui.window(OptionsFrame.class);
		Gui.click(options, "Enable/Disable Auto mode");
		Gui.type(options, 0, "7");
		Gui.click(options, "Ok");
		
		Gui.waitFor(() -> !options.isDisplayable());
		Gui.waitFor(() -> {
			try
			{
				return Gui.options().equals(List.of("127.0.0.1", "", "7", "true"));
			} catch (Exception e)
			{
				return false;
			}
		});
		
		tearDown();
		frame = start();
		assertEquals(7, DataManager.m_pollingTime);
		assertTrue(Gui.find(frame, JLabel.class, "Automatic Mode").isShowing());
	}
	
	@Test
	public void optionsWithEmptyTimeSaysInputDataWrongAndWritesNothing() throws Exception
	{
		Gui.writeOptions("127.0.0.1", "", 10, false);
		JFrame frame = start();
		Gui.writeOptions("127.0.0.1", "", 99, false);
		Gui.click(Gui.menuItem(frame, "Options"));
		OptionsFrame options = Gui.window(OptionsFrame.class);
		Gui.type(options, 0, "");
		Gui.click(options, "Ok");
		
		assertEquals("Input data wrong", Gui.answer("OK"));
		assertEquals("99", Gui.options().get(2));
	}
	
	@Test
	public void aboutOpensAndOkClosesIt() throws Exception
	{
		Gui.writeOptions("127.0.0.1", "", 10, false);
		JFrame frame = start();
		Gui.click(Gui.menuItem(frame, "About"));
		AboutFrame about = Gui.window(AboutFrame.class);
		assertTrue(Gui.all(about, JLabel.class).get(0).getText().contains("SealVal\u00B2 Manager version 2.0"));
		
		Gui.click(about, "Ok");
		Gui.waitFor(() -> !about.isDisplayable());
	}
	
	@Test
	public void checkSealingLogsNeedsAnExistingDestinationFolder() throws Exception
	{
		Gui.writeOptions("127.0.0.1", "", 10, false);
		JButton check = Gui.find(start(), JButton.class, "Check Sealing Logs");
		Gui.waitFor(() -> !check.isEnabled());
		tearDown();
		
		Gui.writeOptions("127.0.0.1", "/no/such/folder", 10, false);
		JButton checkMissing = Gui.find(start(), JButton.class, "Check Sealing Logs");
		Gui.waitFor(checkMissing::isEnabled);
		Gui.click(checkMissing);
		assertEquals("Invalid destination folder", Gui.answer("OK"));
	}
}
