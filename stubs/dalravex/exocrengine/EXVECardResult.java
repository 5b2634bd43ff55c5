// Stand-in for the engine's vehicle-licence result (not served here).
package dalravex.exocrengine;

public class EXVECardResult extends EXCardResult {
	public String szPlateNo = "", szVehicleType = "", szOwner = "", szAddress = "", szModel = "", szUseCharacter = "", szEngineNo = "", szVIN = "", szRegisterDate = "", szIssueDate = "";

	public static EXVECardResult decode(byte[] buf, int len) {
		if (len <= 0) {
			return null;
		}
		String[] f = fields(buf, len, 10);
		EXVECardResult result = new EXVECardResult();
		result.szPlateNo = f[0];
		result.szVehicleType = f[1];
		result.szOwner = f[2];
		result.szAddress = f[3];
		result.szModel = f[4];
		result.szUseCharacter = f[5];
		result.szEngineNo = f[6];
		result.szVIN = f[7];
		result.szRegisterDate = f[8];
		result.szIssueDate = f[9];
		return result;
	}
}
