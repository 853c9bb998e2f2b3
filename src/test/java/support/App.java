package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.zalrorix.raindrop3.ui.activity.HomeActivity;

import raindrop3.dns.com.R;

/** Drives the app's screens as the host and a user would: runs Handlers and AsyncTasks, opens channels, reads texts. */
public final class App {
	/** The app's AsyncTasks not yet finished, and the thread they run on. */
	private static final AtomicInteger tasks = new AtomicInteger();
	/**
	 * A single thread runs the tasks one at a time in order; a daemon thread does not keep the JVM
	 * alive after the tests.
	 */
	private static final ExecutorService background = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "app tasks");
		thread.setDaemon(true);
		return thread;
	});

	private App() {
	}

	/** Runs the app for about ms of its time, in steps of 50 ms (each waits for the app's AsyncTasks). */
	public static void settle(long ms) {
		// App time moves in whole 50 ms steps: ms = 120 runs 3 steps, 150 ms; ms = 0 runs none.
		for (long t = 0; t < ms; t += 50) {
			step();
			sleep(10);
		}
	}

	/** Runs the app until the condition holds; fails after 10 s. */
	public static void waitUntil(BooleanSupplier condition) {
		// At least one step runs even when the condition already holds; 400 polls with 25 ms
		// sleeps make about 10 s.
		for (int i = 0; i < 400; i++) {
			step();
			if (condition.getAsBoolean()) {
				return;
			}
			sleep(25);
		}
		throw new AssertionError("the app did not get there in time");
	}

	/**
	 * Makes the app's AsyncTasks run one at a time (as AsyncTask.execute runs them) where the steps see them finish, so
	 * that the app's clock waits for them on a slow machine too. Robolectric forgets this after each test.
	 */
	public static void countTasks() {
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			// Counting before queueing means step never sees 0 while a task waits; the finally
			// keeps a failing task from holding step for 10 s.
			tasks.incrementAndGet();
			background.execute(() -> {
				try {
					task.run();
				} finally {
					tasks.decrementAndGet();
				}
			});
		});
	}

	/** Advances the main looper's clock by 50 ms, then runs it until no AsyncTask of the app is left unfinished. */
	private static void step() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Advancing the clock first lets delayed messages due within the 50 ms run.
		main.idleFor(Duration.ofMillis(50));
		// Finishing tasks post their results to the main looper, so it is idled again until no
		// task is pending and the looper is idle, for at most 10 s.
		for (long end = System.currentTimeMillis() + 10000; tasks.get() > 0 || !main.isIdle(); main.idle()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the app's background tasks did not finish");
			}
			sleep(5);
		}
	}

	public static <T extends Activity> T start(Class<T> activity, Intent intent) {
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		// 500 ms lets the new screen's startup handlers and tasks finish.
		settle(500);
		return started;
	}

	/** The home screen as the splash's "<package>._home.activity" intent opens it. */
	public static HomeActivity home() {
		return start(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication().getPackageName() + "._home.activity"));
	}

	/** Chooses the channel at index (0 = first of res/raw/channel.xml) in the home's left menu. */
	public static void openChannel(HomeActivity home, int index) {
		ListView menu = (ListView) home.findViewById(R.id.leftList);
		// Header rows precede the channels, so the index is shifted past them.
		int position = index + menu.getHeaderViewsCount();
		View item = menu.getAdapter().getView(position, null, menu);
		menu.performItemClick(item, position, menu.getItemIdAtPosition(position));
		settle(1500);
	}

	/** The first started fragment of the type, searched through the activity's fragments and their children. */
	public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		return find(activity.getSupportFragmentManager().getFragments(), type);
	}

	private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
		// A null fragment list or a null entry is skipped.
		if (fragments == null) {
			return null;
		}
		for (Fragment f : fragments) {
			if (f == null) {
				continue;
			}
			// Depth-first: a fragment is tested before its children.
			if (type.isInstance(f)) {
				return type.cast(f);
			}
			T child = find(f.getChildFragmentManager().getFragments(), type);
			if (child != null) {
				return child;
			}
		}
		return null;
	}

	/** The next activity the app asked to start, or null. */
	public static Intent nextStarted() {
		// Each call removes the intent it returns, so a second call yields the next one or null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The visible texts under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden view's whole subtree is skipped; texts are trimmed and empty ones dropped.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString().trim();
			if (text.length() > 0) {
				out.add(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** The texts of every row an adapter view's adapter holds, whether or not laid out. */
	public static List<String> rows(android.widget.AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convert view makes the adapter build every row, including rows never laid
			// out.
			out.addAll(texts(((android.widget.Adapter) list.getAdapter()).getView(i, null, list)));
		}
		return out;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt flag is restored rather than lost.
			Thread.currentThread().interrupt();
		}
	}
}
