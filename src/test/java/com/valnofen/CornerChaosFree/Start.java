/*
 * Prints instead of asserting, so it fails only if something throws, for example if the splash
 * starts no activity and next is null.
 */
package com.valnofen.CornerChaosFree;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Android's part under Robolectric. Launches SplashMe as the launcher would, follows it
 * to CornerChaosFree, and prints the game screen, the options menu and what reached the engine.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashMe splash = Robolectric.buildActivity(SplashMe.class, launch).setup().get();
		// Whatever the splash started during setup is taken as the intent for the game.
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("SplashMe started " + next.getComponent().getClassName() + ", finishing: " + splash.isFinishing());

		CornerChaosFree game = Robolectric.buildActivity(CornerChaosFree.class, next).setup().get();
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		System.out.println("Game screen: " + layout.getClass().getSimpleName());
		// Widths and heights come from Robolectric's layout pass of the visible activity.
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			System.out.println("  " + child.getClass().getName() + " " + child.getWidth() + "x" + child.getHeight());
		}

		RoboMenu menu = new RoboMenu(game);
		// No "mandarkapp.menu" value is set here, so the printed menu is whatever the current
		// property gives.
		game.onCreateOptionsMenu(menu);
		System.out.println("Options menu:");
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("  " + menu.getItem(i).getTitle());
		}

		System.out.println("Engine log:");
		// The same engine log the tests read, in the order the calls were made.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mandarkapp")) {
			System.out.println("  " + item.msg);
		}
	}
}
