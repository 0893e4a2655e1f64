package com.adwo.adsdk;

import android.app.Activity;

/**
 * Stand-in for the splash ad SDK's ad screen (an ad service, not rebuilt here): a plain activity.
 */
public class AdwoSplashAdActivity extends Activity {
}
