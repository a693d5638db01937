/*
 * Imports sealing records from .sys files, either from a local folder or after first downloading
 * them over FTP into a temporary subfolder. It then exports each imported lot as an HTML report
 * that ends with a control code. Import parses each line into a Seal, adds it to a Lot and keeps
 * the lots in m_sealerLot until exportFiles writes them and clears the list, so an export has to
 * follow an import. Errors and the seal count go into one ImportExportReport, which both import
 * entry points reset first. The connection and folder settings are static, so all instances share
 * them.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;

public class DataManager {
	public final String SOTWARE_REVISION = "2.0";
	public final String TEMP_WHFOLDER = "FTPTempWH";
	
	private ImportExportReport m_report;
	/**
	 * Holds the lots built by the last import. It is filled by importFiles, emptied on any failed
	 * import and emptied after every export.
	 */
	private List<Lot> m_sealerLot = new ArrayList<Lot>();
	
	// connection and polling settings
	static String m_IPAddress;
	/**
	 * The base folder for the HTML reports and the parent of the FTP temporary folder.
	 */
	static String m_destFolder;
	static int m_pollingTime;
	static boolean m_autoMode;
	
	public DataManager() {
		m_sealerLot.clear();
		m_report = new ImportExportReport();
		
		// Every new instance resets these shared static settings for all instances.
		m_IPAddress = new String();
		m_destFolder = new String();
		m_pollingTime = 10;
		m_autoMode = false;
	}
	
	// Get extension by file passed. 
	private String getFileExtension(File file) {
	    String fileName = file.getName();
	    // A dot at index 0 counts as no extension, so ".sys" yields "" while "LOT1.SYS" yields
	    // "SYS", which callers lower-case.
	    if(fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0)
	    	return fileName.substring(fileName.lastIndexOf(".")+1);
	    else return "";
	}
	
	// Get files from directory and insert seals in Lot structure.
	public boolean importFilesFromDirectory(String sourceDirectory, String destDirectory) {
		m_report.reset();
		return importFiles(sourceDirectory);
	}
	
	// Get files from FTP server
	public boolean importFilesFromFTP() {
		boolean result = false;
		String sourceDirectory = "";
		
		m_report.reset();		
		// Downloads with an empty user, password and port. An empty return means the download did
		// not complete.
		sourceDirectory = getFTPTempFolder(m_IPAddress, "", "", "");
		
		if (sourceDirectory.isEmpty()) {
			m_report.setError("Connection error");
		} else {
			result = importFiles(sourceDirectory);
			// Success needs both the import and the deletion of the temporary folder. When the
			// import fails, && skips the deletion.
			result = result && removeTempFTPFolder();
		}
		
		return result;
	}
	
	// main operation
	public boolean importFiles(String sourceDirectory) {
		// Starts false, so a folder without any .sys file returns false and its lots are cleared.
		boolean result = false;
		boolean incongruentData = false;
		int sealerImportedCount = 0;
		int lineCount = 0;

		File folder = new File(sourceDirectory);
		if(!folder.exists())
		{
			m_report.setError("Folder \"" + sourceDirectory + "\" not found");
			return result;
		}
		File[] listOfFiles = folder.listFiles(); 
		for (File file : listOfFiles) {
			String line = null;
			Lot lot = null;
			
			System.out.println("Start importing file...");
			
			// Only regular files whose extension is sys, in any letter case, are read. All other
			// entries are skipped.
			if (file.isFile() && getFileExtension(file).toLowerCase().equals("sys")) {
				
				try {
					// Open file in read mode
					FileReader fileReader = new FileReader(file.getPath());
					BufferedReader bufferedReader = new BufferedReader(fileReader);
					System.out.println("Buffered lines: " + bufferedReader.lines());
					
					// Create the lot
					lot = new Lot();
					// Set to true before reading, so a file with no lines passes and adds an empty
					// lot.
					result = true;
					// The line number restarts for each file because it is used in error messages.
					// sealerImportedCount keeps growing across files.
					lineCount = 0;
					// Read all lines from the file
					while(((line = bufferedReader.readLine()) != null) && result) {
						lineCount++;
						// Create the seal
						Seal singleSeal = new Seal();
						// Each line becomes one Seal. A parse failure, or a seal the lot rejects,
						// ends the while loop through result.
						result = singleSeal.importSeal(line);
						if(!result) {
							m_report.setError("Error in file \"" + file.getName() + "\", line \"" + lineCount + "\".");
						}else {
							result = result && lot.importSeal(singleSeal);
							if(!result) {
								m_report.setError("Wrong SN, Lot Number or Firmware version in file \"" + file.getName() + "\", line \"" + lineCount + "\".");
								incongruentData = true;
							}
							else {
								// update lot file name and increase counter
								String fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
								lot.setLotFileName(fileName);
								sealerImportedCount++;
							}
						}
					}
					if(result && !incongruentData) {
						// Stores the running total over all files read so far, for example 3 lines
						// and then 5 lines gives 8 after the second file.
						m_report.setSealsNumber(sealerImportedCount);
					}
					
					// Close the file
					bufferedReader.close();
					// Stop at the first file that fails
					if(!result) {
						break;
					}
					// Add lot to list
					m_sealerLot.add(lot);
				}catch(FileNotFoundException ex) {
					m_report.setError("Impossible to open file \"" + file.getPath() + "\"");
					result = false;
					break;
				}catch(IOException ex) {
					m_report.setError("Error reading file \"" + file.getPath() + "\"");
					result = false;
					break;
				}
			}
		}
		// A failed import leaves no lot to export
		if(!result) {
			m_sealerLot.clear();
		}
		return result;
	}
	
	// Remove current FTP Temp folder
	private boolean removeTempFTPFolder() {
		File folder = new File(m_destFolder + File.separator + TEMP_WHFOLDER);
		// Deletes only the direct entries. The final folder delete returns false if anything is
		// still inside.
		for (File f : folder.listFiles()){
			f.delete();
		}
		return folder.delete();
	}
	
	// Return a string with the FTP temp folder where the downloaded files are saved
	public String getFTPTempFolder(String server, String user, String password, String port) {
		boolean result = false;
		FTPClientConfig configFTP = null;
		
		// check operator system
		String OS = System.getProperty("os.name").toLowerCase();
		// The FTP listing format is chosen from the local OS name. On an OS that names neither
		// Windows nor Mac, the method returns "" without connecting.
		if(OS.indexOf("win") >= 0) {
			configFTP = new FTPClientConfig(FTPClientConfig.SYST_NT);
		}else if (OS.indexOf("mac") >= 0) {
			configFTP = new FTPClientConfig(FTPClientConfig.SYST_MACOS_PETER);
		} else {
			return "";
		}
		
		FTPClient ftpClient = new FTPClient();
		// connection
		try
		{
			// An empty port keeps the client's default port.
			if (!port.isEmpty()){
				ftpClient.setDefaultPort(Integer.parseInt(port));
			}
			ftpClient.connect(server);
			ftpClient.login(user, password);
			ftpClient.configure(configFTP);
			System.out.println("Start import: " + ftpClient.isConnected());
			
			// create temp destination folder
			File folder = new File(m_destFolder + File.separator + TEMP_WHFOLDER);
			folder.mkdir();
			// Old downloads are deleted first, so only this session's files get imported.
			if(folder.exists()){
				// first clean old temp files
				for (File f : folder.listFiles()){
					f.delete();
				}
				// search and transfer all files
				String [] listName = ftpClient.listNames();
				result = true;
				System.out.println("Length: " + listName.length);
				for(int i=0; i<listName.length; i++){
					// filter sys files
					if(listName[i].toLowerCase().contains(".sys")){
						OutputStream output = new FileOutputStream(folder.getPath() + File.separator + listName[i]);
						// Once one transfer fails, && stops calling retrieveFile. Later matches
						// then leave empty local files, and the method returns "".
						result = result && ftpClient.retrieveFile(listName[i], output);
						output.close();
					}
				}
			} 
			ftpClient.logout();
		}catch(IOException e) {
			m_report.setError("Connection error");			
		}catch(NullPointerException e) {
			// A NullPointerException, such as one from a null name listing, is reported as a
			// missing card.
			m_report.setError("Card not detected, insert card and retry sealing");
			System.out.println("listName null");	
		}
		// The folder path is returned only when the listing and every transfer succeeded. Any
		// failure gives "".
		if(result) {
			return m_destFolder + File.separator + TEMP_WHFOLDER;
		}else {
			return "";
		}
	}
	
	// Export files consists in sotring in file the imported lot
	public boolean exportFiles() {
		Lot lot = null;
		String html = "";
				
		try {			
			// 1) Per ogni lotto costruisco la pagina HTML e tutti gli altri elementi
			for(int i = 0; i < m_sealerLot.size(); i++) {
				// Lot info extracting
				lot = m_sealerLot.get(i);
				// File opening
				OutputStreamWriter os = new OutputStreamWriter(
						new FileOutputStream(m_destFolder + File.separator + lot.getLotFileName() + ".html"), StandardCharsets.UTF_8);
			
				// HTML building
				html = getHeaderHtml(lot.getSealerSN());			
				html += "<body><table width=400 cellpadding=1>\n";
				html += "<tr align=center><td colspan=\"7\"/>Northwind Medical</td></tr>\n";
				html += "<tr align=center><td colspan=\"5\"><b>SealVal\u00B2</b></td><td colspan=\"2\"><b>SN:" +lot.getSealerSN()+ "</b></td></tr></table> \n";
				html += "</b></td></tr></table>\n";
				
				// Lot info
				html += "<table width=400>\n";
				html += "<tr align=left><td colspan=\"2\">Software revision:</td><td colspan=\"3\">" + SOTWARE_REVISION + "</td></tr> \n";
				html += "<tr align=left><td colspan=\"2\">Firmware version:</td><td colspan=\"3\">" + lot.getFirwareVersion() + "</td></tr> \n";		
				html += "<tr align=left><td colspan=\"2\">Sealing lot number:</td><td colspan=\"3\">" + lot.getLotID() + "</td></tr> \n";
				html += "<tr><td colspan=\"5\"><hr size=2></td></tr></table> \n";
				html += "<table width=400 bgcolor=\"#F8F8F8\"> \n";
				
				// loop sealing
				List<String> dateList = lot.getDifferentDateInLot();
				// Seals are grouped by date. For each date, every seal in the lot is scanned and
				// those whose date string matches exactly are written under it.
				for(int k = 0; k < dateList.size(); k++) {
					html += "<tr align=center><td>Date:</td><td colspan=\"7\">" + dateList.get(k) + "</td></tr> \n";
					html += "<!-- StartTime=\"" + dateList.get(k) + " \" --> \n";
					html += "<tr align=center><td><b>ID seal.</b></td><td><b>Start time</b></td><td><b>T \u00B0C</b></td><td><b>P.bar</b></td><td><b>Time(s)</b></td><td><b>Operator</b></td><td><b>Result</b></td></tr> \n";
					html += "<!-- HeaderId=\"00\" --> \n";
					
					List<Seal> seals = lot.getLotSeals();
					for(int j = 0; j < seals.size(); j++) {
						Seal singleSeam = seals.get(j);
						if(singleSeam.getDateSealing().equals(dateList.get(k))) {
							html += "<tr align=center><td>" + singleSeam.getIDSealing()+ "</td>";
							html += "<td>" + singleSeam.getTimeSealing() + "</td>";
							html += "<td>" + singleSeam.getTemperatureSealing() + "</td>";
							html += "<td>" + singleSeam.getPressureSealing() + "</td>";
							html += "<td>" + singleSeam.getDurationSealing() + "</td>";
							html += "<td>" + singleSeam.getIDOperator() + "</td>";
							// Passed or failed text added based on the sealing result
							if(singleSeam.getResultSealing() == 0) {
								html += "<td><font color=\"green\">Passed</font></td></tr> \n";
							}else {
								html += "<td><font color=\"red\">Failed</font></td></tr> \n";
							}							
							// This HTML comment repeats the seal's values as attributes, alongside
							// the visible table row.
							html += "<!-- IDSealing==\"" +singleSeam.getIDSealing()+ "\" TimeSealing=\"" +singleSeam.getTimeSealing()+ "\" TemperatureSealing=\"" +singleSeam.getTemperatureSealing()+ "\"";
							html += " PressureSealing=\"" +singleSeam.getPressureSealing()+ "\" DurationSealing=\"" +singleSeam.getDurationSealing()+ "\" OperatorID=\"" +singleSeam.getIDOperator()+ "\" Result=\"" +singleSeam.getResultSealing()+ "\" -->\n";
						}
					}
					html += "<tr><td colspan=\"7\"><hr size=2></td></tr>\n";
				}
				
				// The control code is computed over the complete page text and appended last, so
				// nothing may be added to html after this call.
				html = getEnderHtml(html);
				
				os.write(html);
				os.close();
				html = "";
			}
		}catch(IOException e){
			m_report.setError("Open HTML file error");
			// On failure the lots are dropped as well, so files already written for earlier lots
			// remain and the rest need a new import.
			m_sealerLot.clear();
			return false;
		}
		
		m_sealerLot.clear();
		return true;
	}
	
	// Get the first part of the html page
	public String getHeaderHtml(String SNSealer) {
		String html = "<html><head>";
		html += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>";
		html += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>";
		html += "<title>";
		html += "Northwind Medical";
		html += " </title>";
		html += "</head>\n";
		// DeviceBrandID is left empty, and the sealer serial number goes into DeviceSN inside an
		// HTML comment.
		html += "<!-- DeviceBrandID=\"";
		html += "\" DeviceBrand=\"Northwind Medical";
		html += "\" DeviceSN=\"" +SNSealer;
		html += "\" -->\n";
		
		return html;
	}
		
	// Get the control code from a specific html
	public String getControlCode(String Html, String footer) {
		// Both sums over the page text come from Utility; only their low 8 and 16 bits are used
		// below.
		int uwSum = Utility.uwChkSumSum(Html);
		int ubChkSum = Utility.ubCheckSum8(Html);
		int ubCS8 = 0;
		int ulIndex;
		int[] RawControlCode = new int[8];
		String ControlCode = "";
		
		byte[] byteArrHtml = Html.getBytes(StandardCharsets.UTF_8);
		byte[] byteArrFooter = footer.getBytes(StandardCharsets.UTF_8);
		
		// Predicted final file length: page bytes plus 16 for the code plus the footer bytes. With
		// a 1000-byte page and the 13-byte footer this is 1029, or 0x405, so entries 0 to 3 become
		// 0, 0, 4, 5.
		int ulDimFile = byteArrHtml.length + RawControlCode.length * 2 + byteArrFooter.length;
		
		RawControlCode[0] = (ulDimFile >>> 24) & 0xFF;
		RawControlCode[1] = (ulDimFile >>> 16) & 0xFF;
		RawControlCode[2] = (ulDimFile >>> 8) & 0xFF; 
		RawControlCode[3] = ulDimFile & 0xFF;
		
		RawControlCode[4] = ubChkSum & 0xFF;
		
		RawControlCode[5] = (uwSum >>> 8) & 0xFF;
		RawControlCode[6] = uwSum & 0xFF;
		
		for( ulIndex = 0; ulIndex < 7; ulIndex++ )
		{
			// Rotates the running 8-bit value right by one before adding the next entry, for
			// example 0x81 becomes 0xC0. After seven entries, entry 7 holds the final value.
			ubCS8 = ( (ubCS8 >>> 1) | (ubCS8 << 7) ) & 0xFF;
			ubCS8 += RawControlCode[ulIndex];
			ubCS8 &= 0xFF;
			
			RawControlCode[7]  = ubCS8;
		}
		
		for( ulIndex = 0; ulIndex < 4; ulIndex++ )
		{
			// Each length entry is XORed with the bitwise complement of the entry four places
			// later, which mixes the checksums into the length.
			RawControlCode[0 + ulIndex] ^= ~RawControlCode[4 + ulIndex];
		}

		for ( ulIndex = 0; ulIndex < RawControlCode.length; ulIndex++ ){
			// All eight entries are appended in order as hex text.
			ControlCode += Utility.ValToHex2(RawControlCode[ulIndex]);
		}
			
		return ControlCode;
	}
	
	// Get the last part of the html page
	public String getEnderHtml(String htmlBody) {
		String html = htmlBody;
		html += "<table width=400>\n";
		html += "</table>\n";
		html += "</body>\n";
		
		html += "<!-- Original_Data_Control_Code=\"";
		// The code covers everything up to and including the opening attribute quote. The footer
		// passed in counts only through its byte length, and it must match the text appended next.
		html += getControlCode(html, "\" -->\n</html>");
		html += "\" -->\n</html>";
		
		return html;
	}
	
	public ImportExportReport getReport() {
		return m_report;
	}
	
	// settings access functions
	public int getPollingTime() {
		return m_pollingTime;
	}
	public String getIpAddress() {
		return m_IPAddress;
	}
	
	public String getDestFolder() {
		return m_destFolder;
	}
		
	public boolean isAutoMode() {
		return m_autoMode;
	}
	
	public void setPollingTime(int time) {
		m_pollingTime = time;
	}
}
