/*
 * Main application window, with a logo, an auto mode banner, a count of imported sealing logs, a
 * red error line and a button that opens the sealer files directory, stacked in one GridBagLayout
 * column. Menu items and the button go through small inner ActionListener classes to MainFrame
 * notify methods, which pass each request to the owning GUIManager. createLayout must run before
 * setSealNumber, setError or showAutoMode, because it creates the labels those methods change.
 * Auto mode is read from and written to the static DataManager.m_autoMode, and closing the window
 * ends the process.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class MainFrame extends JFrame implements WindowListener, MenuListener{
	private static final long serialVersionUID = 1L;
	/**
	 * This field is static, so every MainFrame shares it: each createLayout call replaces it, and
	 * showAutoMode on any instance toggles the label made most recently.
	 */
	private static JLabel m_labelAutomaticMode; 
	private JLabel m_labelImportSeal;
	private JLabel m_labelError;
	private JLabel m_labelIcon;
	private JButton m_btnCheckSeal;
	/**
	 * Receives every user request this frame forwards.
	 */
	private GUIManager m_GUIManagerParent;
	
	public MainFrame(GUIManager GUIManagerParent){
		super("SealVal² Manager");
		URL url = MainFrame.class.getResource("/resource/logo.png");
		ImageIcon mainIcon = new ImageIcon(url);
		this.setIconImage(mainIcon.getImage());
		
		// The frame listens to its own window events; only activation and closing do anything.
		this.addWindowListener(this);
		this.m_GUIManagerParent = GUIManagerParent;
	}
	
	/**
	 * When existFile is false, the user is asked whether to use auto mode, and the choice is
	 * stored and written with Utility.writeOptions. When existFile is true, the banner only shows
	 * the current DataManager.m_autoMode.
	 */
	public void createLayout(boolean existFile){
		//menu System
		JMenuBar menuBar = new JMenuBar();
		JMenu mainMenu = getMainMenu();
		mainMenu.addMenuListener(this);
		menuBar.add(mainMenu);
		
		this.setJMenuBar(menuBar);
		
		//main panel
		URL url = MainFrame.class.getResource("/resource/logo.png");
		// Scaled to 200 by 104 so the logo fits the top of the fixed 650 by 400 window.
		ImageIcon imageIcon = new ImageIcon(new ImageIcon(url).getImage().getScaledInstance(200, 104, Image.SCALE_SMOOTH));
		m_labelIcon = new JLabel(imageIcon);
		
		Font font = new Font("HelveticaNeueWorld-45Lt", Font.BOLD, 20);
		m_labelAutomaticMode = new JLabel("Automatic Mode");
		url = MainFrame.class.getResource("/resource/Automode.png");
		m_labelAutomaticMode.setIcon(new ImageIcon(url));
		m_labelAutomaticMode.setHorizontalAlignment(SwingConstants.CENTER);
		m_labelAutomaticMode.setFont(font);
		// Stays hidden until the auto mode branch at the end of createLayout sets it.
		m_labelAutomaticMode.setVisible(false);
		

		Font fontSeals = new Font("HelveticaNeueWorld-45Lt", Font.PLAIN, 24);
		m_labelImportSeal = new JLabel("");
		m_labelImportSeal.setHorizontalAlignment(SwingConstants.CENTER);
		m_labelImportSeal.setFont(fontSeals);
		
		Font fontError = new Font("HelveticaNeueWorld-45Lt", Font.BOLD, 16);
		m_labelError = new JLabel("");
		m_labelError.setHorizontalAlignment(SwingConstants.CENTER);
		m_labelError.setFont(fontError);
		m_labelError.setForeground(Color.red);
		
		Font fontCheck = new Font("HelveticaNeueWorld-45Lt", Font.PLAIN, 16);
		m_btnCheckSeal = new JButton("Check Sealing Logs");
		m_btnCheckSeal.addActionListener(new CheckSealListener(this));
		
		url = MainFrame.class.getResource("/resource/html.png");
		m_btnCheckSeal.setIcon(new ImageIcon(url));
		m_btnCheckSeal.setFont(fontCheck);
		
		JPanel mainPanel = new JPanel(new GridBagLayout());
		// Rows follow gridy, not the order of these calls: banner 0, logo 1, import count 2, error
		// 3, button 4, each spanning three columns.
		addComponent(mainPanel, m_labelIcon, 0, 1, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 5, 5);
		addComponent(mainPanel, m_labelAutomaticMode, 0, 0, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 5, 5);
		addComponent(mainPanel, m_labelImportSeal, 0, 2, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 5, 5);
		addComponent(mainPanel, m_labelError, 0, 3, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 5, 5);
		addComponent(mainPanel, m_btnCheckSeal, 0, 4, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 5, 5);
		
		this.add(mainPanel);
		
		
		this.setSize(650, 400);
		this.setMinimumSize(this.getSize());
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		
		if(!existFile){
			// The answer is stored in DataManager before the options are written, so the file
			// records the new choice.
			boolean isAutoMode = MsgBox.confirm("Do you want to set Automatic Mode?");
			if(isAutoMode){
				DataManager.m_autoMode = true;
				System.out.println("AUTOMODE ON");
				m_labelAutomaticMode.setVisible(true);
			}else{
				DataManager.m_autoMode = false;
				System.out.println("AUTOMODE OFF");
				m_labelAutomaticMode.setVisible(false);
			}
			Utility.writeOptions(Utility.OPTION_PATH);
		}else{
			if(DataManager.m_autoMode){
				showAutoMode(true);
			}else{
				showAutoMode(false);
			}
		}
		
	}

	private JMenu getMainMenu(){
		JMenu mainMenu = new JMenu("Menu");
		
		JMenu importItem = getImportMenu();
		mainMenu.add(importItem);
		importItem.addActionListener(new ConnectedListener(this));
		
		JMenuItem optionsItem = new JMenuItem("Options");
		mainMenu.add(optionsItem);
		optionsItem.addActionListener(new OptionsListener(this));
		
		JMenuItem aboutItem = new JMenuItem("About");
		mainMenu.add(aboutItem);
		aboutItem.addActionListener(new AboutListener(this));
		
		return mainMenu;
	}

	/**
	 * Both weights are 1.0, so every cell shares spare space; top and bottom insets are fixed at
	 * 10, with the given left and right borders.
	 */
	private void addComponent(Container container, Component component,
	        int gridx, int gridy, int gridwidth, int gridheight, int anchor, int fill , int borderLeft, int borderRight) {
		Insets insets = new Insets(10,borderLeft,10,borderRight);
	    GridBagConstraints gbc = new GridBagConstraints(gridx, gridy, gridwidth,
	           gridheight, 1.0, 1.0,
	           anchor, fill, insets, 0, 0);
	    container.add(component, gbc);
	}
	
	/**
	 * Opens the sealer files directory through GUIManager; windowActivated enables the button only
	 * when that directory is not empty.
	 */
	public void notifyCheckSeal() {
		m_GUIManagerParent.openSealerFilesDir();
	}
	
	public void notifyConnectedFrame() {
		m_GUIManagerParent.notifyConnectedFrame();
	}
	
	public void notifyNotConnectedFrame() {
		m_GUIManagerParent.notifyNotConnectedFrame();
	}
	
	public void notifyOptionsFrame() {
		m_GUIManagerParent.notifyOptionsFrame();
	}
	
	public void notifyAboutFrame() {
		m_GUIManagerParent.notifyAboutFrame();
	}
	
	/**
	 * Wraps the count in HTML so the label shows styled text; for 5 it reads "5 sealing logs
	 * imported."
	 */
	public void setSealNumber(int sealsNumber) {
		String seal = "<html><span style=\"font-family:HelveticaNeueWorld-45Lt;font-size:13px;\"></span>"
		+ sealsNumber + "<span style=\\\"font-family:HelveticaNeueWorld-45Lt;font-size:13px;\\\"> sealing logs imported.</span></html>";
		m_labelImportSeal.setText(seal);
	}
	
	public void setError(String error) {
		m_labelError.setText(error);
	}

	public void showAutoMode(boolean isAutoMode) {
		m_labelAutomaticMode.setVisible(isAutoMode);
	}
	
	@Override
	public void windowActivated(WindowEvent evt) {
		// This is checked again each time the window becomes active, so the button follows changes
		// to the directory made while another window had focus.
		m_btnCheckSeal.setEnabled(!m_GUIManagerParent.isSealerFilesDirEmpty());
	}
	@Override
	public void windowClosed(WindowEvent e) {
		
	}
	@Override
	public void windowClosing(WindowEvent e) {
		// Closing this window ends the whole JVM, including any other open frames.
		System.exit(0);
	}
	@Override
	public void windowDeactivated(WindowEvent e) {
		
	}
	@Override
	public void windowDeiconified(WindowEvent e) {
		
	}
	@Override
	public void windowIconified(WindowEvent e) {
		
	}
	@Override
	public void windowOpened(WindowEvent e) {
		
	}
	
	@Override
	public void menuSelected(MenuEvent e) {
	}
	
	public int getTimeAutoMode(){
		return 0;
	}
	
	/**
	 * Each inner listener holds its MainFrame and calls one notify method, so every GUIManager
	 * hand-off goes through MainFrame.
	 */
	public class AboutListener implements ActionListener{
		private MainFrame m_MainFrame;
		
		public AboutListener(MainFrame mainFrame) {
			this.m_MainFrame = mainFrame;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			m_MainFrame.notifyAboutFrame();
		}
	}
	
	public class OptionsListener implements ActionListener{
		private MainFrame m_MainFrame;
		
		public OptionsListener(MainFrame mainFrame) {
			this.m_MainFrame = mainFrame;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			m_MainFrame.notifyOptionsFrame();
		}
	}
	
	public class ConnectedListener implements ActionListener{
		private MainFrame m_MainFrame;
		
		public ConnectedListener(MainFrame mainFrame) {
			this.m_MainFrame = mainFrame;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			m_MainFrame.notifyConnectedFrame();
		}
	}
	
	public class NotConnectedListener implements ActionListener{
		private MainFrame m_MainFrame;
		
		public NotConnectedListener(MainFrame mainFrame) {
			this.m_MainFrame = mainFrame;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			m_MainFrame.notifyNotConnectedFrame();
		}
	}
	
	public class CheckSealListener implements ActionListener{
		private MainFrame m_MainFrame;
		
		public CheckSealListener(MainFrame mainFrame) {
			this.m_MainFrame = mainFrame;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			m_MainFrame.notifyCheckSeal();
		}
	}
	
	/**
	 * Holds two entries, Connected and Not Connected, each forwarding to its own GUIManager
	 * notification.
	 */
	private JMenu getImportMenu() {
		JMenu importMenu = new JMenu("Import");
		JMenuItem connectedItem = new JMenuItem("SealVal² Connected");
		importMenu.add(connectedItem);
		connectedItem.addActionListener(new ConnectedListener(this));
		
		JMenuItem notConnectedItem = new JMenuItem("SealVal² Not Connected");
		importMenu.add(notConnectedItem);
		notConnectedItem.addActionListener(new NotConnectedListener(this));
		
		
		return importMenu;
	}

	@Override
	public void menuDeselected(MenuEvent e) {
	}

	@Override
	public void menuCanceled(MenuEvent e) {
	}
}
