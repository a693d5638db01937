import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

// Helpers for the tests that drive the program's windows
public class Gui
{
	// Write the options file the program reads at start
	public static void writeOptions(String ipAddress, String destFolder, int pollingTime, boolean autoMode) throws Exception
	{
		// Tests read this file back by line index: 0 IP address, 1 destination folder, 2 polling
		// time, 3 auto mode.
		Files.writeString(Paths.get(Utility.OPTION_PATH), ipAddress + "\n" + destFolder + "\n" + pollingTime + "\n" + autoMode + "\n");
	}
	
	// Start as MainManager.run does, with the options file already written
	public static GUIManager start()
	{
		GUIManager guiMgr = new GUIManager();
		guiMgr.initialize();
		guiMgr.showDialogs(true);
		return guiMgr;
	}
	
	public static List<String> options() throws Exception
	{
		return Files.readAllLines(Paths.get(Utility.OPTION_PATH));
	}
	
	/**
	 * Polls every 50 ms up to 300 times, about 15 s, then checks once more before failing.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(50);
		}
		if (!condition.getAsBoolean())
		{
			throw new AssertionError("Timed out");
		}
	}
	
	// The window of that class, once it shows
	public static <T extends Window> T window(Class<T> type) throws InterruptedException
	{
		List<T> found = new ArrayList<T>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				// Hidden windows stay listed in Window.getWindows, so only showing ones count; the
				// first found is returned.
				if (type.isInstance(w) && w.isShowing())
				{
					found.add(type.cast(w));
				}
			}
			return !found.isEmpty();
		});
		return found.get(0);
	}
	
	// Answer the message box that shows with that button, and return its message
	public static String answer(String button) throws InterruptedException
	{
		List<JOptionPane> found = new ArrayList<JOptionPane>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				if (w.isShowing())
				{
					found.addAll(all(w, JOptionPane.class));
				}
			}
			return !found.isEmpty();
		});
		// The click is queued, so the message is read from the same pane while it is still at
		// hand.
		click(found.get(0), button);
		return found.get(0).getMessage().toString();
	}
	
	public static void closeAll() throws Exception
	{
		// Disposed on the event thread and waited for, so the next test starts with no windows
		// left over.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
			{
				w.dispose();
			}
		});
	}
	
	// Every component of that class inside the container, menus included, in order
	public static <T extends Component> List<T> all(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents())
		{
			if (type.isInstance(c))
			{
				found.add(type.cast(c));
			}
			// A menu's items sit in its popup menu, not among its children, so the search goes
			// there instead.
			if (c instanceof JMenu)
			{
				found.addAll(all(((JMenu) c).getPopupMenu(), type));
			}
			else if (c instanceof Container)
			{
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}
	
	public static <T extends Component> T find(Container container, Class<T> type, String text)
	{
		for (T c : all(container, type))
		{
			// Only buttons and labels can match by text; no match ends in an AssertionError.
			if ((c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
					|| (c instanceof JLabel && text.equals(((JLabel) c).getText())))
			{
				return c;
			}
		}
		throw new AssertionError("No " + text);
	}
	
	public static JMenuItem menuItem(JFrame frame, String text)
	{
		return find(frame.getJMenuBar(), JMenuItem.class, text);
	}
	
	// Press the button as a user does, without waiting for what it opens
	public static void click(AbstractButton button)
	{
		// Queued rather than run here, so a modal dialog opened by the click cannot block the test
		// thread.
		SwingUtilities.invokeLater(button::doClick);
	}
	
	public static void click(Container container, String text)
	{
		click(find(container, AbstractButton.class, text));
	}
	
	public static void type(Container container, int field, String text) throws Exception
	{
		// The field is counted among all text fields in tree order, from 0.
		JTextField textField = all(container, JTextField.class).get(field);
		SwingUtilities.invokeAndWait(() -> textField.setText(text));
	}
	
	// The main window's "N sealing logs imported." line
	public static String importedLine(JFrame frame)
	{
		for (JLabel label : all(frame, JLabel.class))
		{
			if (String.valueOf(label.getText()).contains("sealing logs imported."))
			{
				// Tags are stripped, so an HTML label reads as plain text; String.valueOf above
				// keeps a null text from throwing.
				return label.getText().replaceAll("<[^>]*>", "");
			}
		}
		// Empty when the line has not been shown yet.
		return "";
	}
}
