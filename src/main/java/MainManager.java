/*
 * Entry point: sets the option-pane message font, then has GUIManager initialize and show its
 * dialogs, in that order.
 */
import java.awt.Font;

import javax.swing.UIManager;

public class MainManager 
{
	private GUIManager m_guiMgr;
	
	public MainManager() 
	{
		m_guiMgr = new GUIManager();
	}
	
	public void run() 
	{
		UIManager.put("OptionPane.messageFont", new Font("HelveticaNeueWorld-45Lt", Font.PLAIN, 16));
		m_guiMgr.initialize();
		m_guiMgr.showDialogs(true);
	}
	
	public static void main(String[] args)
	{
		new MainManager().run();
	}
}
