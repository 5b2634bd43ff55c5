// Stand-in for the engine's ID-card result (not served here).
package dalravex.exocrengine;

public class EXIDCardResult extends EXCardResult {
	public String szName = "", szSex = "", szNation = "", szBirth = "", szAddress = "", szCodeID = "", szAuthority = "", szValidity = "";

	public static EXIDCardResult decode(byte[] buf, int len) {
		if (len <= 0) {
			return null;
		}
		String[] f = fields(buf, len, 8);
		EXIDCardResult result = new EXIDCardResult();
		result.szName = f[0];
		result.szSex = f[1];
		result.szNation = f[2];
		result.szBirth = f[3];
		result.szAddress = f[4];
		result.szCodeID = f[5];
		result.szAuthority = f[6];
		result.szValidity = f[7];
		return result;
	}
}
