/*
 * Places one banner ad view at the top of a layout and keeps all ad state in static fields shared
 * by the listener, the app's handler and native code. buildAdView must run before the other
 * methods touch myAdView. reserveAdSpace passes the banner's pixel height to native code, and when
 * the height is still unknown it posts CHECK_ADS_HEIGHT so that checkAdHeight can try again later.
 * refreshAds loads a new ad at most once per 90 seconds of uptime.
 */
package Ixvalia;

import android.app.Activity;
import android.location.Location;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import com.telrilio.Show;
import com.telrilio.am.AdRequest;
import com.telrilio.am.AdSize;

class IxvaliaAds {
	
	
	private static Show myAdView = null;
	private static IxvaliaAdListener myAdListener = null;
	/**
	 * Uptime in milliseconds of the last real loadAd call. It starts at 0, so the first refresh
	 * passes the 90-second test once the device has been up that long.
	 */
	private static long TimeOfLastAdRefresh = 0;
	private static boolean AdsEnabled = false;
	private static AdRequest myAdRequest = null;
	/**
	 * Set by the first nonzero height. After that, checkAdHeight does nothing.
	 */
	private static boolean AdSizeDetected = false;
	
    public static boolean buildAdView(Activity Activ, RelativeLayout layout, String PublisherID) 
    {
    	MandLog.dbgmsg("buildAdView( UD = " + PublisherID + " );");
    	
    	// Banner-sized view, anchored top-center with wrap-content size.
    	myAdView = new Show( Activ, AdSize.BANNER, PublisherID );
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(myAdView, adParams);
        
        // Build the AdRequest
        myAdRequest = new AdRequest();
        
        // AdsEnabled gates refreshAds, checkAdHeight and setAdsLocation, and it is only set here.
        AdsEnabled = true;
        myAdListener = new IxvaliaAdListener();
        myAdView.setAdListener( myAdListener );
        myAdView.setEnabled( true );
        myAdView.setVisibility(View.VISIBLE);
        
        return true;
    }
    
    
    public static void reserveAdSpace()
    {
    	myAdView.setVisibility( View.VISIBLE );
    	myAdView.setEnabled( true );
    	
    	// getHeight is 0 until the view has been laid out, for example right after an ad arrives.
    	int AdHeight = myAdView.getHeight();
    	
    	if (AdHeight > 0) {
    		MandLog.dbgmsg("### AdSize updated to: " + AdHeight);
    		if (!AdSizeDetected) {
    			MandLog.dbgmsg("### AdSize UPDATED!");
    			AdSizeDetected = true;
        	}
    	} else {
    		MandLog.dbgmsg("### AdSize Not Yet Known...");
    		// Posting to the handler runs checkAdHeight on a later pass of the message loop, after
    		// layout may have finished. checkAdHeight does not post again, so if the height is
    		// still 0 then, nothing more happens until reserveAdSpace is called again.
    		IxvaliaApp.myHandler.sendEmptyMessage(IxvaliaApp.CHECK_ADS_HEIGHT);
    	}
    		
    	// Native code receives the height even when it is still 0.
    	nativeReserveAdSpace( AdHeight );
    }	
    
    
    
    public static void checkAdHeight()
    {
    	// Once a nonzero height has been recorded, further calls are no-ops.
    	if (AdsEnabled && !AdSizeDetected) {
    		int AdHeight = myAdView.getHeight();
        	
        	if (AdHeight > 0) {
        		MandLog.dbgmsg("### AdSize updated to: " + AdHeight);
        		AdSizeDetected = true;
        		nativeReserveAdSpace( AdHeight );
        	}
    	}
    }
    
	
	
	public static void setAdsLocation( Location newloc )
	{
		// Only logs; the location is not passed to the ad request.
		if (AdsEnabled) {
			MandLog.dbgmsg("### Updating Location for future Ads");
		}
	}
	
	
	
    /*************************************************************************************************
     * refreshAds
     * 
     * Returns: false if a refresh was requested too soon after the last one, else true
     * 
     * Requests a fresh ad.
     * 
     *************************************************************************************************/
    public static boolean refreshAds( String Keywords ) {
    	// Only Refresh Ads if 90 seconds have passed since the last attempt
    	boolean result = true;
    	if (AdsEnabled) {
    		// Example: a last load at uptime 100000 ms checked at 150000 ms gives 50 s, so nothing
    		// loads and the result is false. Checked at 190000 ms it gives 90 s and the load
    		// proceeds.
    		if (getSecondsSinceLastAdRefresh() < 90) {
    			MandLog.dbgmsg("### Too soon for a new ad: " + getSecondsSinceLastAdRefresh() + " seconds.");
    			result = false;
    		}else {
    			myAdView.setEnabled( true );       
    			MandLog.dbgmsg("### requestFreshAd('" + Keywords + "')" );
    			myAdView.loadAd( myAdRequest );
    			// The timestamp changes only on a real load, so refused requests do not push the
    			// window back.
    			TimeOfLastAdRefresh = SystemClock.uptimeMillis();
    		}
    	}
    	
    	// Also returns true when ads are disabled, because nothing was refused.
    	return result;
    }
    
    
    public static long getSecondsSinceLastAdRefresh() {
        // Integer division truncates, so 89999 ms counts as 89 seconds.
        return (SystemClock.uptimeMillis() - TimeOfLastAdRefresh) / 1000;
    }
    
	
	/****************************************************************************
	 * Native function calls.
	 ****************************************************************************/
	private static native void nativeReserveAdSpace( int height );
}
