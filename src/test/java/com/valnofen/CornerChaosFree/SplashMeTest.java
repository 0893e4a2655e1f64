package com.valnofen.CornerChaosFree;

import android.app.Activity;
import android.content.Intent;

import com.adwo.adsdk.AdwoSplashAdActivity;
import com.adwo.adsdk.FSAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashMeTest {
	private ActivityController<SplashMe> launch() {
		return Robolectric.buildActivity(SplashMe.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
	}

	@Test
	public void noAdOpensTheGameAndFinishes() {
		SplashMe splash = launch().get();
		assertEquals(CornerChaosFree.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void receivedAdShowsTheAdAndItsSkipOpensTheGame() {
		ActivityController<SplashMe> controller = launch();
		SplashMe splash = controller.get();
		ShadowActivity shadow = shadowOf(splash);
		shadow.clearNextStartedActivities();

		splash.onReceiveAd(null);
		assertNull(shadow.getNextStartedActivity());

		splash.onReceiveAd(new FSAd());
		ShadowActivity.IntentForResult ad = shadow.getNextStartedActivityForResult();
		assertEquals(AdwoSplashAdActivity.class.getName(), ad.intent.getComponent().getClassName());
		assertEquals(10, ad.requestCode);
		shadow.clearNextStartedActivities();

		shadow.receiveResult(ad.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		shadow.receiveResult(ad.intent, 998, null);
		assertEquals(CornerChaosFree.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());

		controller.pause().resume();
		assertEquals(CornerChaosFree.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
