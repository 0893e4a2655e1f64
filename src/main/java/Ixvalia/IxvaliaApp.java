/*
 * Bridges the game and the Android activity. The host activity forwards its lifecycle, key and
 * menu events here, and the game side calls request methods such as OpenRequester and refreshAds.
 * Each request stores its text in a static field and posts a message code. myHandler then opens
 * the dialog, refreshes the ad or acts on the license result on its own looper thread. onCreate
 * either starts licensing or calls completeSetup at once; with licensing, completeSetup runs only
 * when GOT_LICENSE_RESULT arrives with a good status. Every field is static, so all instances
 * share one state.
 */
package Ixvalia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 	This wrapper stores the interface methods between java and C++ and sets up
 * 	the game view, sound, dialogs, ads and licensing.
 */
public class IxvaliaApp {
	// Define messages to interface with native methods.
	protected final static int DISPLAY_TEXT_BOX 	= 0;
	/**
	 * These codes share myHandler with IxvaliaAds (CHECK_ADS_HEIGHT) and IxvaliaDRM
	 * (GOT_LICENSE_RESULT), so each value must stay distinct.
	 */
	protected final static int HIDE_TEXT_BOX 		= 1;
	protected final static int OPEN_REQUESTER 		= 2;
	protected final static int OPEN_QUIT_REQUESTER 	= 3;
	protected final static int OPEN_PROGRESS 		= 4;
	protected final static int CLOSE_PROGRESS 		= 5;
	protected final static int REFRESH_ADS 			= 6;
	protected final static int GOT_LICENSE_RESULT	= 7;
	protected final static int CHECK_ADS_HEIGHT		= 8;
	
	private static Activity mActiv;
	private static Context mContext;
	private static IxvaliaView mIxvaliaView = null;
	private static IxvaliaSound mIxvaliaSound = null;
	private static IxvaliaUtils mIxvaliaUtil = null;
	private static IxvaliaDialog mIxvaliaDialog = null;  
    
	/**
	 * Menu choice last inflated. It starts at -1, so the first nonzero choice always inflates.
	 */
	private static int CurrentMenu = -1;
	/**
	 * Each field holds the text for the next handler message. A second request made before that
	 * message is handled overwrites the first one's text.
	 */
	private static String NewTextEntryNeeded = "";
	private static String NewRequesterNeeded = "";
	public static String NewProgressNeeded = "";
	public static String NewRefreshAdKeywords = "";
	public static String AdMobPublisherID = "";
	public static String LicensingPublicKey = "";
	
	
	
	/**
	 * Menu resource ids set by defineMenus. The value -1 means undefined, and that menu is never
	 * inflated.
	 */
	private static int Menu_in_game 	= -1;
	private static int Menu_out_game 	= -1;
	private static int Menu_minimal		= -1;
	private static int Menu_first_id	= -1;
	
	/**
	 * Must be set through enableAds before completeSetup runs, or no ad view or location listener
	 * is created.
	 */
	private static boolean mEnableAds	= false;
	
	//Define Interface for Location Management
	private static LocationManager locmgr = null;
	private static LocationListener onLocationChange = null;
	
	/**
	 * 	@see		android.os.Handler
	 */
    public static Handler myHandler = new Handler()
	{
		/**
		 * 	@see		android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage( Message msg )
		{
			// Messages that arrive after the activity has begun finishing are dropped, such as any
			// that follow the finish call made on a failed license.
			if (!mActiv.isFinishing()) {
				// Process the message sent by the native side
				switch( msg.what ) {
					case DISPLAY_TEXT_BOX:
						MandLog.dbgmsg("handleMessage [ DISPLAY_TEXT_BOX ] = '" + NewTextEntryNeeded + "'");
						IxvaliaDialog.openNameRequester("New High Score!", "Enter your name", NewTextEntryNeeded);
						break;
					case OPEN_REQUESTER:
						IxvaliaDialog.QuitRequester = false;
						
						// break up the string into instructions
						if (NewRequesterNeeded != "") {
							// The text is pipe-separated, and split takes a regular expression, so
							// the pipe is escaped. It needs exactly four parts, e.g.
							// "Title|Text|Yes|No"; any other count opens nothing.
							String[] values = NewRequesterNeeded.split("\\|");
							if (values.length == 4)
								IxvaliaDialog.openAlertRequester(values[0], values[1], values[2], values[3]);
						}
						break;
					case OPEN_QUIT_REQUESTER:
						// The quit request shows no dialog. It sends the task to the background,
						// and the stored text is not read.
						mActiv.moveTaskToBack(true);
						break;
					case OPEN_PROGRESS:
						MandLog.dbgmsg("********** >>>> OPEN_PROGRESS");
						// Example: "Loading|Please wait" gives a title and a message, "Please
						// wait" gives a message only, and three or more parts open a dialog with
						// both blank.
						String[] values = NewProgressNeeded.split("\\|");
						switch (values.length) {
						case 1:
							IxvaliaDialog.openProgressDialog("", values[0]);
							break;
						case 2:
							IxvaliaDialog.openProgressDialog(values[0], values[1]);
							break;
						default:
							IxvaliaDialog.openProgressDialog("", "");
						}
						break;
					case CLOSE_PROGRESS:
						MandLog.dbgmsg("********** <<<< CLOSE_PROGRESS");
						IxvaliaDialog.closeProgressDialog();						
						break;
					case REFRESH_ADS:
						MandLog.dbgmsg("handleMessage REFRESH_ADS");
						// The result, false when the last refresh was too recent, is ignored here.
						IxvaliaAds.refreshAds( NewRefreshAdKeywords );
						break;
					case GOT_LICENSE_RESULT:
						MandLog.dbgmsg("Got Licence Result: " + IxvaliaDRM.Status);
						// Any status except good, whether bad or error, opens the store page for
						// this package and finishes the activity.
						if (IxvaliaDRM.Status == IxvaliaDRM.STATUS_GOOD)
							completeSetup();
						else {
							Intent marketIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+mActiv.getPackageName()));
							mActiv.startActivity(marketIntent);
							mActiv.finish();
						}
						break;
					case CHECK_ADS_HEIGHT:
						MandLog.dbgmsg("handleMessage [ CHECK_ADS_SIZE ]");
						IxvaliaAds.checkAdHeight();
						break;
				}
			}
		}
	};



	
    
    /**
     * 
     * @see		android.app.Activity
     */
	public void onCreate(Activity Activ) {
		MandLog.dbgmsg("IxvaliaApp::onCreate()");
		mActiv = Activ;
		mContext = mActiv.getBaseContext();
		mActiv.requestWindowFeature( Window.FEATURE_NO_TITLE );
		mActiv.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		if (LicensingPublicKey != "") {
			IxvaliaDRM.initLicensing(mContext,  mActiv, LicensingPublicKey);
			MandLog.dbgmsg("Waiting for Licensing...");
		} else {
			MandLog.dbgmsg("No Licensing required...");
			completeSetup();
		}	
	}
	
	
	public static void completeSetup() {
		MandLog.dbgmsg("completeSetup()");
		// Runs either from onCreate or from the handler once the license is good. Until it runs,
		// mIxvaliaView stays null and the lifecycle methods skip their work.
		mIxvaliaView = new IxvaliaView(mActiv);
		
        // Create the main layout
        RelativeLayout myLayout = new RelativeLayout( mActiv );
        myLayout.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT) );
        
        // Main layout will now have child layouts added
        MandLog.dbgmsg("addView");
        // The game view is added first, so the ad view that buildAdView adds later is drawn on top
        // of it.
        myLayout.addView( mIxvaliaView );   
        
        if (mEnableAds) {
        	// Build our interface to LocationManager
            locmgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);        
            
            // Pass location changes on to the ads
            onLocationChange = new LocationListener(){     // called upon location change
                public void onLocationChanged(Location loc){ 
                    MandLog.dbgmsg("LOC: Lat: " + loc.getLatitude() + " Long: " + loc.getLongitude());
                    IxvaliaAds.setAdsLocation(loc);
                }   
                public void onProviderDisabled(String provider){
                	MandLog.dbgmsg("LOC: onProviderDisabled()");
                }      
                public void onProviderEnabled(String provider){
                	MandLog.dbgmsg("LOC: onProviderEnabled()");
                }
                public void onStatusChanged(String provider, int status, Bundle extras){
                	MandLog.dbgmsg("LOC: onStatusChanged()");
                }
            };

            // Uses network location with no minimum time, and a minimum distance of 1000 metres
            // between updates.
            locmgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 1000F, onLocationChange);
            MandLog.dbgmsg("waiting on location...");
        	
        	// Adds the ad view to this layout before it becomes the content view.
        	IxvaliaAds.buildAdView(mActiv, myLayout, AdMobPublisherID);
        }
        
        MandLog.dbgmsg("setContentView");
		mActiv.setContentView(myLayout);
		
		TelephonyManager mTelephonyMgr = (TelephonyManager)mActiv.getSystemService(Context.TELEPHONY_SERVICE);
		if( mTelephonyMgr != null )
		{
			String mei = mTelephonyMgr.getDeviceId();
			// getDeviceId may return null, and a placeholder is passed in that case. Native code
			// gets a value only when the telephony service exists.
			if( mei == null ) mei = "NoAndroidUDID";
			nativeSetUDID( mei );
		}
		
		// Volume keys control the music stream by default; onKeyDown can switch this on each
		// press.
		mActiv.setVolumeControlStream( AudioManager.STREAM_MUSIC );
		

		MandLog.dbgmsg("Initiate sound");
		mIxvaliaSound = new IxvaliaSound();
		mIxvaliaSound.initSounds( mContext );
		
		mIxvaliaUtil	= new IxvaliaUtils();
		mIxvaliaUtil.initUtils( mContext );

		mIxvaliaDialog = new IxvaliaDialog();
		mIxvaliaDialog.initDialogs( mActiv );
		
		MandLog.dbgmsg("done...");
	}
    
    /**
     * 
     * @see		android.app.Activity
     */
    public void onPause() {
    	// mIxvaliaView is null until completeSetup has run, for example while licensing is
    	// pending; lifecycle calls are ignored until then.
    	if (mIxvaliaView != null) {
	        MandLog.dbgmsg("IxvaliaApp::onPause()");
	        // Native code is told the application ended on every pause, not only on destroy.
	        nativeApplicationEnded();
	        mIxvaliaSound.pauseAllSounds(0);
	 		mIxvaliaView.onPause();
    	}
    }

    /**
     * 
     * @see		android.app.Activity
     */
    public void onResume() {
    	if (mIxvaliaView != null) {
	        MandLog.dbgmsg("IxvaliaApp::onResume()");
	
	        mIxvaliaView.onResume();
	        mIxvaliaSound.resumeAllSounds(0);
    	}
    }    
    
    public void Log( String message ){
    	MandLog.dbgmsg( message );
    }
    
    /**
     * 
     * @see		android.app.Activity
     */
    public void onDestroy() {
    	if (mIxvaliaView != null) {
	        MandLog.dbgmsg("IxvaliaApp::onDestroy()");
	        // Destroy does the same steps as pause, and stops the location updates.
	        nativeApplicationEnded();
	        mIxvaliaSound.pauseAllSounds(0);
	 		mIxvaliaView.onPause();
	 		// The location listener is removed only here. locmgr stays null when ads were not
	 		// enabled.
	 		if (locmgr != null) locmgr.removeUpdates(onLocationChange);
    	}
    }
    
    /**
     * 
     * @see		android.app.Activity
     */
    public void onLowMemory() {
        MandLog.dbgmsg("###: *** IxvaliaApp::onLowMemory() ***");
        // Runs even before completeSetup, unlike the other lifecycle methods.
        nativeLowMemory();
    }

	public boolean onKeyDown( int keyCode, KeyEvent event) {
		// Repeated events from a held key skip the switch and return false, so they never reach
		// native code.
		if( event.getRepeatCount() == 0 )
			switch( keyCode )
			{
				// Menu and home keys are not passed to the game.
				case KeyEvent.KEYCODE_MENU:
					return false;
				case KeyEvent.KEYCODE_HOME:
					return false;
				
				case KeyEvent.KEYCODE_VOLUME_DOWN:
				case KeyEvent.KEYCODE_VOLUME_UP:
					// With game sound on, the volume keys adjust the music stream, otherwise the
					// ringer. The break then returns false, so the system still changes the
					// volume.
					if( nativeGameSoundEnabled() > 0 )
					{
						mActiv.setVolumeControlStream( AudioManager.STREAM_MUSIC );
					}
					else
					{
						mActiv.setVolumeControlStream( AudioManager.STREAM_RING );
					}
					break;
				default:
					// Any other key goes to native code and is consumed. getUnicodeChar gives 0
					// for keys that produce no character.
					nativeKeyPressed( keyCode, event.getUnicodeChar() );
					return true;
			}
		return false;
	}

	public boolean onKeyUp( int keyCode, KeyEvent event) {

		// Key releases are never consumed.
		return false;
	}
	
	public void defineMenus( int ingame, int outgame, int minimal, int firstid ){
		Menu_in_game = ingame;
		Menu_out_game = outgame;
		Menu_minimal = minimal;
		Menu_first_id = firstid;
	}
	
	public void defineResources( int icon ){
		// Icon resource id that IxvaliaDialog uses.
		IxvaliaDialog.Resource_icon = icon;
	}
	
	public void enableAds( String PublisherID ) {
		mEnableAds = true;
		AdMobPublisherID = PublisherID;
	}
	
	public void enableLicensing( String PublicKey ) {
		LicensingPublicKey = PublicKey;
	}
	
	public void enableLogging() {
		MandLog.LoggingEnabled = true;
	}
	
	// Create the options menu if necessary.
	public boolean onCreateOptionsMenu( Activity Activ, Menu menu ) {
		boolean result = true;
		MandLog.dbgmsg( "onCreateOptionsMenu ***" );
		// 0 means no menu, 1 the out-of-game menu, 2 in-game and 3 minimal. Any other value clears
		// the menu and inflates nothing.
		int WhichMenu =  nativeCreateWhichOptionsMenu( );
		MandLog.dbgmsg( "which = " + WhichMenu);

		switch (WhichMenu) {
			case 0: // Don't make options menu
				result = false;
				break;
			
			default:
				// The menu is inflated again only when the choice changes or the menu is new and
				// empty; otherwise the items from before are kept.
				if( CurrentMenu != WhichMenu || menu.size() == 0 ){
					menu.clear();
				    MenuInflater inflater = Activ.getMenuInflater();
				    MandLog.dbgmsg( "Menu Needed " + WhichMenu);
				    if( WhichMenu == 1 && Menu_out_game != -1)
				    {
				    	inflater.inflate( Menu_out_game, menu );
				    }
				    if( WhichMenu == 2 && Menu_in_game != -1)
				    {
				    	inflater.inflate( Menu_in_game, menu );
				    }
				    if( WhichMenu == 3 && Menu_minimal != -1)
				    {
				    	inflater.inflate( Menu_minimal, menu );
				    }
					CurrentMenu = WhichMenu;
				}
				break;
		}
		// Returning false stops the options menu from showing.
		return result;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (Menu_first_id != -1){
		    // Item ids become zero-based indexes, e.g. with firstid 1000, item 1003 becomes 3. The
		    // method returns true even when no ids are defined.
		    int id = item.getItemId() - Menu_first_id;
		    MandLog.dbgmsg("MenuItem " + id );
		    nativeHandleMenuOption( id );
		}
	    return true;
	}
	
	
    /********************************************************
	* Text Entry
	********************************************************/
	public boolean OpenEditText( String text )
	{
		MandLog.dbgmsg("OpenEditText: " + text );
		// Send this message to the handler
		NewTextEntryNeeded = text;
		// The dialog shows the stored text, which is read when the message is handled, not when it
		// is posted.
		myHandler.sendEmptyMessage( DISPLAY_TEXT_BOX );
		return true;
	}
	
	
	/********************************************************
	* QuitGameRequester
	********************************************************/
	public boolean QuitGameRequester( String text )
	{
		MandLog.dbgmsg("QuitGameRequester: " + text );
		// Send this message to the handler
		NewRequesterNeeded = text;
		myHandler.sendEmptyMessage( OPEN_QUIT_REQUESTER );
		return true;
	}
	
	
    /********************************************************
	* OpenRequester - Open a generic requester box to allow 
	* 				  communication between C++ and Java
	********************************************************/
	public boolean OpenRequester( String text )
	{
		MandLog.dbgmsg("OpenRequester: " + text );
		// Send this message to the handler
		NewRequesterNeeded = text;
		myHandler.sendEmptyMessage( OPEN_REQUESTER );
		return true;
	}
	
	
    /********************************************************
	* Open/CloseProgressDialog
	********************************************************/
	public boolean openProgressDialog( String reason )
	{
		MandLog.dbgmsg("App:openProgressDialog: " + reason );
		// Send this message to the handler
		NewProgressNeeded = reason;
		myHandler.sendEmptyMessage( OPEN_PROGRESS );
		return true;
	}
	public boolean closeProgressDialog( String reason )
	{
		// The reason is only logged, and the handler closes whatever progress dialog is open.
		MandLog.dbgmsg("App:closeProgressDialog: " + reason );
		// Send this message to the handler
		myHandler.sendEmptyMessage( CLOSE_PROGRESS );
		return true;
	}
	
    /*************************************************************************************************
     * refreshAds
     * 
     * InParam: the keywords associated with the ad
     * 
     * Asks the handler to (re)request a fresh ad.
     * 
     *************************************************************************************************/
    public boolean refreshAds( String Keywords ) {   
    	MandLog.dbgmsg("refreshAds: " + Keywords );
		// Send this message to the handler
		NewRefreshAdKeywords = Keywords;
    	myHandler.sendEmptyMessage( REFRESH_ADS );
    	return true;
    }
    

	
	private native static void nativeHandleMenuOption( int item );
	private native static int nativeCreateWhichOptionsMenu();
	private native static void nativeApplicationEnded();
	private native static int nativeGameSoundEnabled();
	private native static void nativeSetUDID( String mei );
	private native static void nativeLowMemory();
	private native static void nativeKeyPressed( int keyCode, int flagCode);
}
