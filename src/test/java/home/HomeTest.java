/*
 * Checks the start of the app and the home screen: the splash leading to home, the channel menu
 * built from the raw channel list, sliding the menu, sign-in with its message fetch, and the
 * update offer. Screens are driven from the test backend. Dialog messages are read from the latest
 * alert dialog, and the menu's slide is made to run by drawing frames while the clock advances.
 */
package home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.baidu.android.pushservice.PushManager;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.message.api.MessageManager;
import com.zalrorix.android.message.src.contact.MessageInfo;
import com.zalrorix.raindrop3.service.helper.GuideServiceHelper;
import com.zalrorix.raindrop3.ui.activity.HomeActivity;
import com.zalrorix.raindrop3.ui.activity.SplashScreenActivity;
import com.zalrorix.raindrop3.ui.fragment.NewsBaseFragment;
import com.zalrorix.raindrop3.ui.fragment.ShopListFragment;

import membercentre.LoginStandInActivity;
import raindrop3.dns.com.R;
import support.App;
import support.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public Backend backend = new Backend();

	@Test
	public void startEndsOnHomeWithTheChannelMenuAndTheFirstChannel() {
		GuideServiceHelper.noInstall(RuntimeEnvironment.getApplication()); // guide already seen
		App.start(SplashScreenActivity.class, new Intent());
		// An array lets the lambda below store the intent it waits for.
		Intent[] next = new Intent[1];
		// Polls until the splash screen starts its next screen.
		App.waitUntil(() -> (next[0] = App.nextStarted()) != null);
		// Resolving the intent checks where it leads even when it names no class directly.
		assertEquals(HomeActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next[0], 0).activityInfo.name);
		HomeActivity home = App.start(HomeActivity.class, next[0]);

		List<String> channels = new ArrayList<String>();
		// The "\\A" delimiter makes the Scanner return the whole resource as one token, and the
		// lazy group takes each name between its own tags.
		Matcher m = Pattern.compile("<name>(.*?)</name>").matcher(new Scanner(
				home.getResources().openRawResource(R.raw.channel), "UTF-8").useDelimiter("\\A").next());
		while (m.find()) {
			channels.add(m.group(1));
		}
		assertEquals(18, channels.size());
		// The menu rows must list the same names in the same order as the raw file.
		assertEquals(channels, App.rows((ListView) home.findViewById(R.id.leftList)));
		assertNotNull(App.fragment(home, NewsBaseFragment.class));
		assertEquals("新闻", title(home));
		assertNull(PushManager.getStartedApiKey()); // empty api_key: push not started
	}

	@Test
	public void choosingAChannelSlidesTheMenuAndOpensItsScreen() {
		HomeActivity home = App.home();
		for (int id : new int[] { R.id.menu_but, R.id.more_but }) // pictures a user can see and tap
			assertTrue(home.findViewById(id).getWidth() > 1 && home.findViewById(id).getHeight() > 1);
		home.findViewById(R.id.menu_but).performClick();
		// After the menu button the main view is scrolled to a negative x, so the menu has slid
		// open.
		assertTrue(slide(home) < 0);
		App.openChannel(home, 3);
		// Choosing a channel slides the main view back to 0.
		assertEquals(0, slide(home));
		assertNotNull(App.fragment(home, ShopListFragment.class));
		assertEquals("商家", title(home));

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key offers an exit dialog whose message joins the exit string, the app name and
		// "?".
		assertEquals(home.getString(R.string.exit_dialog_exit) + home.getString(R.string.app_name) + "?", offered());
	}

	@Test
	public void signingInReachesHomeAndFetchesTheUsersMessages() {
		HomeActivity home = App.home();
		assertFalse(LoginInterceptor.isLogin(home));
		LoginInterceptor.goToLogin(home);
		Intent login = App.nextStarted();
		assertEquals(LoginStandInActivity.class.getName(), login.getComponent().getClassName());
		LoginStandInActivity screen = App.start(LoginStandInActivity.class, login);
		// The sign-in screen's first content child is its form; child 0 takes the name and child 1
		// submits.
		ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("tester");
		form.getChildAt(1).performClick();
		// Waits for both messages of "tester" to arrive before checking them.
		App.waitUntil(() -> MessageManager.getInstance().getUnReadMsgCount("tester", home) == 2);
		App.settle(200);

		assertEquals("tester", LoginInterceptor.getUser(home));
		List<String> contents = new ArrayList<String>();
		for (MessageInfo info : MessageManager.getInstance().getMsgDB("tester", home).getListMsg()) {
			contents.add(info.getContent());
		}
		assertEquals(Arrays.asList("您的订单20140101001已发货。", "欢迎使用雨滴门户！"), contents);
		// With unread messages the more button shows its message background.
		assertEquals(R.drawable.title_more_mes_sel,
				shadowOf(home.findViewById(R.id.more_but).getBackground()).getCreatedFromResId());
	}

	@Test
	public void updateCheckOffersANewerVersionOnly() {
		App.home();
		App.waitUntil(() -> offered() != null);
		assertTrue(offered(), offered().contains("新增商家地图导航")); // the data's version 2.0 > the app's 1.0

		// Clears the first offer so the second check starts from no dialog.
		ShadowAlertDialog.reset();
		// The server now offers the app's own version.
		backend.server.offerVersion("1.0");
		App.home(); // its start waits for the check's answer
		assertNull(offered());
	}

	private static String title(HomeActivity home) {
		return ((TextView) home.findViewById(R.id.titleText)).getText().toString();
	}

	private static String offered() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert dialog has been shown.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** Draws the screen frame by frame as the device would, so the menu's slide runs; the main view's scroll after. */
	private static int slide(HomeActivity home) {
		View screen = home.getWindow().getDecorView();
		// The bitmap has the decor view's size, so each draw covers the whole screen.
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		// 30 frames of 50 ms give the slide 1500 ms to finish before the scroll is read.
		for (int i = 0; i < 30; i++) {
			App.settle(50);
			screen.draw(canvas);
		}
		return home.findViewById(R.id.mainScollLayout).getScrollX();
	}
}
