/*
 * Turns a JSON response string into a fixed set of string fields and exposes them through
 * read-only getters. The constructor is the only writer. It parses the text once, copies each
 * known key that is present, and leaves every other field null. Callers construct the object with
 * the raw response and then read whichever getters they need. A null getter result means the key
 * was absent or parsing stopped before reaching it. The class is Serializable, so a parsed result
 * can be put into a Bundle or Intent extra and read back without reparsing.
 */
package hkrt.icardpay.swip;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitParser0003 implements Serializable {
	/**
	 * Keep this value fixed so that serialized instances stay readable. Change it only if the
	 * field set changes incompatibly.
	 */
	private static final long serialVersionUID = -4140316321171727061L;

	/**
	 * Every field holds the raw string from the JSON key of the same spelling, or null when that
	 * key was not present. Names are matched case-sensitively, so a key like "rspcod" would not
	 * fill RSPCOD.
	 */
	private String RETTRANSCOD;
	private String RSPCD;
	private String TXNCOD;
	private String CHLTERMID;
	private String PWD;
	private String TERMID;
	private String FILED5;
	private String ACCNO;
	private String TXAMT;
	private String PAYACNO;
	private String SIGNATURE;
	private String USRID;
	private String TERMTYP;
	private String PAYORDNO;
	private String RSPMSG;
	private String MERCIDZMT;
	private String SYSCOD;
	private String MERNO;
	private String CHECKCODE;
	private String CHLCD;
	private String CPSCOD;
	private String PRDORDNO;
	private String CHLID;
	private String PHONEID;
	private String BANKCODE;
	private String ORDAMT;
	private String TRADECODE;
	private String TACCDT;
	private String TRCD;
	private String LOGIN_NAME;
	private String PAYTYPE;
	private String RSPCOD;
	private String CHLNAME;
	private String TRDT;
	private String PASSWD;
	private String ISPROXY;
	private String LOGINNAME;
	private String MAC;
	private String USERID;

	/**
	 * Parses result and assigns fields in declaration order, with one guarded read per key.
	 * Nothing is validated or converted, so amounts and dates stay in whatever text form the
	 * sender used. Errors do not reach the caller: a JSONException is caught here and the object
	 * is still created.
	 */
	public CommitParser0003(String result) {
		try {
			// If result is not a valid JSON object, this line throws, the catch below runs, and
			// every field stays null. For example, an HTML error page passed in yields an object
			// whose getters all return null.
			JSONObject responseJSON = new JSONObject(result);
			// The has check keeps absent keys from throwing. A response like
			// {"RSPCOD":"00","RSPMSG":"ok"} sets just those two fields and leaves the other
			// thirty-seven null.
			if (responseJSON.has("RETTRANSCOD"))
				RETTRANSCOD = responseJSON.getString("RETTRANSCOD");
			if (responseJSON.has("RSPCD"))
				RSPCD = responseJSON.getString("RSPCD");
			if (responseJSON.has("TXNCOD"))
				TXNCOD = responseJSON.getString("TXNCOD");
			if (responseJSON.has("CHLTERMID"))
				CHLTERMID = responseJSON.getString("CHLTERMID");
			if (responseJSON.has("PWD"))
				PWD = responseJSON.getString("PWD");
			if (responseJSON.has("TERMID"))
				TERMID = responseJSON.getString("TERMID");
			if (responseJSON.has("FILED5"))
				FILED5 = responseJSON.getString("FILED5");
			if (responseJSON.has("ACCNO"))
				ACCNO = responseJSON.getString("ACCNO");
			if (responseJSON.has("TXAMT"))
				TXAMT = responseJSON.getString("TXAMT");
			if (responseJSON.has("PAYACNO"))
				PAYACNO = responseJSON.getString("PAYACNO");
			if (responseJSON.has("SIGNATURE"))
				SIGNATURE = responseJSON.getString("SIGNATURE");
			if (responseJSON.has("USRID"))
				USRID = responseJSON.getString("USRID");
			if (responseJSON.has("TERMTYP"))
				TERMTYP = responseJSON.getString("TERMTYP");
			if (responseJSON.has("PAYORDNO"))
				PAYORDNO = responseJSON.getString("PAYORDNO");
			if (responseJSON.has("RSPMSG"))
				RSPMSG = responseJSON.getString("RSPMSG");
			if (responseJSON.has("MERCIDZMT"))
				MERCIDZMT = responseJSON.getString("MERCIDZMT");
			if (responseJSON.has("SYSCOD"))
				SYSCOD = responseJSON.getString("SYSCOD");
			if (responseJSON.has("MERNO"))
				MERNO = responseJSON.getString("MERNO");
			if (responseJSON.has("CHECKCODE"))
				CHECKCODE = responseJSON.getString("CHECKCODE");
			if (responseJSON.has("CHLCD"))
				CHLCD = responseJSON.getString("CHLCD");
			if (responseJSON.has("CPSCOD"))
				CPSCOD = responseJSON.getString("CPSCOD");
			if (responseJSON.has("PRDORDNO"))
				PRDORDNO = responseJSON.getString("PRDORDNO");
			if (responseJSON.has("CHLID"))
				CHLID = responseJSON.getString("CHLID");
			if (responseJSON.has("PHONEID"))
				PHONEID = responseJSON.getString("PHONEID");
			if (responseJSON.has("BANKCODE"))
				BANKCODE = responseJSON.getString("BANKCODE");
			if (responseJSON.has("ORDAMT"))
				ORDAMT = responseJSON.getString("ORDAMT");
			if (responseJSON.has("TRADECODE"))
				TRADECODE = responseJSON.getString("TRADECODE");
			if (responseJSON.has("TACCDT"))
				TACCDT = responseJSON.getString("TACCDT");
			if (responseJSON.has("TRCD"))
				TRCD = responseJSON.getString("TRCD");
			if (responseJSON.has("LOGIN_NAME"))
				LOGIN_NAME = responseJSON.getString("LOGIN_NAME");
			if (responseJSON.has("PAYTYPE"))
				PAYTYPE = responseJSON.getString("PAYTYPE");
			// RSPCOD and RSPCD are read as separate keys, with no fallback between them. The same
			// holds for USRID and USERID, PWD and PASSWD, and LOGIN_NAME and LOGINNAME, so a
			// caller must read the getter matching the key the sender actually uses.
			if (responseJSON.has("RSPCOD"))
				RSPCOD = responseJSON.getString("RSPCOD");
			if (responseJSON.has("CHLNAME"))
				CHLNAME = responseJSON.getString("CHLNAME");
			if (responseJSON.has("TRDT"))
				TRDT = responseJSON.getString("TRDT");
			if (responseJSON.has("PASSWD"))
				PASSWD = responseJSON.getString("PASSWD");
			if (responseJSON.has("ISPROXY"))
				ISPROXY = responseJSON.getString("ISPROXY");
			if (responseJSON.has("LOGINNAME"))
				LOGINNAME = responseJSON.getString("LOGINNAME");
			if (responseJSON.has("MAC"))
				MAC = responseJSON.getString("MAC");
			if (responseJSON.has("USERID"))
				USERID = responseJSON.getString("USERID");
		} catch (JSONException e) {
			// Only a stack trace is printed. Fields assigned before the failing read keep their
			// values and later ones stay null, so a partly filled object looks the same to callers
			// as a response that simply lacked those keys.
			e.printStackTrace();
		}
	}

	/**
	 * Like every getter below, returns the stored string as-is, or null when the key was missing
	 * or parsing failed.
	 */
	public String getRETTRANSCOD() {
		return RETTRANSCOD;
	}

	public String getRSPCD() {
		return RSPCD;
	}

	public String getTXNCOD() {
		return TXNCOD;
	}

	public String getCHLTERMID() {
		return CHLTERMID;
	}

	public String getPWD() {
		return PWD;
	}

	public String getTERMID() {
		return TERMID;
	}

	public String getFILED5() {
		return FILED5;
	}

	public String getACCNO() {
		return ACCNO;
	}

	public String getTXAMT() {
		return TXAMT;
	}

	public String getPAYACNO() {
		return PAYACNO;
	}

	public String getSIGNATURE() {
		return SIGNATURE;
	}

	public String getUSRID() {
		return USRID;
	}

	public String getTERMTYP() {
		return TERMTYP;
	}

	public String getPAYORDNO() {
		return PAYORDNO;
	}

	public String getRSPMSG() {
		return RSPMSG;
	}

	public String getMERCIDZMT() {
		return MERCIDZMT;
	}

	public String getSYSCOD() {
		return SYSCOD;
	}

	public String getMERNO() {
		return MERNO;
	}

	public String getCHECKCODE() {
		return CHECKCODE;
	}

	public String getCHLCD() {
		return CHLCD;
	}

	public String getCPSCOD() {
		return CPSCOD;
	}

	public String getPRDORDNO() {
		return PRDORDNO;
	}

	public String getCHLID() {
		return CHLID;
	}

	public String getPHONEID() {
		return PHONEID;
	}

	public String getBANKCODE() {
		return BANKCODE;
	}

	public String getORDAMT() {
		return ORDAMT;
	}

	public String getTRADECODE() {
		return TRADECODE;
	}

	public String getTACCDT() {
		return TACCDT;
	}

	public String getTRCD() {
		return TRCD;
	}

	public String getLOGIN_NAME() {
		return LOGIN_NAME;
	}

	public String getPAYTYPE() {
		return PAYTYPE;
	}

	public String getRSPCOD() {
		return RSPCOD;
	}

	public String getCHLNAME() {
		return CHLNAME;
	}

	public String getTRDT() {
		return TRDT;
	}

	public String getPASSWD() {
		return PASSWD;
	}

	public String getISPROXY() {
		return ISPROXY;
	}

	public String getLOGINNAME() {
		return LOGINNAME;
	}

	public String getMAC() {
		return MAC;
	}

	public String getUSERID() {
		return USERID;
	}

	@Override
	public String toString() {
		// Builds a single-line dump of all thirty-nine fields in declaration order. String
		// concatenation prints absent fields as "null" rather than skipping them.
		return "CommitParser0003 [RETTRANSCOD=" + RETTRANSCOD + ", RSPCD="
				+ RSPCD + ", TXNCOD=" + TXNCOD + ", CHLTERMID=" + CHLTERMID
				+ ", PWD=" + PWD + ", TERMID=" + TERMID + ", FILED5=" + FILED5
				+ ", ACCNO=" + ACCNO + ", TXAMT=" + TXAMT + ", PAYACNO="
				+ PAYACNO + ", SIGNATURE=" + SIGNATURE + ", USRID=" + USRID
				+ ", TERMTYP=" + TERMTYP + ", PAYORDNO=" + PAYORDNO
				+ ", RSPMSG=" + RSPMSG + ", MERCIDZMT=" + MERCIDZMT
				+ ", SYSCOD=" + SYSCOD + ", MERNO=" + MERNO + ", CHECKCODE="
				+ CHECKCODE + ", CHLCD=" + CHLCD + ", CPSCOD=" + CPSCOD
				+ ", PRDORDNO=" + PRDORDNO + ", CHLID=" + CHLID + ", PHONEID="
				+ PHONEID + ", BANKCODE=" + BANKCODE + ", ORDAMT=" + ORDAMT
				+ ", TRADECODE=" + TRADECODE + ", TACCDT=" + TACCDT + ", TRCD="
				+ TRCD + ", LOGIN_NAME=" + LOGIN_NAME + ", PAYTYPE=" + PAYTYPE
				+ ", RSPCOD=" + RSPCOD + ", CHLNAME=" + CHLNAME + ", TRDT="
				+ TRDT + ", PASSWD=" + PASSWD + ", ISPROXY=" + ISPROXY
				+ ", LOGINNAME=" + LOGINNAME + ", MAC=" + MAC + ", USERID="
				+ USERID + "]";
	}
}
