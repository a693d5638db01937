/*
 * Modal dialog that shows an animated loading image centred in a fixed 520 by 400 window. The
 * constructor sets the title, modality, icon and its own window listener. createLayout must then
 * be called to add the image and fix the size. Every window callback is empty.
 */
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class LoadingBox extends JDialog implements WindowListener{
	private static final long serialVersionUID = 1L;
	private JLabel m_labelLoading;
	
	public LoadingBox(){
		setTitle("SealVal² Loading");
		// Because the dialog is modal, showing it blocks the calling thread until it is hidden or
		// disposed.
		this.setModal(true);
		
		URL url = MainFrame.class.getResource("/resource/logo.png");
		ImageIcon mainIcon = new ImageIcon(url);
		this.setIconImage(mainIcon.getImage());
		
		this.addWindowListener(this);
	}
	
	public void createLayout(){
		URL url = MainFrame.class.getResource("/resource/loading.gif");
		ImageIcon imageIcon = new ImageIcon(url);
		
		m_labelLoading = new JLabel("", imageIcon, SwingConstants.CENTER);
		m_labelLoading.setVisible(true);
		add(m_labelLoading);

		this.setSize(520,400);
		// Minimum and maximum are both set to the current size, and resizing is turned off, so the
		// dialog stays at exactly 520 by 400.
		this.setMinimumSize(this.getSize());
		this.setMaximumSize(this.getSize());
		this.setResizable(false);
		this.setLocationRelativeTo(null);
	}

	@Override
	public void windowOpened(WindowEvent e) {
		
	}

	@Override
	public void windowClosing(WindowEvent e) {
		
	}

	@Override
	public void windowClosed(WindowEvent e) {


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
}
