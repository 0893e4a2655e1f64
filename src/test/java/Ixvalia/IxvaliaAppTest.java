/*
 * Covers the activity side of the game: launching through the splash, a refused licence check,
 * lifecycle and low-memory calls, key and volume handling, the options menu chosen through the
 * "mandarkapp.menu" property, and the logging switch. Properties set here are cleared by GameTest
 * after each test.
 */
package Ixvalia;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telrilio.Show;
import com.valnofen.CornerChaosFree.CornerChaosFree;
import com.valnofen.CornerChaosFree.R;
import com.valnofen.CornerChaosFree.SplashMe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IxvaliaAppTest extends GameTest {
	@Test
	public void launcherLeadsToTheGameScreen() {
		SplashMe splash = Robolectric.buildActivity(SplashMe.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		game = Robolectric.buildActivity(CornerChaosFree.class, next).setup().get();

		ViewGroup layout = gameLayout();
		assertTrue(layout instanceof RelativeLayout);
		assertTrue(layout.getChildAt(0) instanceof IxvaliaView);
		Show banner = (Show) layout.getChildAt(1);
		assertEquals(RelativeLayout.TRUE,
				((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Under the test runtime no device id is found, so the engine is told "NoAndroidUDID".
		assertTrue(engine().contains("nativeSetUDID NoAndroidUDID"));
	}

	@Test
	public void refusedLicenceKeepsTheGameBehindTheCheck() {
		// Licensing is enabled before the game starts, so the check runs during creation and the
		// content frame stays empty.
		app.enableLicensing("any key");
		startGame();
		assertEquals(0, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("License Check", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("not purchased"));

		// The positive button must leave the dialog up and the activity running.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(dialog.isShowing());
		assertFalse(game.isFinishing());

		// The negative button opens the game's store page and finishes the activity.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		Intent market = shadowOf(game).getNextStartedActivity();
		assertEquals("market://details?id=com.valnofen.CornerChaosFree", market.getDataString());
		assertTrue(game.isFinishing());
	}

	@Test
	public void lifecycleTellsTheEngine() {
		startGame();
		controller.pause();
		// Pausing alone already tells the engine the application ended.
		assertEquals(1, engineCount("nativeApplicationEnded"));
		controller.resume();
		game.onLowMemory();
		assertEquals(1, engineCount("nativeLowMemory"));
		controller.pause().stop().destroy();
		// The pause, stop and destroy chain adds two more such calls, giving three in all.
		assertEquals(3, engineCount("nativeApplicationEnded"));
	}

	@Test
	public void gameKeysGoToTheEngineOnce() {
		startGame();
		KeyEvent press = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		// Key A reaches the engine once with its key code and its character 'a' as an int, and the
		// press is consumed.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_A, press));
		assertEquals(1, engineCount("nativeKeyPressed " + KeyEvent.KEYCODE_A + " " + (int) 'a'));

		// A repeat of the same key and its release are not consumed and send nothing more.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_A, KeyEvent.changeTimeRepeat(press, 1, 1)));
		assertFalse(game.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		assertEquals(1, engineCount("nativeKeyPressed"));
		KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		// The menu key is left unconsumed so the system can open the options menu.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_MENU, menu));
	}

	@Test
	public void volumeKeysPickTheStreamByGameSound() {
		startGame();
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// With game sound off the volume keys control the ring stream, and with it on they control
		// the music stream; neither press is consumed or sent to the engine.
		System.setProperty("mandarkapp.sound", "0");
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
		assertEquals(AudioManager.STREAM_RING, game.getVolumeControlStream());
		System.setProperty("mandarkapp.sound", "1");
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
		assertEquals(AudioManager.STREAM_MUSIC, game.getVolumeControlStream());
		assertEquals(0, engineCount("nativeKeyPressed"));
	}

	@Test
	public void engineChoosesTheOptionsMenu() {
		startGame();
		System.setProperty("mandarkapp.menu", "2");
		// Builds a menu under choice 2 first, so the next call with choice 1 has to change choice.
		game.onCreateOptionsMenu(new RoboMenu(game));

		System.setProperty("mandarkapp.menu", "1");
		RoboMenu menu = new RoboMenu(game);
		assertTrue(game.onCreateOptionsMenu(menu));
		assertEquals("Start", menu.getItem(0).getTitle());
		// Choice 1 gives a menu starting with "Start" and five items, and picking item 3 sends
		// option 3 to the engine.
		assertEquals(5, menu.size());
		game.onOptionsItemSelected(menu.findItem(R.id.menu_item_3));
		assertTrue(engine().contains("nativeHandleMenuOption 3"));

		System.setProperty("mandarkapp.menu", "2");
		assertTrue(game.onPrepareOptionsMenu(menu));
		assertEquals("Resume", menu.getItem(0).getTitle());
		// Changing the choice to 2 rebuilds the menu on prepare, giving "Resume" and six items.
		assertEquals(6, menu.size());
		menu.add("kept");
		assertTrue(game.onPrepareOptionsMenu(menu));
		// With the choice unchanged, prepare leaves the menu alone, so an item added outside
		// survives.
		assertEquals(7, menu.size());
		// A fresh menu, as after the activity is made again, gets the same choice's items.
		RoboMenu fresh = new RoboMenu(game);
		assertTrue(game.onCreateOptionsMenu(fresh));
		assertEquals(6, fresh.size());

		System.setProperty("mandarkapp.menu", "0");
		// Choice 0 means no options menu, so create returns false.
		assertFalse(game.onCreateOptionsMenu(new RoboMenu(game)));
	}

	@Test
	public void loggingIsOnlyOnWhenEnabled() {
		// Logging starts off, so nothing reaches the "Ixvalia" tag until enableLogging is called.
		app.Log("quiet");
		assertTrue(ShadowLog.getLogsForTag("Ixvalia").isEmpty());
		app.enableLogging();
		app.Log("heard");
		assertEquals("heard", ShadowLog.getLogsForTag("Ixvalia").get(0).msg);
	}
}
