/*
 * Base for the Ixvalia tests, run under Robolectric, that starts the game activity and reads back
 * what reached the engine as log lines under the "mandarkapp" tag. The @After method resets the
 * licensing key, the logging switch and the two system properties tests use to choose the menu and
 * sound, because these outlive a single test.
 */
package Ixvalia;

import android.view.ViewGroup;

import com.valnofen.CornerChaosFree.CornerChaosFree;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the game activity and reads what reached the engine stand-in. The Ixvalia classes keep
 * static state, so each test sets back what it changed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<CornerChaosFree> controller;
	protected CornerChaosFree game;
	/**
	 * A fresh IxvaliaApp per test, though the state its methods reach is mostly static, which is
	 * why setBack exists.
	 */
	protected final IxvaliaApp app = new IxvaliaApp();

	protected void startGame() {
		// setup() runs create, start, post-create, resume and visible, so the game is on screen
		// when this returns.
		controller = Robolectric.buildActivity(CornerChaosFree.class).setup();
		game = controller.get();
	}

	protected ViewGroup gameLayout() {
		// The game's own layout is the first child of the activity's content frame.
		return (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	protected static void idle() {
		// Runs everything posted to the main looper, such as dialog opens and closes requested
		// from IxvaliaApp.
		shadowOf(getMainLooper()).idle();
	}

	protected static List<String> engine() {
		List<String> lines = new ArrayList<String>();
		// Lines come back in the order they were logged, so tests can slice the tail.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("mandarkapp")) lines.add(item.msg);
		return lines;
	}

	protected static long engineCount(String prefix) {
		// Counts by prefix, so "nativeKeyPressed" matches every key press whatever its codes.
		return engine().stream().filter(line -> line.startsWith(prefix)).count();
	}

	@After
	public void setBack() {
		IxvaliaApp.LicensingPublicKey = "";
		MandLog.LoggingEnabled = false;
		System.clearProperty("mandarkapp.menu");
		System.clearProperty("mandarkapp.sound");
	}
}
