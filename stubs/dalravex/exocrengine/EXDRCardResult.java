// Stand-in for the engine's driving-licence result (not served here).
package dalravex.exocrengine;

public class EXDRCardResult extends EXCardResult {
	public String szName = "", szSex = "", szNation = "", szCardID = "", szAddress = "", szBirth = "", szIssue = "", szClass = "", szValid = "";

	public static EXDRCardResult decode(byte[] buf, int len) {
		if (len <= 0) {
			return null;
		}
		String[] f = fields(buf, len, 9);
		EXDRCardResult result = new EXDRCardResult();
		result.szName = f[0];
		result.szSex = f[1];
		result.szNation = f[2];
		result.szCardID = f[3];
		result.szAddress = f[4];
		result.szBirth = f[5];
		result.szIssue = f[6];
		result.szClass = f[7];
		result.szValid = f[8];
		return result;
	}
}
