package com.google.android.vending.licensing;

/**
 * Stand-in for the licence check library's obfuscator of stored licence data (the licence server
 * is not rebuilt here): nothing is stored, so it holds nothing.
 */
public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
