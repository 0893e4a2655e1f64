package com.adwo.adsdk;

import java.io.Serializable;

/**
 * Stand-in for the splash ad SDK's full screen ad (an ad service, not rebuilt here): no content,
 * only something an Intent extra can carry.
 */
public class FSAd implements Serializable {
	private static final long serialVersionUID = 1L;
}
