/*
 * Drives the connected import end to end. startSealer runs a separate JVM serving a card folder
 * built by SysFiles.twoLots and polls port 21 until it accepts. start then writes an options file,
 * brings up the GUI and changes os.name. Tests either work the menu and dialog through Gui or call
 * GUIManager directly, then check the reports, the imported-count line and the saved options.
 * tearDown stops auto mode, restores os.name, kills the server process and waits for it, then
 * disposes every window.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportConnectedTest
{
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();
	
	/**
	 * Read when the test instance is built, before start overwrites the property, so the real
	 * value can be put back later.
	 */
	private final String m_osName = System.getProperty("os.name");
	private Process m_sealer;
	private GUIManager m_guiMgr;
	private Path m_dest;
	
	// The sealer's FTP stand-in on this machine's port 21, serving a card with two lots
	private void startSealer() throws Exception
	{
		Path card = m_tmp.getRoot().toPath().resolve("card");
		SysFiles.twoLots(card);
		// Runs the server source file directly with the java launcher of the JVM running the
		// tests; inheritIO sends its output to the test console, and the process is kept so
		// tearDown can end it.
		m_sealer = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/SealerFtpServer.java", card.toString()).inheritIO().start();
		// Polls until a TCP connect to port 21 succeeds; Gui.waitFor gives up after 300 tries of
		// 50 ms, about 15 seconds.
		Gui.waitFor(() -> {
			try (Socket socket = new Socket("127.0.0.1", 21))
			{
				return true;
			} catch (IOException e)
			{
				return false;
			}
		});
	}
	
	// Start as the program does; the code connects only on Windows or macOS
	private JFrame start(int pollingTime) throws Exception
	{
		// A fresh folder per test from the TemporaryFolder rule, kept so tests can look for
		// reports in it.
		m_dest = m_tmp.newFolder("reports").toPath();
		Gui.writeOptions("127.0.0.1", m_dest.toString(), pollingTime, false);
		m_guiMgr = Gui.start();
		// the JDK reads os.name when sockets are first used: use one first
		new ServerSocket(0).close();
		System.setProperty("os.name", "Windows 10");
		return m_guiMgr.getFrame();
	}
	
	@After
	public void tearDown() throws Exception
	{
		if (m_guiMgr != null)
		{
			// Guarded because a test can fail before start sets m_guiMgr.
			m_guiMgr.stopAutoMode();
		}
		System.setProperty("os.name", m_osName);
		if (m_sealer != null)
		{
			// destroy only asks the process to end; waitFor blocks until it has, so port 21 is
			// released before the next test starts its server.
			m_sealer.destroy();
			m_sealer.waitFor();
		}
		Gui.closeAll();
	}
	
	@Test
	public void connectedImportDownloadsTheCardAndWritesTheReports() throws Exception
	{
		startSealer();
		JFrame frame = start(10);
		// so the saved fields can only come from the dialog
		Gui.writeOptions("", "", 10, false);
		Gui.click(Gui.menuItem(frame, "SealVal² Connected"));
		ImportConnectedFrame dialog = Gui.window(ImportConnectedFrame.class);
		Gui.type(dialog, 0, "127.0.0.1");
		Gui.type(dialog, 1, m_dest.toString());
		Gui.click(dialog, "Import");
		// Waits for the dialog to be disposed; the empty invokeAndWait then lets events already
		// queued on the event thread run before the checks.
		Gui.waitFor(() -> !dialog.isDisplayable());
		SwingUtilities.invokeAndWait(() -> {});
		
		SysFiles.assertReports(m_dest);
		// twoLots writes three seals for LOT1 and one for LOT2, hence 4.
		assertEquals("4 sealing logs imported.", Gui.importedLine(frame));
		// No FTPTempWH folder may be left in the destination once the import is done.
		assertFalse(Files.exists(m_dest.resolve("FTPTempWH")));
		assertEquals("127.0.0.1", Gui.options().get(0));
		assertEquals(m_dest.toString(), Gui.options().get(1));
	}
	
	@Test
	public void closingTheDialogWithoutImportImportsNothing() throws Exception
	{
		JFrame frame = start(10);
		Gui.click(Gui.menuItem(frame, "SealVal² Connected"));
		ImportConnectedFrame dialog = Gui.window(ImportConnectedFrame.class);
		SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		Gui.waitFor(() -> !dialog.isShowing());
		// A fixed one-second wait leaves time for any late import before checking; importedLine
		// returns an empty string when no label has the text.
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(() -> {});
		
		assertEquals("", Gui.importedLine(frame));
	}
	
	@Test
	public void noSealerGivesConnectionError() throws Exception
	{
		JFrame frame = start(10);
		m_guiMgr.notifyConnectedImport();
		
		// Gui.find throws if no label has exactly this text, so this call is the assertion.
		Gui.find(frame, JLabel.class, "Connection error");
		assertEquals("0 sealing logs imported.", Gui.importedLine(frame));
	}
	
	@Test
	public void autoModeImportsByItselfUntilStopped() throws Exception
	{
		startSealer();
		start(1);
		m_guiMgr.startAutoMode();
		// With a polling time of 1, the report appears without any click; after stopping and a
		// one-second pause it is deleted, and it must not come back within the next 2.5 seconds.
		Path report = m_dest.resolve("LOT1_Standard.html");
		Gui.waitFor(() -> Files.exists(report));
		
		m_guiMgr.stopAutoMode();
		Thread.sleep(1000);
		Files.delete(report);
		Thread.sleep(2500);
		assertFalse(Files.exists(report));
	}
	
	@Test
	public void ipAddressMustBeFourNumbersUpTo255() throws Exception
	{
		JFrame frame = start(10);
		// The real os.name is put back before the dialog opens, as only the input checks run here.
		System.setProperty("os.name", m_osName);
		Gui.click(Gui.menuItem(frame, "SealVal² Connected"));
		ImportConnectedFrame dialog = Gui.window(ImportConnectedFrame.class);
		assertTrue(dialog.checkIPAddress("192.168.1.10"));
		assertTrue(dialog.checkIPAddress("255.0.0.249"));
		// Refused: a part over 255, three parts, a name and five parts; each value is the
		// assertion message, so a failure names it.
		for (String refused : new String[] { "256.1.1.1", "192.168.1", "sealer", "1.2.3.4.5" })
		{
			assertFalse(refused, dialog.checkIPAddress(refused));
		}
		
		// Gui.answer waits for the message box, presses OK and returns its text.
		Gui.type(dialog, 0, "192.168.1.300");
		Gui.click(dialog, "Import");
		assertEquals("Wrong input data", Gui.answer("OK"));
	}
}
