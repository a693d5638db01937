/**
 * Holds one import/export result as a seal count and an error string, where an empty error means
 * success; construction and reset both give 0 and an empty string.
 */
public class ImportExportReport
{
	private int m_sealsNumber;
	private String m_error;
	
	public ImportExportReport()
	{
		setSealsNumber(0);
		setError(new String());
	}

	public void reset()
	{
		m_sealsNumber = 0;
		m_error = "";
	}

	public int getSealsNumber()
	{
		return m_sealsNumber;
	}

	public void setSealsNumber(int sealsNumber)
	{
		this.m_sealsNumber = sealsNumber;
	}

	public String getError()
	{
		return m_error;
	}

	public void setError(String error)
	{
		this.m_error = error;
	}
		
}
