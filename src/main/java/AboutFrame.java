/*
 * Builds a fixed-size, modal about dialog with a window icon, a centred two-line HTML label and an
 * OK button that disposes it. The constructor sets only the title, modality, icon and window
 * listener. createLayout has to be called afterwards, before the dialog is made visible, to create
 * the components, place them on a grid and centre the window. The window listener callbacks do
 * nothing.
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AboutFrame extends JDialog implements WindowListener {

	private static final long serialVersionUID = 1L;
		
	private JLabel m_labelAbout;
	private JButton m_btnOk;
	
	// constructor
	public AboutFrame() {
		// set Frame information
		setTitle("SealVal\u00B2 About");
		// Because the dialog is modal, making it visible blocks the caller until the dialog is
		// disposed.
		setModal(true);
		// set window Icon
		URL url = MainFrame.class.getResource("/resource/logo.png");
		ImageIcon mainIcon = new ImageIcon(url);
		setIconImage(mainIcon.getImage());
		
		addWindowListener(this);
	}
	
	public void createLayout() {
		// text and label settings
		Font font = new Font("HelveticaNeueWorld-45Lt", Font.PLAIN, 16);
		// The HTML text lets a single label show two lines, with the first one centred.
		m_labelAbout = new JLabel("<html><center> Northwind Medical </center> <br> SealVal\u00B2 Manager version 2.0 </html>");
		m_labelAbout.setHorizontalAlignment(SwingConstants.CENTER);
		m_labelAbout.setFont(font);
		// Buttons
		m_btnOk = new JButton("Ok");		
		URL url = MainFrame.class.getResource("/resource/ok.png");
		m_btnOk.setIcon(new ImageIcon(url));
		m_btnOk.setFont(font);
		m_btnOk.addActionListener(new OkAboutBtnListener(this));		
		
		// Panels
		JPanel mainPanel = new JPanel(new GridBagLayout());
		// The label spans grid columns 0 to 3 and rows 0 to 2. The OK button sits below it in row
		// 3, spans columns 0 and 1, and is the only one with a non-zero bottom inset.
		addComponent(mainPanel, m_labelAbout, 0, 0, 4, 3, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 15, 5, 10, 0);
		addComponent(mainPanel, m_btnOk, 0, 3, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 15, 5, 10, 10);
		
		add(mainPanel);
		
		// The size is fixed at 350 by 180 and pinned as both minimum and maximum. The location is
		// set last so that centring uses this final size.
		setSize(350, 180);	
		setMinimumSize(getSize());
		setMaximumSize(getSize());
		setResizable(false);
		
		// set position
		setLocationRelativeTo(null);			
	}
	
	private void addComponent(Container container, Component component, int gridx, int gridy,
			int gridwidth, int gridheight, int anchor, int fill, int borderLeft, int borderRight, int borderTop, int borderBottom) {
		// Insets takes top, left, bottom, right, so the border arguments are reordered here. Both
		// weights are 1.0, so every cell shares any extra space.
		Insets insets = new Insets(borderTop, borderLeft, borderBottom, borderRight);
		GridBagConstraints gbc = new GridBagConstraints(gridx, gridy, gridwidth, gridheight, 1.0, 1.0,
				anchor, fill, insets, 0, 0);
		container.add(component, gbc);
	}
	
	@Override
	public void windowOpened(WindowEvent e) {
		// not used
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// not used
	}

	@Override
	public void windowClosed(WindowEvent e) {
		// not used
	}

	@Override
	public void windowIconified(WindowEvent e) {
		// not used
		
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		// not used
		
	}

	@Override
	public void windowActivated(WindowEvent e) {
		// not used
		
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		// not used
		
	}
	
	class OkAboutBtnListener implements ActionListener {
		private AboutFrame m_MainParent;
		
		public OkAboutBtnListener(AboutFrame mainParent) {
			m_MainParent = mainParent;
		}
		
		/**
		 * Disposing the modal dialog ends its modal loop, so the call that showed it returns.
		 */
		public void actionPerformed(ActionEvent evt) {
			// close dialog
			m_MainParent.dispose();
		}
	}
}
