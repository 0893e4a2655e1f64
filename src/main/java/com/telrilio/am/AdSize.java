package com.telrilio.am;

/**
 * Both dimensions are fixed at 100 whatever size constant is used.
 */
public class AdSize {
	public static final AdSize BANNER = null;

	public static final AdSize IAB_MRECT = null;

	public static final AdSize IAB_LEADERBOARD = null;

	public static final AdSize IAB_BANNER = null;

	/**
	 * Returns a fixed placeholder width.
	 * 
	 * @return the width
	 */
	public int getWidth() {
		return 100;
	}

	/**
	 * Returns a fixed placeholder height.
	 * 
	 * @return the height
	 */
	public int getHeight() {
		return 100;
	}

}
