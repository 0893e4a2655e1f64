/*
 * Runs a license check and reports the outcome through Status and a GOT_LICENSE_RESULT message to
 * IxvaliaApp.myHandler. initLicensing builds the checker with a server-managed policy tied to the
 * package name and the device's Android ID, prepares two non-cancelable dialogs, then calls
 * doCheck. The callback sets Status and posts the message when access is allowed or on an
 * application error. On a refusal it shows a dialog instead, whose buttons either run doCheck
 * again or set STATUS_BAD and post the message. Status must be written before each post, because
 * the handler reads it only when the message is processed.
 */
package Ixvalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

/**
 * Runs the Google Play license check and reports the result to IxvaliaApp through
 * GOT_LICENSE_RESULT, using Status for the outcome.
 */
class IxvaliaDRM {

	//======================================================================
    // Constants
    //======================================================================
    protected final static int STATUS_NULL 		= 0;
    /**
     * The handler tests only STATUS_GOOD, so every other value leads to the store page.
     */
    protected final static int STATUS_WAITING 	= 1;
    protected final static int STATUS_GOOD 		= 2;
    protected final static int STATUS_BAD 		= 3;
    protected final static int STATUS_ERROR 	= 4;
    
	// Alert dialogs shown when the license check fails
    private static AlertDialog DIALOG_RETRY;
	private static AlertDialog DIALOG_GOTOMARKET;
	
	// DRM Variables
	private static LicenseChecker mChecker;
	private static LicenseCheckerCallback mLicenseCheckerCallback;
	private static AESObfuscator mObsfuscator;
	/**
	 * Read by IxvaliaApp's handler. initLicensing sets it to waiting until a result comes in.
	 */
	public static int Status = STATUS_NULL;
	public static String AndroidLicenseID = "NoAndroidUDID";
    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0,
    		0, 0, 0, 0, 0, 0,
    		0, 0, 0, 0, 0, 0, 0, 0, 0};
	
	
	
	
	
	/**************************************************************************************
	 * initLicensing
	 * 
	 * InParam: application context, activity for the dialogs, licensing public key
	 * Returns: nothing
	 * 
	 * Sets up a callback method for interfacing with DRM and starts the check
	 * 
	 **************************************************************************************/
	public static void initLicensing( Context theContext, Activity mActiv, String PublicKey ) {
		MandLog.dbgmsg("IxvaliaDRM - initLicensing()");
		Status = STATUS_WAITING;
		
		// Determine ID of device for license validation
		AndroidLicenseID = Settings.Secure.getString( theContext.getContentResolver(), Settings.Secure.ANDROID_ID );
		MandLog.dbgmsg("android_id = '" + AndroidLicenseID + "'");
		
		// The policy's stored data is tied to SALT, this package name and this device's Android
		// ID.
		mObsfuscator = new AESObfuscator(SALT, theContext.getPackageName(), AndroidLicenseID);
		ServerManagedPolicy serverPolicy = new ServerManagedPolicy(theContext, mObsfuscator);
		mLicenseCheckerCallback = new MyLicenseCheckerCallback();
		
		// Construct the LicenseChecker with a policy.
		mChecker = new LicenseChecker( theContext, serverPolicy, PublicKey );
		
		DIALOG_RETRY = new AlertDialog.Builder(mActiv).create();
		DIALOG_GOTOMARKET = new AlertDialog.Builder(mActiv).create();
		
		DIALOG_RETRY.setTitle( "License Check" );
		DIALOG_RETRY.setMessage( "An error occurred while checking your licence on the Google servers. It may be a temporary internet problem." );
		// "Try Again" runs the check again with the same callback, so a new result arrives through
		// it again.
		DIALOG_RETRY.setButton( "Try Again", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doCheck();
			}
		});
		DIALOG_RETRY.setButton2( "Visit Google Play", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Choosing the store ends the flow as a bad license, and the handler then opens
				// the store page and finishes the activity.
				Status = STATUS_BAD;
				IxvaliaApp.myHandler.sendEmptyMessage(IxvaliaApp.GOT_LICENSE_RESULT);
			}
		});
		// Non-cancelable, so the back key cannot close it without producing a result, which would
		// leave setup waiting.
		DIALOG_RETRY.setCancelable(false);
		
		
		DIALOG_GOTOMARKET.setTitle( "License Check" );
		DIALOG_GOTOMARKET.setMessage( "You have not purchased this app for the active Google account. Please visit Google Play." );
		DIALOG_GOTOMARKET.setButton( "Try Again", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				doCheck();
			}
		});
		DIALOG_GOTOMARKET.setButton2( "Visit Google Play", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Status = STATUS_BAD;
				IxvaliaApp.myHandler.sendEmptyMessage(IxvaliaApp.GOT_LICENSE_RESULT);
			}
		});
		DIALOG_GOTOMARKET.setCancelable(false);
		
		// The check is asynchronous, so initLicensing returns before any result exists.
		doCheck();
	}
	
	
	private static void doCheck() {
		MandLog.dbgmsg("IxvaliaDRM - doCheck()");
		// checkAccess returns at once, and the result comes later through allow, dontAllow or
		// applicationError.
		mChecker.checkAccess(mLicenseCheckerCallback);
	}
	
	/**
     * Receives the result of the license check.
     */
    private static class MyLicenseCheckerCallback implements LicenseCheckerCallback {
    	public void allow(int reason) {
    		MandLog.dbgmsg("LicenseChecker: Allow");
    		Status = STATUS_GOOD;
    		IxvaliaApp.myHandler.sendEmptyMessage(IxvaliaApp.GOT_LICENSE_RESULT);
    	}
    	
    	public void dontAllow(int reason) {
    		MandLog.dbgmsg("LicenseChecker: Don't Allow");
    		// If the license could not be checked, offer a retry;
    		// otherwise tell the user to visit Google Play.
    		if (reason == Policy.RETRY) {
    			MandLog.dbgmsg("LicenseChecker: RETRY");
    			DIALOG_RETRY.show();
    		} else {
    			MandLog.dbgmsg("LicenseChecker: FAIL");
    			DIALOG_GOTOMARKET.show();
    		}
    		
    	}
    	
    	public void applicationError(int errorCode) {
    		MandLog.dbgmsg("Error Code: " + errorCode);
    		// The license checker library was set up or called incorrectly.
    		switch (errorCode) {
    			case LicenseCheckerCallback.ERROR_INVALID_PACKAGE_NAME:
    				MandLog.dbgmsg("License Error: ERROR_INVALID_PACKAGE_NAME");
    				break;
    				
    			case LicenseCheckerCallback.ERROR_NON_MATCHING_UID:
    				MandLog.dbgmsg("License Error: ERROR_NON_MATCHING_UID");
    				break;
    				
    			case LicenseCheckerCallback.ERROR_NOT_MARKET_MANAGED:
    				MandLog.dbgmsg("License Error: ERROR_NOT_MARKET_MANAGED");
    				break;
    				
    			case LicenseCheckerCallback.ERROR_CHECK_IN_PROGRESS:
    				MandLog.dbgmsg("License Error: ERROR_CHECK_IN_PROGRESS");
    				break;
    			
    			case LicenseCheckerCallback.ERROR_INVALID_PUBLIC_KEY:
    				MandLog.dbgmsg("License Error: ERROR_INVALID_PUBLIC_KEY");
    				break;
    				
    			case LicenseCheckerCallback.ERROR_MISSING_PERMISSION:
    				MandLog.dbgmsg("License Error: ERROR_MISSING_PERMISSION");
    				break;
    			default:
    				MandLog.dbgmsg("License Error: Unknown Error " + errorCode);
    		}
    		// Every application error counts as a failed check, which leads to the store page.
    		Status = STATUS_ERROR;
    		IxvaliaApp.myHandler.sendEmptyMessage(IxvaliaApp.GOT_LICENSE_RESULT);
    	}
    	
    }
}
