/*
 * Four callbacks report success or failure for first and refreshed ads.
 */
package com.telrilio.am;

import com.telrilio.Show;

public interface AdListener {
	void onReceiveAd(Show showObj);

	void onFailedToReceiveAd(Show showObj);

	void onReceiveRefreshedAd(Show showObj);

	void onFailedToReceiveRefreshedAd(Show showObj);
}
