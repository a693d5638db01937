/*
 * Modal dialog that collects a device IP address and a destination folder for an import over the
 * network, validates them and passes them to GUIManager. The values live in DataManager's static
 * fields: windowOpened loads the text fields from them, notifyImportConnected stores them before
 * the import, and windowClosed copies the fields back and writes the options file. Closing the
 * dialog in any way therefore saves whatever was typed. createLayout must run before setVisible or
 * the setters, because they use the components it creates.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ImportConnectedFrame extends JDialog implements WindowListener
{
	private static final long serialVersionUID = 1L;	
	
	private JLabel m_labelIPAddress;
	private JTextField m_txtIPAddress;
	
	private JLabel m_labelDestFolder;
	private JTextField m_txtDestFolder;
	private JButton m_btnDestFolder;
	
	private JButton m_btnImport;
	
	/**
	 * Receives the import request once the input has passed validation.
	 */
	private GUIManager m_GUIManagerParent;
	
	public ImportConnectedFrame(GUIManager GUIManagerParent)
	{
		super();     
        
		setTitle("SealVal\u00B2 Connected");
		
		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
		// disposed.
		setModal(true);
		URL url = MainFrame.class.getResource("/resource/logo.png");
        ImageIcon mainIcon = new ImageIcon(url);
        setIconImage(mainIcon.getImage());
                
        // Add listener on windows
 	    addWindowListener(this);
 	    
 	    m_GUIManagerParent = GUIManagerParent;
	}	
	
	public void createLayout()
	{
		//Fonts
		Font font = new Font("HelveticaNeueWorld-45Lt", Font.PLAIN, 16);				
		
		//Labels
		m_labelIPAddress = new JLabel("SealVal\u00B2 IP address");
		m_labelIPAddress.setFont(font);
		
		m_labelDestFolder = new JLabel("Destination folder");
		m_labelDestFolder.setFont(font);
		
		//Buttons
		m_btnDestFolder = new JButton("Browse...");		
		URL url = MainFrame.class.getResource("/resource/folder.png");
		m_btnDestFolder.setIcon(new ImageIcon(url));
		m_btnDestFolder.setIconTextGap(12);
		m_btnDestFolder.setFont(font);
		
		m_btnImport = new JButton("Import");
		url = MainFrame.class.getResource("/resource/import.png");
		m_btnImport.setIcon(new ImageIcon(url));
		m_btnImport.setIconTextGap(12);
		m_btnImport.setFont(font);
		
		//TextField
		m_txtIPAddress = new JTextField(20);
		m_txtIPAddress.setFont(font);
		
		m_txtDestFolder = new JTextField(20);
		m_txtDestFolder.setFont(font);
				
		//Specify actions for each button
		m_btnDestFolder.addActionListener(new DestFolderBtnListener(this));		
		m_btnImport.addActionListener(new ImportConnectedBtnListener(this));
		
		//Add Everything
		JPanel mainPanel = new JPanel(new GridBagLayout());
		
		// Four-column grid: the labels, the IP field and the Import button span all four columns.
		// The folder field takes columns 0 to 2, with its Browse button in column 3.
		addComponent(mainPanel, m_labelIPAddress,   0, 0, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 15,  5, 10, 0);
		addComponent(mainPanel, m_txtIPAddress,     0, 1, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 15,  15, 0, 20);
		
		addComponent(mainPanel, m_labelDestFolder,   0, 2, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 15,  5, 10, 0);
		addComponent(mainPanel, m_txtDestFolder,     0, 3, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 15,  0, 0, 20);
		addComponent(mainPanel, m_btnDestFolder,     3, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0,	 15, 0, 20);
		// The Import button spans two rows, with insets on every side.
		addComponent(mainPanel, m_btnImport,     	 0, 4, 4, 2, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 15,  15, 10, 10);
							
		// Internal window setup
		add(mainPanel);
		// The minimum and maximum are set to the initial 500 by 300 size, so the dialog keeps that
		// size.
		setSize(500, 300);
		setMinimumSize(getSize());  
		setMaximumSize(getSize());
		setResizable(false);	        
		setLocationRelativeTo(null);
	}
	
	private void addComponent(
		    Container container, Component component,
		    int gridx, int gridy,
		    int gridwidth, int gridheight,
		    int anchor, int fill,
		    int borderLeft, int borderRight, int borderTop, int borderBottom)
	{
		// Insets takes top, left, bottom, right, so the parameters are reordered here; for
		// example, 15, 5, 10, 0 gives 15 on the left, 5 on the right and 10 above.
		Insets insets = new Insets(borderTop, borderLeft, borderBottom, borderRight);
		// Weights of 1.0 in both directions share any extra space among all cells.
		GridBagConstraints gbc = new GridBagConstraints(gridx, gridy, gridwidth, gridheight, 1.0, 1.0, anchor, fill, insets, 0, 0);
		container.add(component, gbc);
	}
	
	public void setIPAddress(String IPAddress)
	{
		m_txtIPAddress.setText(IPAddress);
	}
	
	public void setDestinationPath(String destDirectory)
	{
		m_txtDestFolder.setText(destDirectory);
	}
	
	public void notifyImportConnected()
	{
		String ipAddress = m_txtIPAddress.getText();
		String destDirectory = m_txtDestFolder.getText();
		
		// The empty checks run first, so checkIPAddress only sees non-empty text. On any failure
		// nothing is stored and an error box is shown.
		if (!ipAddress.isEmpty() && !destDirectory.isEmpty() && checkIPAddress(ipAddress))
		{
			// Stored before calling GUIManager, which disposes this dialog and so triggers
			// windowClosed.
			DataManager.m_IPAddress = ipAddress;
			DataManager.m_destFolder = destDirectory;
			
			m_GUIManagerParent.notifyImportConnected();
		}
		else
		{
			MsgBox.error("Wrong input data");
		}
	}
	
	public boolean checkIPAddress(String IPAddress)
	{		
		// Each octet accepts one or two digits, a 0 or 1 followed by two digits, 200 to 249, or
		// 250 to 255. The string concatenation joins into a single \d{2}.
		String zeroTo255 = "(\\d{1,2}|(0|1)\\" + "d{2}|2[0-4]\\d|25[0-5])";
	    String regex = zeroTo255 + "\\." + zeroTo255 + "\\." + zeroTo255 + "\\.";
	    regex += zeroTo255;
	    
	    Pattern p = Pattern.compile(regex);
	    if(IPAddress == null)
	    {
	       return false;
	    }
	    
	    Matcher m = p.matcher(IPAddress);
	    return m.matches();
	}
	
	@Override
    public void windowOpened(WindowEvent e)
	{
		// Runs when the dialog is first shown, after layout. The folder field gets the Browse
		// button's height, and the IP field gets the folder field's original height.
		Dimension destDim = m_txtDestFolder.getSize();
		Dimension btndestDim = m_btnDestFolder.getSize();
		m_txtDestFolder.setSize(destDim.width, btndestDim.height);
		// Replaces whatever setDestinationPath and setIPAddress put in before showing with the
		// static DataManager values.
		m_txtDestFolder.setText(DataManager.m_destFolder);
		
		Dimension sourceDim = m_txtIPAddress.getSize();
		m_txtIPAddress.setSize(sourceDim.width, destDim.height);
		m_txtIPAddress.setText(DataManager.m_IPAddress);
		
		
		Point locationDest = m_txtDestFolder.getLocation();
		Point locationBtnDest = m_btnDestFolder.getLocation();
		// Moves the Browse button to the folder field's y position so the two sit on one line.
		m_btnDestFolder.setLocation(locationBtnDest.x, locationDest.y);
	}
	@Override
	public void windowClosing(WindowEvent e) {}

	@Override
	public void windowClosed(WindowEvent e)
	{
		// Fires after dispose, including the dispose in GUIManager after an import, so the typed
		// values are saved whether or not they passed validation.
		DataManager.m_IPAddress = m_txtIPAddress.getText();
		DataManager.m_destFolder = m_txtDestFolder.getText();
				
		System.out.println("Chiusura");
		Utility.writeOptions(Utility.OPTION_PATH);		
	}

	@Override
	public void windowIconified(WindowEvent e) {}

	@Override
	public void windowDeiconified(WindowEvent e) {}

	@Override
	public void windowActivated(WindowEvent e) {}

	@Override
	public void windowDeactivated(WindowEvent e) {}
	
	
	class DestFolderBtnListener implements ActionListener
	{
		private ImportConnectedFrame m_MainParent;
		
		public DestFolderBtnListener(ImportConnectedFrame mainParent)
		{
			m_MainParent = mainParent;
		}
		
		
		public void actionPerformed(ActionEvent evt)
		{
			// Create a file chooser
		    final JFileChooser fileChooser = new JFileChooser();
		    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		    // Only directories can be picked; the all-files filter is removed and hidden entries
		    // are listed.
		    fileChooser.setAcceptAllFileFilterUsed(false);
		    fileChooser.setFileHidingEnabled(false);
		    
		    int result = fileChooser.showOpenDialog(m_MainParent);
		    // Cancelling or closing the chooser leaves the field unchanged.
		    if(result == JFileChooser.APPROVE_OPTION)
		    {
		    	File destFile = fileChooser.getSelectedFile();
		    	m_MainParent.setDestinationPath(destFile.getAbsolutePath());
		    }
		}
	}
	
	class ImportConnectedBtnListener implements ActionListener
	{
		private ImportConnectedFrame m_MainParent;
		
		public ImportConnectedBtnListener(ImportConnectedFrame mainParent)
		{
			m_MainParent = mainParent;
		}
		
		
		public void actionPerformed(ActionEvent evt)
		{
			// Validation and the hand-off happen in the dialog; this listener only forwards the
			// click.
			m_MainParent.notifyImportConnected();
		}
	}
}
