package com.google.android.vending.licensing;

/**
 * Stand-in for the licence check library's policy (the licence server is not rebuilt here): the
 * reasons a check can give.
 */
public interface Policy {
	int NOT_LICENSED = 1;
	int RETRY = 2;
}
