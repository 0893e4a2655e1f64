/*
 * Splash activity that loads an ad on its first resume, shows it in the ad SDK's activity, then
 * opens the game activity and finishes. The static isFirst flag, set to 1 by onCreate and cleared
 * by showAd, makes onResume choose between loading the ad and moving on. A failed load, a skip
 * result, or any later resume that is not already finishing each call goNext.
 */
package com.valnofen.CornerChaosFree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adwo.adsdk.AdwoSplashAdActivity;
import com.adwo.adsdk.ErrorCode;
import com.adwo.adsdk.FSAd;
import com.adwo.adsdk.FSAdUtil;
import com.adwo.adsdk.SplashAdListener;
import com.umeng.analytics.MobclickAgent;

public class SplashMe extends Activity implements SplashAdListener {

	private FSAdUtil adUtil;
	private String Adwo_PID = "YOUR_ADWO_PID";
	private static final int SPLASH_AD_REQUEST = 10;
	private static final int AD_SKIP = 998;
 
	private static int isFirst = 1;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initValue();
		adUtil = FSAdUtil.getInstance();
		adUtil.setSplashAdListener(this);
	}

	private void showAd() {
		// Cleared first so the resume after the ad activity closes goes to goNext rather than
		// loading again.
		isFirst = 0;
		adUtil.loadAd(this, Adwo_PID, true);
	}

	private void goNext() {
		Log.d("trace", "goNext()");
		Intent intent = new Intent(this, CornerChaosFree.class);
		startActivity(intent);
		// Finishing drops the splash from the back stack, so Back from the game does not return
		// here.
		finish();
	}

	@Override
	protected void onResume() {
		Log.d("trace", "onResume() isFirst: " + isFirst);
		super.onResume();
		MobclickAgent.onResume(this);
		// First resume requests the ad; any later resume leaves the splash, unless it already left.
		if (1 == isFirst) {
			showAd();
		} else if (!isFinishing()) {
			goNext();
		}
	}

	@Override
	public void onPause() {
		Log.d("trace", "onPause() isFirst: " + isFirst);
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		Log.d("trace", "onDestroy() isFirst: " + isFirst);
		super.onDestroy();
	}

	private void initValue() {
		Log.d("trace", "initValue() isFirst: " + isFirst);
		isFirst = 1;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("trace", "onActivityResult() requestCode: " + requestCode);
		switch (requestCode) {
		case SPLASH_AD_REQUEST:
			// Other result codes do nothing here; the onResume that follows still calls goNext
			// because isFirst is 0.
			if (resultCode == AD_SKIP) {
				goNext();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailedToReceiveAd(ErrorCode errorCode) {
		Log.d("trace", "onFailedToReceiveAd(), " + errorCode.getErrorString()
				+ ": " + errorCode.getErrorCode());
		goNext();
	}

	@Override
	public void onReceiveAd(FSAd fsAd) {
		Log.d("trace", "onReceiveAd() in");
		if (null != fsAd) {
			Intent intent = new Intent(this, AdwoSplashAdActivity.class);
			intent.putExtra("FSAd", fsAd);
			startActivityForResult(intent, SPLASH_AD_REQUEST);
		} else {
			Log.d("trace", "fsAd is null");
		}
	}
}
