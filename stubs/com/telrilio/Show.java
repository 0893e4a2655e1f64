package com.telrilio;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.telrilio.am.AdListener;
import com.telrilio.am.AdRequest;
import com.telrilio.am.AdSize;

/**
 * Stand-in for the ad SDK's banner view (an ad service, not rebuilt here): a plain grey view of a
 * fixed banner height. Like a banner that fills itself, it reports an ad once it is attached to
 * the window, and each loadAd brings a refreshed ad.
 */
public class Show extends View {
	private static final int BANNER_HEIGHT = 50;
	private AdListener listener;

	public Show(Activity activity, AdSize size, String publisherId) {
		super(activity);
		setMinimumHeight(BANNER_HEIGHT);
		setBackgroundColor(Color.GRAY);
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) listener.onReceiveRefreshedAd(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null) listener.onReceiveAd(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(BANNER_HEIGHT, heightMeasureSpec));
	}
}
