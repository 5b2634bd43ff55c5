/*
 * Reads the engine's version text through a native call into a 128-byte buffer, cut at the first
 * zero byte and decoded as GB2312. A single instance is created lazily by the holder class.
 */
package dalravex.engine;

import dalravex.exocrengine.DALRAVEXEngine;

import java.io.UnsupportedEncodingException;

/**
 * Reports the recognition engine's version; the screens read its licence date from it.
 */
public class EngineManager {

	private static class LazyHolder {
		private static EngineManager INSTANCE = new EngineManager();
	}

	public static EngineManager getInstance() {
		return LazyHolder.INSTANCE;
	}

	public String getSDKVersion() {
		byte[] versionData = new byte[128];
		// A non-zero native status gives "", as does a JVM without GB2312.
		if (DALRAVEXEngine.nativeGetVersion(versionData) != 0) {
			return "";
		}
		int len = 0;
		// The length is counted up to the first zero byte, or 128 if there is none. For example,
		// bytes 'a','b','c',0 give a length of 3.
		while (len < versionData.length && versionData[len] != 0) {
			len++;
		}
		try {
			return new String(versionData, 0, len, "GB2312");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
