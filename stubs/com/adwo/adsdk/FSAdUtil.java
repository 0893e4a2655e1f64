package com.adwo.adsdk;

import android.app.Activity;

/**
 * Stand-in for the splash ad SDK's loader (an ad service, not rebuilt here). There is no ad server
 * here, so every load tells the listener that no ad is available.
 */
public class FSAdUtil {
	public static final int NO_AD = 1;
	private static final FSAdUtil instance = new FSAdUtil();
	private SplashAdListener listener;

	public static FSAdUtil getInstance() {
		return instance;
	}

	public void setSplashAdListener(SplashAdListener splashAdListener) {
		listener = splashAdListener;
	}

	public void loadAd(Activity activity, String pid, boolean testMode) {
		if (listener != null) listener.onFailedToReceiveAd(new ErrorCode(NO_AD, "No ad available"));
	}
}
