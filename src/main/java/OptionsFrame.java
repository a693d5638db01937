/*
 * Small fixed-size window for editing the auto mode polling interval in seconds and for toggling
 * auto mode. Both controls start from the static DataManager values. The checkbox applies and
 * saves its change at once through Utility.writeOptions, while the interval is only checked,
 * stored, passed to GUIManager and saved when Ok is pressed. The interval field can be edited only
 * while auto mode is on, and windowClosed updates the auto mode banner after Ok or Cancel disposes
 * the window.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OptionsFrame extends JFrame implements WindowListener {
	private static final long serialVersionUID = 1L;

	private JLabel m_labelTimerAutoMode;
	private JTextField m_txtTimerAutoMode;
	private JCheckBox m_checkAutoMode;
	private JButton m_btnCancel;
	private JButton m_btnOk;
	
	
	private GUIManager m_GUIManagerParent;
	private MainFrame m_mainFrame;
	
	public OptionsFrame(GUIManager GUIManagerParent){
		super("SealVal² Options");
		URL url = MainFrame.class.getResource("/resource/logo.png");
		ImageIcon mainIcon = new ImageIcon(url);
		this.setIconImage(mainIcon.getImage());
		
		this.addWindowListener(this);
		
		this.m_GUIManagerParent = GUIManagerParent;
		// This MainFrame is used only by windowClosed to call showAutoMode. Because that label
		// field is static, the call reaches the label of whichever MainFrame ran createLayout
		// last.
		m_mainFrame=new MainFrame(GUIManagerParent);
	}
	public void createLayout(){
		Font font = new Font("HelveticaNeueWorld-45Lt", Font.PLAIN, 16);
		m_labelTimerAutoMode = new JLabel("Synchronization in Automatic Mode (sec)");
		m_labelTimerAutoMode.setFont(font);
		
		m_btnOk = new JButton("Ok");
		m_btnOk.setFont(font);
		URL url = MainFrame.class.getResource("/resource/ok.png");
		m_btnOk.setIcon(new ImageIcon(url));
		
		m_btnCancel = new JButton("Cancel");
		m_btnCancel.setFont(font);
		url = MainFrame.class.getResource("/resource/cancel.png");
		m_btnCancel.setIcon(new ImageIcon(url));
		
		m_txtTimerAutoMode = new JTextField(20);
		m_txtTimerAutoMode.setHorizontalAlignment(JTextField.RIGHT);
		m_txtTimerAutoMode.setFont(font);
		// Both controls show the current stored settings each time createLayout runs.
		m_txtTimerAutoMode.setText(Integer.toString(DataManager.m_pollingTime));
		
		m_checkAutoMode = new JCheckBox("Enable/Disable Auto mode", DataManager.m_autoMode);
		m_checkAutoMode.setFont(font);
		
		m_btnCancel.addActionListener(new CancelOptionsBtnListener(this));
		m_btnOk.addActionListener(new OkOptionsBtnListener(this));
		m_checkAutoMode.addActionListener(new changeCheckAutoMode(this));
		
		
		JPanel mainPanel = new JPanel(new GridBagLayout());
		
		// Rows are: label 0, field 1, checkbox 2, and buttons 3 in columns 0 and 2. The last four
		// numbers are the left, right, top and bottom insets.
		addComponent(mainPanel, m_labelTimerAutoMode, 0, 0, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 15, 15,5,5);
		addComponent(mainPanel, m_txtTimerAutoMode, 0, 1, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 15, 15,5,5);
		addComponent(mainPanel, m_btnOk, 0, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 15, 15,5,15);
		addComponent(mainPanel, m_btnCancel, 2, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 15, 15,5,15);
		addComponent(mainPanel, m_checkAutoMode, 0, 2, 4, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 15, 15,0,5);
		this.add(mainPanel);
		
		this.setSize(350, 200);
		this.setMinimumSize(this.getSize());
		this.setMaximumSize(this.getSize());
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		
		// Matches the checkbox, so the field can't be edited while auto mode is off.
		if(DataManager.m_autoMode){
			m_txtTimerAutoMode.setEnabled(true);
		}else{
			m_txtTimerAutoMode.setEnabled(false);
		}
	}
	
	private void addComponent(Container container, Component component,
	        int gridx, int gridy, int gridwidth, int gridheight, int anchor, int fill , int borderLeft, int borderRight, int borderTop, int borderBottom) {
		// The arguments are reordered here because Insets takes top, left, bottom, right.
		Insets insets = new Insets(borderTop,borderLeft,borderBottom,borderRight);
	    GridBagConstraints gbc = new GridBagConstraints(gridx, gridy, gridwidth,
	           gridheight, 1.0, 1.0,
	           anchor, fill, insets, 0, 0);
	    container.add(component, gbc);
	}
	
	/**
	 * Unlike the interval, this change is saved at once, so Cancel does not undo it.
	 */
	public void notifyCheckBoxChange() {
		DataManager.m_autoMode = m_checkAutoMode.isSelected();
		if(m_checkAutoMode.isSelected()){
			m_txtTimerAutoMode.setEnabled(true);
		}else{
			m_txtTimerAutoMode.setEnabled(false);
		}
		Utility.writeOptions(Utility.OPTION_PATH);
	}
	
	public void notifyOptionsChange() {
		try {
			// the polling time is a whole number of seconds above 0; an empty field is not a number
			int pollingTime = Integer.parseInt(m_txtTimerAutoMode.getText());
			// Only a positive integer is kept: 0, -5 or "abc" all show the same error and leave
			// the stored time and the options file unchanged. On success, GUIManager is notified
			// before the options are written.
			if(pollingTime <= 0){
				MsgBox.error("Input data wrong");
			}else{
				DataManager.m_pollingTime = pollingTime;
				m_GUIManagerParent.notifyOptionsChange(pollingTime);
				Utility.writeOptions(Utility.OPTION_PATH);
			}
		}catch(NumberFormatException e) {
			MsgBox.error("Input data wrong");
		}
	}
	
	@Override
	public void windowOpened(WindowEvent e) {
		
	}

	@Override
	public void windowClosing(WindowEvent e) {
		
	}

	/**
	 * Runs after dispose from Ok or Cancel, so the banner follows the final checkbox state.
	 */
	@Override
	public void windowClosed(WindowEvent e) {
		m_mainFrame.showAutoMode(m_checkAutoMode.isSelected());
	}

	@Override
	public void windowIconified(WindowEvent e) {
		
	}

	@Override
	public void windowDeiconified(WindowEvent e) {

	}

	@Override
	public void windowActivated(WindowEvent e) {
		
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		
	}
	
	/**
	 * Forwards each checkbox click so the setting is applied at once.
	 */
	class changeCheckAutoMode implements ActionListener{
		private OptionsFrame m_MainParent;
		
		public changeCheckAutoMode(OptionsFrame MainParent){
			this.m_MainParent = MainParent;
		}
        @Override
        public void actionPerformed(ActionEvent e) {
            m_MainParent.notifyCheckBoxChange();
        }
        
    }
	
	/**
	 * Cancel only closes the window; checkbox changes that were already saved stay saved.
	 */
	class CancelOptionsBtnListener implements ActionListener{
		private OptionsFrame m_MainParent;
		
		public CancelOptionsBtnListener(OptionsFrame MainParent){
			this.m_MainParent = MainParent;
		}
        @Override
        public void actionPerformed(ActionEvent evt) {
            m_MainParent.dispose();
        }

    }
	
	class OkOptionsBtnListener implements ActionListener{
		private OptionsFrame m_MainParent;
		
		public OkOptionsBtnListener(OptionsFrame MainParent){
			this.m_MainParent = MainParent;
		}
        @Override
        public void actionPerformed(ActionEvent evt) {
            // The window is disposed even when the value was rejected, so the user must reopen
            // Options to try again.
            m_MainParent.notifyOptionsChange();
            m_MainParent.dispose();
        }

    }
}
