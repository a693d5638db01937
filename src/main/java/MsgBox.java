import javax.swing.JOptionPane;

public class MsgBox
{
	// Show an error message
	public static void error(String message)
	{
		JOptionPane.showMessageDialog(null, message, "SealVal\u00B2 Manager", JOptionPane.ERROR_MESSAGE);
	}
	
	// Ask a Yes/No question, true for Yes
	public static boolean confirm(String message)
	{
		// Closing the box without answering returns CLOSED_OPTION, so it counts as No.
		return JOptionPane.showConfirmDialog(null, message, "SealVal\u00B2 Manager", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}
}
