/*
 * Tests the launch flow. certificate starts KeXinStartActivity and waits until a visible text ends
 * with the expected last text. next waits for the next started intent, and tap finds and clicks a
 * visible TextView by its text. The tests follow the certificate screen to the splash, the guide
 * and home, and check that a second splash skips the guide. They also cover a revoked
 * certification and a cached certificate whose validity has passed.
 */
package start;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zalrorix.raindrop3.ui.activity.GuideActivity;
import com.zalrorix.raindrop3.ui.activity.KeXinStartActivity;
import com.zalrorix.raindrop3.ui.activity.SplashScreenActivity;

import dns.kexin.sdk.net.db.KeXinDataDBUtil;
import dns.kexin.sdk.net.util.KeXinResourceUtil;
import support.App;
import support.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public Backend backend = new Backend();
	/**
	 * The test's Robolectric application, used for the package name and for the kexin database.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void certificateThenSplashThenGuideThenHome() {
		List<String> shown = certificate("2099-12-31");
		assertEquals(Arrays.asList("雨滴门户", "雨滴科技有限公司", "KX-1390-2001", "2014-01-01", "2099-12-31"), shown);
		Intent splash = next();
		assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
		App.start(SplashScreenActivity.class, splash);
		Intent guide = next();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		Activity guideScreen = App.start(GuideActivity.class, guide);
		assertNull("the guide waits for the user", App.nextStarted());
		assertTrue(tap(guideScreen.getWindow().getDecorView(), "立即体验"));
		// Home is opened through an action built from the package name, not through a class.
		assertEquals(app.getPackageName() + "._home.activity", next().getAction());
		// the guide shows on the first start only
		App.start(SplashScreenActivity.class, splash);
		// Run again, the same splash intent goes straight to home.
		assertEquals(app.getPackageName() + "._home.activity", next().getAction());
	}

	@Test
	public void unknownAppShowsTheServersMessageAndGoesOn() {
		// Once certification is revoked, the server answers with its message, which becomes the
		// only text shown.
		backend.server.revokeCertification(app.getPackageName());
		List<String> shown = certificate("未通过认证");
		assertEquals(Arrays.asList("应用 " + app.getPackageName() + " 未通过认证"), shown);
		assertEquals(SplashScreenActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void cachedCertificateShowsFirstAndPastValidityAsExpired() {
		// The answer is cached under the kexin_url key, so it shows first. Its appValid has
		// passed, so the validity shows as 已过期.
		KeXinDataDBUtil.getInstance(app).saveList("DataJsonAsyncTask", KeXinResourceUtil.getInstance(app).getString("kexin_url"),
				"{\"result\":\"0\",\"appCode\":\"KX-1\",\"appName\":\"旧证书\",\"appOwner\":\"某公司\",\"appTime\":\"2010-01-01\",\"appValid\":\"2012-12-31\"}");
		assertEquals(Arrays.asList("旧证书", "某公司", "KX-1", "2010-01-01", "已过期"), certificate("已过期"));
		assertEquals(SplashScreenActivity.class.getName(), next().getComponent().getClassName());
	}

	/** Opens the launcher screen and returns its texts once one of them ends with the given text. */
	private List<String> certificate(String last) {
		// setup runs create, start and resume, and the decor view is kept for polling.
		View screen = Robolectric.buildActivity(KeXinStartActivity.class).setup().get().getWindow().getDecorView();
		// The expected last text marks the end of loading, because the screen may show cached
		// texts first.
		App.waitUntil(() -> App.texts(screen).stream().anyMatch(t -> t.endsWith(last)));
		return App.texts(screen);
	}

	private static Intent next() {
		// The one-element array lets the lambda keep the intent it polled, since
		// getNextStartedActivity takes the intent off the queue.
		Intent[] next = new Intent[1];
		App.waitUntil(() -> (next[0] = App.nextStarted()) != null);
		return next[0];
	}

	/** Taps the visible view showing the text, as the user does. */
	private static boolean tap(View view, String text) {
		// Hidden views are skipped together with their children. The first matching TextView in
		// depth-first order is clicked, and the result of its performClick is returned.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view.performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (tap(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
