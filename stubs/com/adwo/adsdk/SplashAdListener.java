package com.adwo.adsdk;

/**
 * Stand-in for the splash ad SDK's listener (an ad service, not rebuilt here).
 */
public interface SplashAdListener {
	void onReceiveAd(FSAd fsAd);

	void onFailedToReceiveAd(ErrorCode errorCode);
}
