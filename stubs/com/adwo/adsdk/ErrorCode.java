package com.adwo.adsdk;

/**
 * Stand-in for the splash ad SDK's error report (an ad service, not rebuilt here).
 */
public class ErrorCode {
	private final int code;
	private final String text;

	public ErrorCode(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getErrorCode() {
		return code;
	}

	public String getErrorString() {
		return text;
	}
}
