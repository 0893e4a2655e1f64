package Ixvalia;

import android.view.View;

import com.telrilio.Show;
import com.telrilio.am.SimpleAdListener;

/**
 * Listen for asynchronous ad request events. onFailedToReceiveAd is called when the ad request
 * fails to return an ad. onFailedToReceiveRefreshedAd is called when the ad request
 * fails to return a new ad after a refresh. onReceiveAd is called when an ad is received. onReceiveRefreshedAd is
 * called when a refreshed ad is received.
 */
class IxvaliaAdListener extends SimpleAdListener
{
	/**
	 * Failures only log; the ad view keeps whatever visibility it had.
	 */
	public void onFailedToReceiveAd(Show adView) {
		MandLog.dbgmsg("### failed to receive ad");
	}
	
	public void onFailedToReceiveRefreshedAd(Show adView) {
		MandLog.dbgmsg("### failed to receive refreshed ad");
	}
	
	public void onReceiveAd(Show adView) {
		MandLog.dbgmsg("### receive ad");
		adView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A refreshed ad may change height, so the space reserved on the native side is recomputed.
	 */
	public void onReceiveRefreshedAd(Show adView) {
		MandLog.dbgmsg("### receive refreshed ad");
		adView.setVisibility(View.VISIBLE);
        IxvaliaAds.reserveAdSpace();
	}
}
