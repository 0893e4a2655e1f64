/*
 * Checks that the Ixvalia layer turns touches, renderer callbacks, dialogs, ad refreshes, sounds,
 * web pages and HTTP fetches into engine calls, which are read back as lines logged under the
 * "mandarkapp" tag. Most tests start the game activity with startGame, drive a view, the renderer
 * or an IxvaliaApp method, and then call idle() so work posted to the main looper runs. They then
 * compare the newest log lines. Static state a test changes, such as Build.VERSION.SDK_INT, is
 * restored in a finally block so later tests see the real value.
 */
package Ixvalia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.telrilio.Show;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EngineCallsTest extends GameTest {
	/**
	 * Builds a MotionEvent from flat x,y pairs, where pointer i gets id firstId + i; for example,
	 * touch(ACTION_UP, 1, 50, 60) has one pointer with id 1 at (50, 60), and a trailing odd value
	 * is dropped by the halving.
	 */
	private static MotionEvent touch(int action, int firstId, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = firstId + i;
			places[i] = new MotionEvent.PointerCoords();
			places[i].x = xy[2 * i];
			places[i].y = xy[2 * i + 1];
		}
		// Zero times, meta state, buttons, device, edge flags, source and flags, with precision 1,
		// so only the action, ids and coordinates vary between calls.
		return MotionEvent.obtain(0, 0, action, count, ids, places, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesReachTheEngineByPointer() {
		startGame();
		IxvaliaView view = (IxvaliaView) gameLayout().getChildAt(0);
		// 10.7 and 20.2 must reach the engine as 10 and 20, so this path truncates coordinates
		// rather than rounding them.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10.7f, 20.2f));
		// The pointer index 1 is shifted into the action bits, and only that pointer (id 1 at
		// 50,60) is expected as a new FingerHold, not both pointers.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 11, 21, 50, 60));
		// A move is expected to report every pointer still down, one FingerMoved line each.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 11, 21, 50, 60));
		// No index bits are set, so pointer index 0 (id 0) is the one that lifts.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 11, 21, 50, 60));
		// The first finger has lifted, so the second finger's id 1 now sits at index 0.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 50, 60));
		// Only the last six lines are compared, because starting the game logs other engine calls
		// first.
		assertEquals(Arrays.asList("FingerHold 0 10 20", "FingerHold 1 50 60", "FingerMoved 0 11 21",
				"FingerMoved 1 50 60", "FingerRelease 0 11 21", "FingerRelease 1 50 60"),
				engine().subList(engine().size() - 6, engine().size()));
	}

	@Test
	public void oldDevicesTouchWithoutPointerIds() {
		startGame();
		ShadowLog.clear();
		int api = Build.VERSION.SDK_INT;
		// Lowers the API level so a view built now takes the path for devices without pointer ids;
		// it is put back in finally even if dispatch throws.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.DONUT);
		try {
			IxvaliaView view = new IxvaliaView(RuntimeEnvironment.getApplication());
			view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 10.5f, 20));
			view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, 12, 22));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", api);
		}
		// Id -1 marks a touch without a pointer id, and here 10.5 keeps its fraction; the whole
		// log is compared because it was cleared before these events.
		assertEquals(Arrays.asList("FingerHold -1 10.5 20", "FingerRelease -1 12 22"), engine());
	}

	@Test
	public void rendererHandsOnTheGameDataAndSettles() throws Exception {
		startGame();
		IxvaliaRenderer renderer = ((IxvaliaView) gameLayout().getChildAt(0)).mRenderer;
		// A dynamic proxy that answers every GL10 call with null, so the renderer can run its
		// callbacks with no real GL context.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> null);
		// Clears startup lines so index 0 is the first call made by onSurfaceCreated.
		ShadowLog.clear();
		renderer.onSurfaceCreated(gl, null);
		List<String> lines = engine();
		assertTrue(lines.get(0).startsWith("nativeSetStoragePath /"));
		String apk = game.getApplicationInfo().sourceDir;
		byte[] data = Files.readAllBytes(new File("src/main/assets/gamedata.png").toPath());
		// The offset expected is where the asset's bytes first appear verbatim inside the APK
		// file, paired with the asset's length; indexOf gives -1 if they are not found there.
		assertEquals("nativeSetOffset " + indexOf(Files.readAllBytes(new File(apk).toPath()), data) + " "
				+ data.length, lines.get(1));
		assertEquals(Arrays.asList("nativeSetApkPath " + apk, "nativeContextRestarted"), lines.subList(2, 4));

		renderer.onSurfaceChanged(gl, 320, 480);
		renderer.onSurfaceChanged(gl, 480, 320);
		// Two size changes must start the engine only once but resize it each time.
		assertEquals(1, engineCount("nativeInit"));
		assertEquals(2, engineCount("nativeResize"));

		for (int i = 0; i < 10; i++) renderer.onDrawFrame(gl);
		// The first ten frames must not render; the eleventh is the first to reach nativeRender.
		assertEquals(0, engineCount("nativeRender"));
		renderer.onDrawFrame(gl);
		assertEquals(1, engineCount("nativeRender"));

		app.openProgressDialog("Loading");
		idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Recreating the surface while a progress dialog is open; of the next ten frames three
		// render, making four in all, and the dialog must be closed once the posted work runs.
		renderer.onSurfaceCreated(gl, null);
		for (int i = 0; i < 10; i++) renderer.onDrawFrame(gl);
		idle();
		assertEquals(4, engineCount("nativeRender"));
		assertFalse(progress.isShowing());
	}

	/**
	 * Brute-force search that copies a slice at each start position and returns the first match or
	 * -1; this is slow for a whole APK, but it is kept simple for a test.
	 */
	private static int indexOf(byte[] whole, byte[] part) {
		for (int i = 0; i + part.length <= whole.length; i++) {
			if (Arrays.equals(Arrays.copyOfRange(whole, i, i + part.length), part)) return i;
		}
		return -1;
	}

	@Test
	public void nameRequesterSendsTheNameOrNoName() {
		startGame();
		// "Bob" is the text the name field starts with; the engine gets whatever the field holds
		// when the positive button is pressed.
		app.OpenEditText("Bob");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New High Score!", shadowOf(dialog).getTitle());
		EditText name = (EditText) shadowOf(dialog).getView();
		assertEquals("Bob", name.getText().toString());
		name.setText("Ann");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		app.OpenEditText("Bob");
		idle();
		// Cancelling, rather than pressing a button, must still answer the engine, with "No Name".
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertEquals(Arrays.asList("nativeGotTextEntry Ann", "nativeGotTextEntry No Name"),
				engine().subList(engine().size() - 2, engine().size()));
	}

	@Test
	public void requesterNeedsFourFieldsAndAnswersYesAsZero() {
		startGame();
		// The request is title|question|yes|no split on '|'; yes answers 0 and no answers 1.
		app.OpenRequester("T|Q|Yes|No");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("T", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		app.OpenRequester("T|Q|Yes|No");
		idle();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Arrays.asList("nativeGotRequesterAnswer 0", "nativeGotRequesterAnswer 1"),
				engine().subList(engine().size() - 2, engine().size()));

		// With only two fields no dialog is opened, so the latest dialog is still the second one.
		app.OpenRequester("T|Q");
		idle();
		assertSame(second, ShadowAlertDialog.getLatestAlertDialog());

		// The quit request is expected to move the task to the back without showing a new dialog.
		app.QuitGameRequester("Quit?");
		idle();
		assertTrue(shadowOf(game).isTaskMovedToBack());
		assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void progressDialogOpensWithTitleAndCloses() {
		startGame();
		// The text before '|' becomes the title and the text after it the message.
		app.openProgressDialog("Loading|Please wait");
		idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("Loading", shadowOf(progress).getTitle());
		assertEquals("Please wait", shadowOf(progress).getMessage());
		app.closeProgressDialog("");
		idle();
		assertFalse(progress.isShowing());
		// A second close with nothing open must not throw.
		app.closeProgressDialog("");
		idle();
	}

	@Test
	public void adsRefreshAtMostOncePer90Seconds() {
		startGame();
		Show banner = (Show) gameLayout().getChildAt(1);
		// Moves the clock on 90 seconds so the refresh window has opened.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
		app.refreshAds("game");
		idle();
		// The reservation is expected as the second engine line and carries the banner's measured
		// height.
		assertEquals(Arrays.asList("nativeReserveAdSpace " + banner.getHeight()), engine().subList(1, 2));
		assertTrue(banner.getHeight() > 0);
		// A direct second refresh in the same window returns false and reserves nothing more.
		assertFalse(IxvaliaAds.refreshAds("game"));
		assertEquals(1, engineCount("nativeReserveAdSpace"));
	}

	@Test
	public void soundsPlayOnlyWhenLoaded() {
		startGame();
		IxvaliaSound sound = ReflectionHelpers.getStaticField(IxvaliaApp.class, "mIxvaliaSound");
		// Loads an asset into engine slot 7; playing returns true and leaves a positive stream id
		// in streamData[7], while slot 8 was never loaded and returns false.
		sound.loadSoundFile("gamedata.png", 7);
		assertTrue(sound.playSound(7));
		assertTrue(IxvaliaSound.streamData[7] > 0);
		assertFalse(sound.playSound(8));
		// A raw resource is loaded by its id and played by the engine's small sound id.
		int raw = 0x7f050000;
		sound.addSound(raw, 9);
		assertTrue(sound.playSound(9));
		SoundPool pool = ReflectionHelpers.getStaticField(IxvaliaSound.class, "mSoundPool");
		assertTrue(shadowOf(pool).wasResourcePlayed(raw));
	}

	@Test
	public void webPageOpensAsANewTask() {
		startGame();
		IxvaliaUtils utils = ReflectionHelpers.getStaticField(IxvaliaApp.class, "mIxvaliaUtil");
		// The intent is started through the application context, so FLAG_ACTIVITY_NEW_TASK is
		// needed for Android to start an activity from outside an activity.
		assertTrue(utils.OpenWebPage("http://example.com/page"));
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://example.com/page", page.getDataString());
		assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void fetchNeedsOkPastTheFirstCharacter() throws Exception {
		IxvaliaUtils utils = new IxvaliaUtils();
		// Port 0 lets the system pick a free port. The handler returns the decoded request path
		// without its leading slash as the body, so "%5BOK%5D" answers "[OK]".
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().substring(1).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			assertTrue(utils.FetchHTTP(url + "%5BOK%5D"));
			// "OK]" has OK at index 0, which must count as failure, just like "NO".
			assertFalse(utils.FetchHTTP(url + "OK%5D"));
			assertFalse(utils.FetchHTTP(url + "NO"));
		} finally {
			server.stop(0);
		}
		// Once the server has stopped, the connection fails and FetchHTTP must return false rather
		// than throw.
		assertFalse(utils.FetchHTTP(url + "%5BOK%5D"));
	}
}
