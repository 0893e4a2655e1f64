/*
 * Tests the splash activity's two paths: with no ad it opens the game at once and finishes, and
 * with an ad it shows the ad for a result and opens the game when it comes back. waitForAd clears
 * the loader's listener after creation, so the splash stays waiting until a test delivers an ad
 * itself.
 */
package com.valnofen.CornerChaosFree;

import android.app.Activity;
import android.content.Intent;

import com.adwo.adsdk.AdwoSplashAdActivity;
import com.adwo.adsdk.FSAd;
import com.adwo.adsdk.FSAdUtil;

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

	private ActivityController<SplashMe> waitForAd() {
		// Only create runs before the listener is cleared; start and resume come after it.
		ActivityController<SplashMe> controller = Robolectric.buildActivity(SplashMe.class).create();
		// The ad is on its way, so the load answers nothing yet.
		FSAdUtil.getInstance().setSplashAdListener(null);
		return controller.start().resume();
	}

	@Test
	public void receivedAdShowsTheAdAndALaterResumeOpensTheGame() {
		ActivityController<SplashMe> controller = waitForAd();
		SplashMe splash = controller.get();
		ShadowActivity shadow = shadowOf(splash);

		// A null ad is ignored and starts nothing.
		splash.onReceiveAd(null);
		assertNull(shadow.getNextStartedActivity());

		splash.onReceiveAd(new FSAd());
		ShadowActivity.IntentForResult ad = shadow.getNextStartedActivityForResult();
		assertEquals(AdwoSplashAdActivity.class.getName(), ad.intent.getComponent().getClassName());
		// A real ad is shown with startActivityForResult using request code 10.
		assertEquals(10, ad.requestCode);
		shadow.clearNextStartedActivities();

		controller.pause();
		// A result arriving while paused must not open the game yet.
		shadow.receiveResult(ad.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		controller.resume();
		// The game opens on the next resume.
		assertEquals(CornerChaosFree.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void skippingTheAdOpensTheGameOnce() {
		ActivityController<SplashMe> controller = waitForAd();
		ShadowActivity shadow = shadowOf(controller.get());
		controller.get().onReceiveAd(new FSAd());
		ShadowActivity.IntentForResult ad = shadow.getNextStartedActivityForResult();
		shadow.clearNextStartedActivities();

		controller.pause();
		// Result code 998 is passed as it stands, and the game must still open on resume.
		shadow.receiveResult(ad.intent, 998, null);
		controller.resume();
		assertEquals(CornerChaosFree.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
		// A second look finds nothing, so the game was started only once.
		assertNull(shadow.getNextStartedActivity());
	}
}
