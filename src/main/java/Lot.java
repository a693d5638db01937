/*
 * Groups seals from one sealing session, keyed by firmware version, sealer serial number and
 * session ID. The first imported seal sets those three values, and later seals must match all
 * three. A lot also turns a raw file name into a display name by mapping the code after the first
 * underscore to a readable label.
 */
import java.util.ArrayList;
import java.util.List;

public class Lot {
	public final String STERILE = "00";
	public final String CUSTOM = "01";
	public final String SEAL_CHEACK = "12";
	public final String PEEL_TEST = "13";
	public final String VALID_PROG = "14";
	
	public final String TOKEN_UNDERSCORE = "_";
	
	public final String TOKEN_STERILE = "Standard";
	public final String TOKEN_CUSTOM = "Custom";
	public final String TOKEN_SEAL_CHEACK = "Seal Check";
	public final String TOKEN_PEEL_TEST = "Peel test";
	public final String TOKEN_VALID_PROG = "Validation Program";
	
	private String m_lotID = new String();
	private String m_lotFileName = new String();
	private String m_firwareVersion = new String();
	private String m_sealerSN = new String();
	
	private List<Seal> m_lotSeals = new ArrayList<>();
	
	/**
	 * The header counts as unset only while all three fields are empty. A seal that differs in any
	 * field empties the list and returns false, but the first seal's header values stay, so later
	 * seals are still compared against them.
	 */
	public boolean importSeal(Seal singleSeal){
		if(this.getFirwareVersion().isEmpty() && this.getSealerSN().isEmpty() && this.getLotID().isEmpty()){
			this.setFirwareVersion(singleSeal.getFirmwareVersion());
			this.setSealerSN(singleSeal.getSealerSN());
			this.setLotID(singleSeal.getIDSessionSealing());
		}
		else{
			if(!(this.getFirwareVersion().equals(singleSeal.getFirmwareVersion())) || !(this.getSealerSN().equals(singleSeal.getSealerSN())) || !(this.getLotID().equals(singleSeal.getIDSessionSealing())) ){
				m_lotSeals.clear();
				return false;
			} 
		}
		
		return m_lotSeals.add(singleSeal);
	}
	
	/**
	 * Keeps each distinct sealing date in the order first seen; an empty lot gives an empty list.
	 */
	public List<String> getDifferentDateInLot(){
		int i = 0;
		List<String> suppList = new ArrayList<String>();
		for(i= 0; i < m_lotSeals.size(); i++){
			Seal supportSeal = m_lotSeals.get(i);
			if(!suppList.contains(supportSeal.getDateSealing())){
				suppList.add(supportSeal.getDateSealing());
			} 
		}
		
		return suppList;
	}
	
	public String getLotID() {
		return m_lotID;
	}
	public void setLotID(String lotID) {
		this.m_lotID = lotID;
	}
	public String getLotFileName() {
		return m_lotFileName;
	}
	public void setLotFileName(String lotFileName) {
		String name;
		String code;
		
		// Needs at least one underscore, otherwise parts[1] throws ArrayIndexOutOfBoundsException;
		// the limit of 2 keeps any later underscores inside codeExtension.
		String[] parts = lotFileName.split(TOKEN_UNDERSCORE, 2);
		name = parts[0];
		String codeExtension = parts[1];
		
		// Codes are tested with contains in this order, and the first match wins: "LOT7_12.csv"
		// becomes "LOT7_Seal Check".
		if(codeExtension.contains(STERILE)){
			name += TOKEN_UNDERSCORE + TOKEN_STERILE;
		}else if(codeExtension.contains(CUSTOM)){
			name += TOKEN_UNDERSCORE + TOKEN_CUSTOM;
		}else if(codeExtension.contains(SEAL_CHEACK)){
			name += TOKEN_UNDERSCORE + TOKEN_SEAL_CHEACK;
		}else if(codeExtension.contains(PEEL_TEST)){
			name += TOKEN_UNDERSCORE + TOKEN_PEEL_TEST;
		}else if(codeExtension.contains(VALID_PROG)){
			name += TOKEN_UNDERSCORE + TOKEN_VALID_PROG;
		}else{
			// With no known code, the text before the first dot is kept: "LOT7_99.csv" becomes
			// "LOT7_99".
			String exts[] = codeExtension.split("\\.", 2);
			code = exts[0];
			name += TOKEN_UNDERSCORE + code;
		}
		
		this.m_lotFileName = name;
	}
	public List<Seal> getLotSeals() {
		return m_lotSeals;
	}
	public void setLotSeals(List<Seal> lotSeals) {
		this.m_lotSeals = lotSeals;
	}
	public String getFirwareVersion() {
		return m_firwareVersion;
	}
	public void setFirwareVersion(String firwareVersion) {
		this.m_firwareVersion = firwareVersion;
	}
	public String getSealerSN() {
		return m_sealerSN;
	}
	public void setSealerSN(String sealerSN) {
		this.m_sealerSN = sealerSN;
	}
	
}
