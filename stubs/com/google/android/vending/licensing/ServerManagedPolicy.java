package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the licence check library's server-managed policy (the licence server is not
 * rebuilt here): it keeps no licence data.
 */
public class ServerManagedPolicy implements Policy {
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
