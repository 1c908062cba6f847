// Stand-in for the phone and its GL thread: starts MainActivity under Robolectric, drives the libGDX
// renderer with GlStandIn (EGL does not load here), sends touches, keys and tilt, pauses, resumes
// and relaunches the activity, and reads what the game shows.
package m2w.mts.stub;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.WindowedMean;
import com.badlogic.gdx.utils.TimeUtils;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.duaxe.achievement.GameScreen2;
import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.entity.Hero;

public final class Device {

	/** The game's size in pixels; touch coordinates are the game's, y up from the bottom. */
	public static final int WIDTH = 480, HEIGHT = 800;
	private final GlStandIn renderer = new GlStandIn();
	private final GL10 gl = renderer.create();
	public ActivityController<MainActivity> controller;
	public MainActivity activity;
	private AndroidGraphics graphics;
	/** Draw calls of the last frame. */
	public int drawCalls;
	private boolean stopped, closed;

	/** The app started in a new process: no assets are loaded, whatever an earlier run left. */
	public Device() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Assets.assetManager.clear();
		launch();
	}

	/** Starts MainActivity and its GL surface: the listener's create() runs here. */
	private void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
		stopped = closed = false;
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		try {
			Method setup = AndroidGraphics.class.getDeclaredMethod("setupGL", GL10.class);
			setup.setAccessible(true);
			setup.invoke(graphics, gl);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		set(graphics, "mean", new WindowedMean(5));
		// libGDX's clock (TimeUtils) is Robolectric's, which each frame advances by 16 ms.
		set(graphics, "lastFrameTime", TimeUtils.nanoTime());
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		ShadowLooper.idleMainLooper();
	}

	/** One frame of 16 ms: the GL thread's onDrawFrame, then the UI thread's messages until then. */
	public Device frame() {
		draw();
		drawCalls = renderer.drawCalls;
		// The clock advances a fixed 16 ms each frame, whatever the frame costs, whereas a real GL
		// thread's frame times vary.
		ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		if (activity.isFinishing() && !closed)
			close();
		return this;
	}

	private void draw() {
		renderer.drawCalls = 0;
		graphics.onDrawFrame(gl);
	}

	public Device frames(int n) {
		for (int i = 0; i < n; i++)
			frame();
		return this;
	}

	/** A touch at (x, y) in game coordinates that lasts one frame. */
	public Device tap(float x, float y) {
		return hold(x, y, 1);
	}

	/** A touch at (x, y) held for n frames, then released. */
	public Device hold(float x, float y, int n) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(n);
		touch(MotionEvent.ACTION_UP, x, y);
		return frame();
	}

	/** A touch as the window receives it: a view over the game, such as a promo, takes it first. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The window's y runs down from the top, so game y 420 becomes row 800 - 1 - 420 = 379.
		// There is no scaling, since the surface is exactly 480 x 800, and each event has a single
		// pointer.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, HEIGHT - 1 - y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The Back key: down for a frame, then up; an unhandled Back goes to the activity. */
	public Device back() {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame();
		if (!view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)))
			activity.onBackPressed();
		return frame();
	}

	/** The accelerometer's x reading, as libGDX's sensor listener stores it. */
	public Device tilt(float x) {
		((float[]) get(activity.getInput(), "accelerometerValues"))[0] = x;
		return this;
	}

	/** The app goes to the background. */
	public Device pause() {
		lifecycle(() -> controller.windowFocusChanged(false).pause().stop());
		stopped = true;
		return this;
	}

	public Device resume() {
		controller.restart().resume().windowFocusChanged(true);
		stopped = false;
		return frame();
	}

	/**
	 * Pauses, stops and destroys the activity, as Android does once it finishes. When the game has
	 * asked for its process to end (shouldExit), onDestroy would end this JVM: it is left out.
	 */
	private void close() {
		closed = true;
		if (!stopped)
			pause();
		if (!MainActivity.shouldExit)
			lifecycle(() -> controller.destroy());
	}

	/** Closes the app and starts it anew, as a new process would (shouldExit is false there). */
	public Device relaunch() {
		if (!closed)
			close();
		MainActivity.shouldExit = false;
		launch();
		return frame();
	}

	/**
	 * Runs an activity call while a GL thread feeds the frames that libGDX waits for in onPause and
	 * onDestroy (pause, dispose); errors of those frames are rethrown here.
	 */
	private void lifecycle(Runnable call) {
		Throwable[] error = new Throwable[1];
		Thread glThread = new Thread(() -> {
			try {
				while (!Thread.interrupted()) {
					// Unlike libGDX's own GL thread, which draws continuously, this one draws only
					// while the pause or destroy flag is set.
					if ((Boolean) get(graphics, "pause") || (Boolean) get(graphics, "destroy"))
						draw();
					Thread.sleep(1);
				}
			} catch (InterruptedException e) {
			} catch (Throwable e) {
				error[0] = e;
			}
		});
		glThread.start();
		try {
			call.run();
		} finally {
			// A frame may swallow the interrupt, so it is repeated until the thread has ended.
			try {
				while (glThread.isAlive()) {
					glThread.interrupt();
					glThread.join(10);
				}
			} catch (InterruptedException e) {
			}
		}
		if (error[0] != null)
			throw new RuntimeException(error[0]);
	}

	/** The current screen (BaseGame.screen) of the running game. */
	public Object screen() {
		return get(activity.getApplicationListener(), "screen");
	}

	/** A shown ad view (a view of m2w.mts.ads) in any window, or null. */
	public View ad() {
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			View found = find(windows.getRootView(name));
			if (found != null)
				return found;
		}
		return null;
	}

	private static View find(View view) {
		if (view.getClass().getName().startsWith("m2w.mts.ads") && view.isShown())
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	/** What the game shows: screen, state, coins, distance, score, draw calls, ad. */
	@Override
	public String toString() {
		Object screen = screen(), state = get(screen, "nextState"), hero = get(screen, "hero");
		View ad = ad();
		return "screen=" + (screen == null ? "-" : screen.getClass().getSimpleName()) + " state="
				+ (state == null ? "-" : state) + " coins=" + GameData2.coins + " distance=" + GameScreen2.distance
				+ " score=" + (hero == null ? "-" : ((Hero) hero).score) + " draws=" + drawCalls + " ad="
				+ (ad == null ? "-" : ad.getClass().getSimpleName()) + (activity.isFinishing() ? " (app finished)" : "");
	}

	/** The field of an object (or static field of a class) found up its class chain; null if none. */
	public static Object get(Object target, String name) {
		try {
			Field field = field(target, name);
			return field == null ? null : field.get(target);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public static void set(Object target, String name, Object value) {
		try {
			field(target, name).set(target, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Field field(Object target, String name) {
		for (Class<?> c = target instanceof Class ? (Class<?>) target : target == null ? null : target.getClass();
				c != null; c = c.getSuperclass())
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
			}
		return null;
	}
}
