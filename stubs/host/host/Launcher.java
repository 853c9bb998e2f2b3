/*
 * Stand-in for the Android device that hosts the app: the start command runs the app under Robolectric.
 * It starts the manifest's launcher activity, lets its Handlers and AsyncTasks run, starts each next
 * activity the app asks for (resolving implicit intents through the manifest), prints each screen's
 * visible texts and those of the dialogs shown over it, and stops where no activity answers an intent or the app waits
 * for the user. The arguments are the user's taps: on a waiting screen the visible view showing the next argument's
 * text is tapped, in the top window first, as a device does: the first of it and its parents below a list that has a
 * click listener is clicked, else the list's row that holds it, else the view itself.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

public class Launcher {

	public static void main(String[] args) throws Exception {
		BackendServer server = null;
		try {
			server = BackendServer.start(8090);
			System.out.println("backend replacement started on http://127.0.0.1:8090");
		} catch (java.io.IOException e) {
			System.out.println("port 8090 busy: using the backend replacement already running there");
		}
		System.setProperty("host.taps", String.join("\n", args));
		Result result = new JUnitCore().run(Run.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		if (server != null) {
			server.stop();
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "h1000dp")
	public static class Run {
		@Test
		public void start() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			while (intent != null) {
				Class<? extends Activity> cls = resolve(app, intent);
				if (cls == null) {
					System.out.println("== no activity answers " + intent + ": the start ends here");
					return;
				}
				Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
				System.out.println("== screen: " + cls.getSimpleName());
				intent = run(app, activity);
			}
		}

		/** Runs the activity's Handlers and AsyncTasks until it starts another activity, or for 10 s of app time. */
		private Intent run(Application app, Activity activity) throws InterruptedException {
			Map<View, String> shown = new HashMap<View, String>();
			for (int i = 0; i < 100; i++) {
				if (i == 99 && !taps.isEmpty()) {
					String text = taps.remove(0);
					if (windows(activity).stream().noneMatch(window -> tap(window, text))) {
						System.out.println("== no visible view shows \"" + text + "\": the start ends here");
						return null;
					}
					System.out.println("== tap: " + text);
					i = 0;
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
				for (View window : windows(activity)) {
					String texts = String.join(" | ", texts(window, new ArrayList<String>()));
					if (!texts.equals(shown.getOrDefault(window, ""))) {
						System.out.println((window == activity.getWindow().getDecorView() ? "   " : "   dialog: ") + texts);
					}
					shown.put(window, texts);
				}
				Intent next = shadowOf(app).getNextStartedActivity();
				if (next != null) {
					return next;
				}
			}
			System.out.println("== " + activity.getClass().getSimpleName() + " waits for the user: the start ends here");
			return null;
		}

		private final List<String> taps = new ArrayList<String>(List.of(System.getProperty("host.taps", "").split("\n")));
		{
			taps.remove("");
		}

		/** The windows the user sees, top first: the dialogs shown over the activity, then its own. */
		private static List<View> windows(Activity activity) {
			List<View> windows = new ArrayList<View>();
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				Context context = dialog.getContext();
				while (context instanceof ContextWrapper && context != activity) {
					context = ((ContextWrapper) context).getBaseContext();
				}
				if (dialog.isShowing() && context == activity) {
					windows.add(0, dialog.getWindow().getDecorView());
				}
			}
			windows.add(activity.getWindow().getDecorView());
			return windows;
		}

		private static boolean tap(View view, String text) {
			if (view.getVisibility() != View.VISIBLE) {
				return false;
			}
			if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
				for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
					if (v.hasOnClickListeners()) {
						return v.performClick();
					}
					if (v.getParent() instanceof AdapterView) {
						AdapterView<?> list = (AdapterView<?>) v.getParent();
						int position = list.getPositionForView(v);
						return list.performItemClick(v, position, list.getItemIdAtPosition(position));
					}
				}
				// a word laid over a picture button: the touch goes to what lies under it
				int[] at = new int[2];
				view.getLocationInWindow(at);
				float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
				long now = SystemClock.uptimeMillis();
				view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				return view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					if (tap(group.getChildAt(i), text)) {
						return true;
					}
				}
			}
			return false;
		}

		private static List<String> texts(View view, List<String> out) {
			if (view.getVisibility() != View.VISIBLE) {
				return out;
			}
			if (view instanceof TextView) {
				String text = ((TextView) view).getText().toString().trim().replace('\n', ' ');
				if (text.length() > 0) {
					out.add(text);
				}
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					texts(group.getChildAt(i), out);
				}
			}
			return out;
		}

		@SuppressWarnings("unchecked")
		private static Class<? extends Activity> resolve(Application app, Intent intent) throws ClassNotFoundException {
			ComponentName component = intent.getComponent();
			if (component == null) {
				ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
				if (info == null || info.activityInfo == null) {
					return null;
				}
				component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			}
			return (Class<? extends Activity>) Class.forName(component.getClassName());
		}
	}
}
