/**
 * Holds one sealing record and fills it from a single semicolon-separated line through importSeal,
 * while the other methods only get and set its fields. importSeal needs at least eleven fields in
 * a fixed order: date, time, firmware version, sealer serial, sealing ID, temperature, duration,
 * pressure, session ID, operator ID and result code. The file name is not part of that line and is
 * set separately.
 */
public class Seal {

	/**
	 * Minimum number of fields a line must split into; it also equals the number of fields
	 * importSeal reads, so any fields after the eleventh are ignored.
	 */
	public final int TokenCounterMax = 11;
	public final String TokenDelimit = ";";

	private String m_fileName;
	private String m_dateSealing;
	private String m_timeSealing;
	private String m_firmwareVersion;
	private String m_sealerSN;
	private String m_IDSealing;
	private float  m_temperatureSealing;
	private float  m_durationSealing;
	private float  m_pressureSealing;
	private String m_IDSessionSealing;
	private String m_IDOperator;
	private int  m_resultSealing;
	
	public boolean importSeal(String lineToImport) {
		
		int i;
		i = 0;
		boolean result;
		String[] support;
		
		result = false;

		// String.split treats the delimiter as a regular expression and drops trailing empty
		// strings, so a line ending in empty fields can come out shorter than eleven and be
		// rejected below.
		support = lineToImport.split(TokenDelimit);
				
		if (support.length < TokenCounterMax) {
			
			return(result);
		}
		
		try {
			// Each setter runs even after result turns false, so a rejected line can still leave
			// this record partly or fully overwritten; only a NumberFormatException stops the
			// sequence early.
			result = !support[i].isEmpty();
			setDateSealing(support[i++]);
			
				result = result && !support[i].isEmpty();
				setTimeSealing(support[i++]);
			
					result = result && !support[i].isEmpty();
					setFirmwareVersion(support[i++]);
				
						result = result && !support[i].isEmpty();
						setSealerSN(support[i++]);
					
							result = result && !support[i].isEmpty();
							setIDSealing(support[i++]);
					
								result = result && !support[i].isEmpty();
								setTemperatureSealing(Float.parseFloat(support[i++]));
						
								result = result && !support[i].isEmpty();
								setDurationSealing(Float.parseFloat(support[i++]));
							
								result = result && !support[i].isEmpty();
								setPressureSealing(Float.parseFloat(support[i++]));							
							
									result = result && !support[i].isEmpty();
									setIDSessionSealing(support[i++]);
									
										// The operator ID is the one field allowed to be empty:
										// a;b;c;d;e;1.5;2;3;f;;0 splits into eleven tokens, leaves
										// the operator empty and still returns true.
										setIDOperator(support[i++]);
										
											result = result && !support[i].isEmpty();
											setResultSealing(Integer.parseInt(support[i++]));
		} catch (NumberFormatException e) {
			// an empty or non-numeric value
			result = false;
		}
							
		return(result);
	}	
	
	public String getDateSealing() {
		return m_dateSealing;
	}

	public void setDateSealing(String dateSealing) {
		m_dateSealing = dateSealing;
	}

	public String getTimeSealing() {
		return m_timeSealing;
	}

	public void setTimeSealing(String timeSealing) {
		m_timeSealing = timeSealing;
	}

	public String getFirmwareVersion() {
		return m_firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		m_firmwareVersion = firmwareVersion;
	}

	public String getSealerSN() {
		return m_sealerSN;
	}

	public void setSealerSN(String sealerSN) {
		m_sealerSN = sealerSN;
	}

	public String getIDSealing() {
		return m_IDSealing;
	}

	public void setIDSealing(String IDSealing) {
		m_IDSealing = IDSealing;
	}

	public float getTemperatureSealing() {
		return m_temperatureSealing;
	}

	public void setTemperatureSealing(float temperatureSealing) {
		m_temperatureSealing = temperatureSealing;
	}

	public float getDurationSealing() {
		return m_durationSealing;
	}

	public void setDurationSealing(float durationSealing) {
		m_durationSealing = durationSealing;
	}

	public float getPressureSealing() {
		return m_pressureSealing;
	}

	public void setPressureSealing(float pressureSealing) {
		m_pressureSealing = pressureSealing;
	}

	public String getIDSessionSealing() {
		return m_IDSessionSealing;
	}

	public void setIDSessionSealing(String idSealing) {
		m_IDSessionSealing = idSealing;
	}

	public String getIDOperator() {
		return m_IDOperator;
	}

	public void setIDOperator(String idOperator) {
		m_IDOperator = idOperator;
	}

	public int getResultSealing() {
		return m_resultSealing;
	}

	public void setResultSealing(int resultSealing) {
		m_resultSealing = resultSealing;
	}

	public String getFileName() {
		return m_fileName;
	}

	public void setFileName(String fileName) {
		m_fileName = fileName;
	}
   
}
