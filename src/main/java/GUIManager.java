/*
 * Coordinates the application's windows with a DataManager. It opens the main, options, about and
 * two import dialogs, runs imports, and passes each ImportExportReport to the main frame. An
 * import runs either once on a worker thread while a LoadingBox is shown, or repeatedly from a
 * java.util.Timer while auto mode is on. The timer field is the only switch for polling:
 * startAutoMode does nothing while it is set, so every change to polling settings calls
 * stopAutoMode first. Call initialize once after construction and before showDialogs makes the
 * main frame visible.
 */
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class GUIManager
{
	/**
	 * Null whenever polling is off; stopAutoMode cancels it and clears it.
	 */
	private Timer m_timer;
	/**
	 * Worker for the current one-shot import; it is set to null again after being joined.
	 */
	private Thread m_importBkThread;
	
	private LoadingBox m_loadingBox;
	private MainFrame m_mainFrame;
	private OptionsFrame m_optionsFrame;
	private AboutFrame m_aboutFrame;
	private ImportConnectedFrame m_connectedFrame;
	private ImportNotConnectedFrame m_notConnectedFrame;
	
	private DataManager m_dataMgr;
	
	public GUIManager()
	{
		m_dataMgr = new DataManager();
		m_mainFrame = new MainFrame(this);
		
		this.m_timer = null;
	}
	
	public void initialize()
	{
		// readOptions reports whether the options file existed. Auto mode can only start from
		// saved options, and the main frame layout is told whether any were found.
		boolean existFile = Utility.readOptions(Utility.OPTION_PATH);
		if (existFile)
		{
			if (m_dataMgr.isAutoMode())
			{
				startAutoMode();
			}
		}
		
		m_mainFrame.createLayout(existFile);
	}
	
	public void showDialogs(boolean bShow)
	{
		m_mainFrame.setVisible(bShow);
	}
	
	public void notifyImportConnected()
	{
		// A new LoadingBox is made for each import; the worker disposes it through invokeLater, so
		// the dispose runs on the Swing event thread.
		m_loadingBox = new LoadingBox();
		m_loadingBox.createLayout();
		
		m_importBkThread = new Thread()
		{			
			@Override
			public void run()
			{
				try
				{
					notifyConnectedImport();
					// The one-second pause keeps the loading box up after the import returns; an
					// interrupt ends the pause early and is only printed.
					Thread.sleep(1000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				SwingUtilities.invokeLater(new Runnable()
				{
		            public void run()
		            {
		            	m_loadingBox.dispose();
		            	m_loadingBox = null;
		            }
				});
			}
		};
		
		if (m_importBkThread != null && !m_importBkThread.isAlive())
		{
			m_importBkThread.start();
		}
		m_loadingBox.setVisible(true);
		// Once setVisible returns, the worker is interrupted and then joined for up to 1000 ms, so
		// this waits at most a second before closing the dialog.
		if (m_importBkThread != null)
		{
			m_importBkThread.interrupt();
			try
			{
				m_importBkThread.join(1000);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			m_importBkThread = null;
		}
				
		// Relies on notifyConnectedFrame having created the dialog. Disposing it closes the modal
		// dialog whose Import button led here, so setVisible in notifyConnectedFrame then returns.
		m_connectedFrame.dispose();
		m_connectedFrame = null;
	}
	
	public void notifyImportNotConnected(final String sourceFolder)
	{		
		// Clears the static auto-mode flag and stops polling before Utility.writeOptions runs, so
		// the flag is already false when the options are written.
		DataManager.m_autoMode = false;
		
		stopAutoMode();		
		m_mainFrame.showAutoMode(false);
		
		Utility.writeOptions(Utility.OPTION_PATH);
		
		m_loadingBox = new LoadingBox();
		m_loadingBox.createLayout();
		
		m_importBkThread = new Thread()
		{			
			@Override
			public void run()
			{
				try
				{
					System.out.println("Start import in bg");
					notifyNotConnectedImport(sourceFolder, DataManager.m_destFolder);
					Thread.sleep(1000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				SwingUtilities.invokeLater(new Runnable()
				{
		            public void run()
		            {
		            	m_loadingBox.dispose();
		            	m_loadingBox = null;
		            }
				});
			}
		};
		
		if (m_importBkThread != null && !m_importBkThread.isAlive())
		{
			m_importBkThread.start();
		}
		m_loadingBox.setVisible(true);
		if (m_importBkThread != null)
		{
			m_importBkThread.interrupt();
			try
			{
				m_importBkThread.join(1000);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			m_importBkThread = null;
		}
				
		// Relies on notifyNotConnectedFrame having created this dialog.
		m_notConnectedFrame.dispose();
		m_notConnectedFrame = null;
	}

	
	public void startAutoMode()
	{
		// Only one timer can exist at a time, so a new polling time takes effect only after
		// stopAutoMode.
		if (this.m_timer == null)
		{
			this.m_timer = new Timer();
			
			// The first poll runs 3000 ms after the start, then every getPollingTime() seconds;
			// for example, 30 gives a 30000 ms period. A polling time of 0 or less makes schedule
			// throw IllegalArgumentException. The task runs on the timer's own thread, not the
			// Swing event thread.
			this.m_timer.schedule(new TimerTask()
			{				
				@Override
				public void run()
				{
					System.out.println("Start Polling...");
					System.out.println("Polling time: " + m_dataMgr.getPollingTime());
					
					notifyConnectedImport();
				}
			}, 3000, m_dataMgr.getPollingTime() * 1000);
		}
	}
	
	public void stopAutoMode()
	{
		System.out.println("Stop polling...");
		if (this.m_timer != null)
		{
			// cancel stops future runs, purge drops cancelled tasks, and clearing the field lets
			// startAutoMode create a new timer.
			this.m_timer.cancel();
			this.m_timer.purge();
			this.m_timer = null;
		}
	}
	
	public boolean isSealerFilesDirEmpty()
	{
		// Checks only whether the configured path string is empty, not what the folder contains.
		return m_dataMgr.getDestFolder().isEmpty();
	}
	
	public void openSealerFilesDir()
	{
		// An empty path and a path that does not exist show the same error; an IOException from
		// Desktop.open is only printed.
		if (!m_dataMgr.getDestFolder().isEmpty())
		{		
			try
			{
				File destinationFolder = new File(m_dataMgr.getDestFolder());
				if (destinationFolder.exists())
				{
					Desktop.getDesktop().open(destinationFolder);
				}
				else
				{
					MsgBox.error("Invalid destination folder");
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			MsgBox.error("Invalid destination folder");
		}
	}
	
	public void notifyConnectedFrame()
	{
		m_connectedFrame = new ImportConnectedFrame(this);
		m_connectedFrame.createLayout();
		m_connectedFrame.setIPAddress(m_dataMgr.getIpAddress());
		m_connectedFrame.setDestinationPath(m_dataMgr.getDestFolder());
		// The dialog is modal, so this call blocks until the dialog is disposed.
		m_connectedFrame.setVisible(true);
		
		// the dialog's Import button imports; closing it only restarts polling
		stopAutoMode();
		if (m_dataMgr.isAutoMode())
		{
			startAutoMode();
		}
	}
	
	public void notifyNotConnectedFrame()
	{		
		m_notConnectedFrame = new ImportNotConnectedFrame(this);
		m_notConnectedFrame.createLayout();
		m_notConnectedFrame.setSourcePath("");
		m_notConnectedFrame.setDestinationPath(m_dataMgr.getDestFolder());
		m_notConnectedFrame.setVisible(true);
	}
	
	public void notifyConnectedImport()
	{		
		// Because of the short-circuit &&, exportFiles runs only when importFilesFromFTP returned
		// true; the report is shown in either case.
		boolean result = m_dataMgr.importFilesFromFTP();
		result = result && m_dataMgr.exportFiles();
		
		ImportExportReport report = m_dataMgr.getReport();
		showReportData(report);
	}
	
	public void notifyNotConnectedImport(String sourceDirectory, String destDirectory)
	{
		
		System.out.println("----- Source Directory: " + sourceDirectory);
		// Same chain as the FTP import, but reading from the given local source directory.
		boolean result = m_dataMgr.importFilesFromDirectory(sourceDirectory, destDirectory);		
		result = result && m_dataMgr.exportFiles();
		
		ImportExportReport report = m_dataMgr.getReport();
		showReportData(report);
	}
	
	public void notifyOptionsFrame()
	{
		m_optionsFrame = new OptionsFrame(this);
		m_optionsFrame.createLayout();
		m_optionsFrame.setVisible(true);
	}
	
	public void notifyOptionsChange(int timeAutoMode)
	{
		m_dataMgr.setPollingTime(timeAutoMode);
		
		// Assumes notifyOptionsFrame created the frame. Restarting the timer is what applies the
		// new polling time, because a running timer keeps its period.
		m_optionsFrame.dispose();
		m_optionsFrame = null;
		
		stopAutoMode();
		if (m_dataMgr.isAutoMode())
			startAutoMode();
	}
	
	public void notifyAboutFrame()
	{
		m_aboutFrame = new AboutFrame();
		m_aboutFrame.createLayout();
		m_aboutFrame.setVisible(true);
	}
	
	public void showReportData(ImportExportReport report)
	{		
		m_mainFrame.setError(report.getError());
		
		// An empty error string marks success; on any error the seal count shown is forced to 0.
		if (report.getError().isEmpty())
		{
			m_mainFrame.setSealNumber(report.getSealsNumber());
		}
		else
		{
			m_mainFrame.setSealNumber(0);
		}
		
	}
	
	public JFrame getFrame()
	{
		return m_mainFrame;
	}
}
