/*
 * Writes verbose log messages under one tag, only while LoggingEnabled is set.
 */
package Ixvalia;

import android.util.Log;

class MandLog {
	
	public static boolean LoggingEnabled = false;
	
	public static void dbgmsg(String output) {
		if (LoggingEnabled)
			Log.v("Ixvalia", output);
	}
}
