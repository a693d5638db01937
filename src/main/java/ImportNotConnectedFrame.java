/*
 * Modal dialog that collects a source folder and a destination folder for an import from a local
 * directory, then passes both to GUIManager. The destination is written to DataManager's static
 * field before the call, while the source is passed as an argument; GUIManager disposes the dialog
 * once the import returns. Each Browse button opens a directory-only chooser, and the chosen path
 * fills that button's text field. Unlike the connected dialog, this one loads nothing when opened
 * and saves nothing when closed; its fields hold only what the caller set and what the user types
 * or picks.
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ImportNotConnectedFrame extends JDialog implements WindowListener
{
	private static final long serialVersionUID = 1L;	
	
	private JLabel m_labelSourceFolder;
	private JTextField m_txtSourceFolder;
	private JButton m_btnSourceFolder;
	
	private JLabel m_labelDestFolder;
	private JTextField m_txtDestFolder;
	private JButton m_btnDestFolder;
	
	private JButton m_btnImport;
	
	private GUIManager m_GUIManagerParent;
		
	public ImportNotConnectedFrame(GUIManager GUIManagerParent)
	{
		super();     
        
		setTitle("SealVal\u00B2 Not connected");
		
		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
		// disposed.
		setModal(true);
		URL url = MainFrame.class.getResource("/resource/logo.png");
        ImageIcon mainIcon = new ImageIcon(url);
        setIconImage(mainIcon.getImage());
        
        // Add listener on windows
 	    addWindowListener(this);
 	    
 	    // Receives the import request once both paths are non-empty.
 	    m_GUIManagerParent = GUIManagerParent;
	}	
	
	public void createLayout()
	{
		//Fonts
		Font font = new Font("HelveticaNeueWorld-45Lt", Font.PLAIN, 16);				
		
		//Labels
		m_labelSourceFolder = new JLabel("Source folder");
		m_labelSourceFolder.setFont(font);
		
		m_labelDestFolder = new JLabel("Destination folder");
		m_labelDestFolder.setFont(font);
		
		//Buttons
		m_btnSourceFolder = new JButton("Browse...");
		URL url = MainFrame.class.getResource("/resource/folder.png");
		m_btnSourceFolder.setIcon(new ImageIcon(url));
		m_btnSourceFolder.setIconTextGap(12);
		m_btnSourceFolder.setFont(font);
		
		m_btnDestFolder = new JButton("Browse...");
		// Reuses the folder icon URL loaded for the source button; url is reassigned only
		// afterwards, for the Import button, so this order matters.
		m_btnDestFolder.setIcon(new ImageIcon(url));
		m_btnDestFolder.setIconTextGap(12);
		m_btnDestFolder.setFont(font);
		
		m_btnImport = new JButton("Import");
		url = MainFrame.class.getResource("/resource/import.png");
		m_btnImport.setIcon(new ImageIcon(url));
		m_btnImport.setIconTextGap(12);
		m_btnImport.setFont(font);
		
		//TextField
		m_txtSourceFolder = new JTextField(20);
		m_txtSourceFolder.setFont(font);
		
		m_txtDestFolder = new JTextField(20);
		m_txtDestFolder.setFont(font);		
				
		//Specify actions for each button
		m_btnSourceFolder.addActionListener(new SourceListener(this));
		m_btnDestFolder.addActionListener(new DestBtnListener(this));
		m_btnImport.addActionListener(new ImportNotConnectedBtnListener(this));
		
		//Add Everything
		JPanel mainPanel = new JPanel(new GridBagLayout());
		
		// Four-column grid: each path field spans columns 0 to 2, with its Browse button in column
		// 3 on the same row. The labels and the Import button span all four columns.
		addComponent(mainPanel, m_labelSourceFolder,   0, 0, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 15,  5, 10, 0);
		addComponent(mainPanel, m_txtSourceFolder,     0, 1, 3, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 15,  0, 0, 20);
		addComponent(mainPanel, m_btnSourceFolder,     3, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 0,	 15, 0, 20);
		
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
		// example, 0, 15, 0, 20 gives 15 on the right and 20 below.
		Insets insets = new Insets(borderTop, borderLeft, borderBottom, borderRight);
		// Weights of 1.0 in both directions share any extra space among all cells.
		GridBagConstraints gbc = new GridBagConstraints(gridx, gridy, gridwidth, gridheight, 1.0, 1.0, anchor, fill, insets, 0, 0);
		container.add(component, gbc);
	}
	
	public void setSourcePath(String sourceDirectory)
	{
		m_txtSourceFolder.setText(sourceDirectory);
	}
	
	public void setDestinationPath(String destDirectory)
	{
		m_txtDestFolder.setText(destDirectory);
	}	
	
	public void notifyImportNotConnected()
	{		
		String sourceDirectory = m_txtSourceFolder.getText();
		String destDirectory = m_txtDestFolder.getText();
		
		// Only emptiness is checked here; neither path is tested for existence. On failure nothing
		// is stored and an error box is shown.
		if (!sourceDirectory.isEmpty() && !destDirectory.isEmpty())
		{
			// Set before the call because GUIManager reads DataManager.m_destFolder for the import
			// and writes the options file before starting it.
			DataManager.m_destFolder = destDirectory;
			m_GUIManagerParent.notifyImportNotConnected(sourceDirectory);
		}
		else
		{
			MsgBox.error("Wrong input data");
		}
		
	}
	
	@Override
    public void windowOpened(WindowEvent e)
	{
		// Runs when the dialog is first shown, after layout. Each path field gets its Browse
		// button's height, and each button then moves to its field's y position, so every field
		// and button pair lines up on one row.
		Dimension sourceDim = m_txtSourceFolder.getSize();
		Dimension btnDim = m_btnSourceFolder.getSize();
		m_txtSourceFolder.setSize(sourceDim.width, btnDim.height);
		
		Dimension destDim = m_txtDestFolder.getSize();
		Dimension btndestDim = m_btnDestFolder.getSize();
		m_txtDestFolder.setSize(destDim.width, btndestDim.height);
		
		Point locationSou = m_txtSourceFolder.getLocation();
		Point locationBtnSou = m_btnSourceFolder.getLocation();
		m_btnSourceFolder.setLocation(locationBtnSou.x, locationSou.y);
		
		Point locationDest = m_txtDestFolder.getLocation();
		Point locationBtnDest = m_btnDestFolder.getLocation();
		m_btnDestFolder.setLocation(locationBtnDest.x, locationDest.y);
	}
	@Override
	public void windowClosing(WindowEvent e) {}

	/**
	 * Empty, so closing the dialog from the title bar stores none of the typed paths.
	 */
	@Override
	public void windowClosed(WindowEvent e) {}

	@Override
	public void windowIconified(WindowEvent e) {}

	@Override
	public void windowDeiconified(WindowEvent e) {}

	@Override
	public void windowActivated(WindowEvent e) {}

	@Override
	public void windowDeactivated(WindowEvent e) {}
	
	
	class SourceListener implements ActionListener
	{
		private ImportNotConnectedFrame m_MainParent;
		
		public SourceListener(ImportNotConnectedFrame mainParent)
		{
			m_MainParent = mainParent;
		}
		
		
		public void actionPerformed(ActionEvent evt)
		{

			// Create a file chooser
		    final JFileChooser fileChooser = new JFileChooser();
		    // Only directories can be picked; the all-files filter is removed and hidden entries
		    // are listed.
		    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		    fileChooser.setAcceptAllFileFilterUsed(false);
		    fileChooser.setFileHidingEnabled(false);
		    
		    int result = fileChooser.showOpenDialog(m_MainParent);
		    // Cancelling or closing the chooser leaves the source field unchanged.
		    if(result == JFileChooser.APPROVE_OPTION)
		    {
		    	File souFile = fileChooser.getSelectedFile();
		    	m_MainParent.setSourcePath(souFile.getAbsolutePath());
		    }
		}
	}
	
	class DestBtnListener implements ActionListener
	{
		private ImportNotConnectedFrame m_MainParent;
		
		public DestBtnListener(ImportNotConnectedFrame mainParent)
		{
			m_MainParent = mainParent;
		}
		
		
		public void actionPerformed(ActionEvent evt)
		{
			// Create a file chooser
		    final JFileChooser fileChooser = new JFileChooser();
		    // Same chooser setup as the source button, but it fills the destination field.
		    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		    fileChooser.setAcceptAllFileFilterUsed(false);
		    fileChooser.setFileHidingEnabled(false);
		    
		    int result = fileChooser.showOpenDialog(m_MainParent);
		    // Cancelling or closing the chooser leaves the destination field unchanged.
		    if(result == JFileChooser.APPROVE_OPTION)
		    {
		    	File destFile = fileChooser.getSelectedFile();
		    	m_MainParent.setDestinationPath(destFile.getAbsolutePath());
		    }
		}
	}
	
	class ImportNotConnectedBtnListener implements ActionListener
	{
		private ImportNotConnectedFrame m_MainParent;
		
		public ImportNotConnectedBtnListener(ImportNotConnectedFrame mainParent)
		{
			m_MainParent = mainParent;
		}
		
		
		public void actionPerformed(ActionEvent evt)
		{
			// The dialog does the validation and the hand-off; this listener only forwards the
			// click.
			m_MainParent.notifyImportNotConnected();
		}
	}
	
}
