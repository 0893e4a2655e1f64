package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the licence check library and its licence server, which can't be had here: every
 * check is refused as not licensed, whatever the key. Like the server's, the answer comes later,
 * on the main thread.
 */
public class LicenseChecker {
	/**
	 * The key is ignored here; the library's checker decodes it and throws
	 * IllegalArgumentException on a malformed one.
	 */
	public LicenseChecker(Context context, Policy policy, String publicKey) {
	}

	public void checkAccess(final LicenseCheckerCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.dontAllow(Policy.NOT_LICENSED);
			}
		});
	}
}
