/*
 * Gives each AdListener callback an empty body, so a subclass overrides only the events it cares
 * about.
 */
package com.telrilio.am;

import com.telrilio.Show;

public abstract class SimpleAdListener implements AdListener {
	@Override
	public void onReceiveAd(Show showObj) {
	}

	@Override
	public void onFailedToReceiveAd(Show showObj) {
	}

	@Override
	public void onReceiveRefreshedAd(Show showObj) {
	}

	@Override
	public void onFailedToReceiveRefreshedAd(Show showObj) {
	}
}
