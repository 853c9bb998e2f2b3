/*
 * Exercises the screens reached from home's more button: messages, favourites, update check, cache
 * clearing, feedback, sign-out, sharing and weibo binding, each against the test backend. The
 * server offers the app's own version before every test, so no update dialog covers the screens.
 * Helpers open each screen from the last started intent after a short settle, click list rows
 * through their adapter and read drawable resource ids to check icons. Several tests first wait
 * until data fetched in the background has arrived.
 */
package more;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.android.message.api.MessageManager;
import com.zalrorix.android.message.api.MessageReceiver;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.raindrop3.service.helper.FavorServiceHelper;
import com.zalrorix.raindrop3.ui.activity.*;
import com.zalrorix.raindrop3.ui.fragment.GoodsInfoListFragment;
import com.zalrorix.raindrop3.ui.fragment.NewsPagerItemFragment;

import membercentre.LoginStandInActivity;
import raindrop3.dns.com.R;
import support.App;
import support.Backend;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	@Rule
	public Backend backend = new Backend();

	@Before
	public void appIsCurrent() {
		backend.server.offerVersion("1.0"); // the app's own version: no update dialog over the screens
	}

	/**
	 * Settles first so the click's start has been recorded before the intent is read.
	 */
	static <T extends Activity> T next(Class<T> type) {
		App.settle(200);
		return App.start(type, App.nextStarted());
	}

	static <T extends Activity> T open(Class<T> type, View button) {
		button.performClick();
		return next(type);
	}

	static MoreActivity more(HomeActivity home) {
		return open(MoreActivity.class, home.findViewById(R.id.more_but));
	}

	static void click(ListView list, int position, boolean longClick) {
		// Builds the row through the adapter so the listener receives a real row view. The
		// position also serves as the row id.
		View row = list.getAdapter().getView(position, null, list);
		// Calls the long-click listener directly, so the list must have one set.
		if (longClick) list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
		else list.performItemClick(row, position, position);
		App.settle(200);
	}

	static List<String> texts(Activity a) {
		return App.texts(a.getWindow().getDecorView());
	}

	static int unread(Activity a) {
		return MessageManager.getInstance().getUnReadMsgCount("tester", a);
	}

	static int icon(View button, boolean top) {
		// For a button the top compound drawable (index 1) is read, otherwise the view's
		// background, as its resource id.
		return shadowOf(top ? ((Button) button).getCompoundDrawables()[1] : button.getBackground()).getCreatedFromResId();
	}

	static void confirm() {
		// Presses the positive button of the latest alert dialog, so that dialog must be the one
		// just opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.settle(500);
	}

	@Test
	public void usersMessagesAreListedAndReadingThemClearsTheUnreadMarks() {
		// Signing in before home starts lets home fetch the two messages of "tester".
		LoginInterceptor.saveUser(RuntimeEnvironment.getApplication(), "tester");
		HomeActivity home = App.home();
		App.waitUntil(() -> unread(home) == 2);
		MoreActivity more = more(home);
		View messages = more.findViewById(R.id.personal_message_btn);
		// With unread messages the messages row shows its has-message icon.
		assertEquals(R.drawable.more_has_message_icon, icon(messages, true));
		ListView list = (ListView) open(DetailToolActivity.class, messages).findViewById(R.id.listView);
		// Each message takes two rows, its text then its time.
		assertEquals(List.of("您的订单20140101001已发货。", "2014-01-02 15:30", "欢迎使用雨滴门户！", "2014-01-01 09:00"), App.rows(list));
		click(list, 0, false);
		assertTrue(texts(next(DetailToolActivity.class)).containsAll(List.of("消息详情", "2014-01-02 15:30", "您的订单20140101001已发货。")));
		// Reading one of two leaves one unread, and the more button keeps its message background.
		assertEquals(1, unread(home));
		assertEquals(R.drawable.title_more_mes_sel, icon(home.findViewById(R.id.more_but), false));
		// The same list is clicked again after the detail screen was opened from it.
		click(list, 1, false);
		assertEquals(0, unread(home));
		// With no unread messages left both icons return to their plain forms.
		assertEquals(R.drawable.title_more_sel, icon(home.findViewById(R.id.more_but), false));
		assertEquals(R.drawable.more_message_icon, icon(messages, true));
	}

	/** Opens the row of a pull-to-refresh list's items as a user does, and marks the detail a favourite. */
	static void favour(View refreshList, int row) {
		// The ListView is taken as the container's child at index 1.
		ListView list = (ListView) ((ViewGroup) refreshList).getChildAt(1);
		// Waits for more than row + 1 items, so row 2 needs at least 4.
		App.waitUntil(() -> list.getAdapter().getCount() > row + 1);
		click(list, row, false);
		View favour = next(DetailShareActivity.class).findViewById(R.id.collection);
		App.waitUntil(() -> { // once the detail has loaded
			// Clicks only while the mark is not yet selected and retries until it holds, since an
			// early click may not stick before the detail loads.
			if (!favour.isSelected()) favour.performClick();
			return favour.isSelected();
		});
	}

	@Test
	public void favouritesFromDetailsAreListedByKindOpenAndAreRemoved() {
		HomeActivity home = App.home();
		favour(App.fragment(home, NewsPagerItemFragment.class).getView().findViewById(R.id.refresh_list), 2);
		App.openChannel(home, 2);
		// In the goods channel the container is found by the listView id.
		favour(App.fragment(home, GoodsInfoListFragment.class).getView().findViewById(R.id.listView), 0);
		DetailToolActivity favours = open(DetailToolActivity.class, more(home).findViewById(R.id.personal_favor_btn));
		// one tab per kind (two channels sell goods), then the first tab's list
		assertEquals(List.of("资讯", "商品", "北京今冬首场降雪到来"), texts(favours).subList(2, 5));
		ListView list = (ListView) favours.findViewById(R.id.listView);
		// The first tab lists only the favoured news item.
		assertEquals(List.of("北京今冬首场降雪到来"), App.rows(list));
		click(list, 0, false);
		WebView page = (WebView) next(DetailShareActivity.class).findViewById(R.id.web_view);
		// Opening the favourite loads the news page of item 1102.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/page/news/1102.html"));
		// A long click asks to remove the row, and confirm() accepts.
		click(list, 0, true);
		confirm();
		assertEquals(0, list.getAdapter().getCount());
		// Kind 2 and id "1102" no longer count as a favourite.
		assertFalse(new FavorServiceHelper(home).isFavor(2, "1102"));
	}

	@Test
	public void updateCheckAnswersFromTheServersVersion() {
		more(App.home()).findViewById(R.id.setting_upgrade_btn).performClick(); // the offer of a newer version: HomeTest
		// The server offers 1.0, so the check answers with a toast and no dialog.
		App.waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	static long cached(Activity a) {
		// Opened read-only and closed in finally, even when the count throws.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(a.getDatabasePath("dns_cache_data.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.queryNumEntries(db, "t_data");
		} finally {
			db.close();
		}
	}

	@Test
	public void clearingTheCacheEmptiesTheImagesAndTheSavedAnswers() {
		MoreActivity more = more(App.home());
		File images = new File(LibIOUtil.getImagePath(more));
		// Waits until both saved answers and image files exist, so the clearing has something to
		// empty.
		App.waitUntil(() -> cached(more) > 0 && images.list().length > 0);
		more.findViewById(R.id.setting_clear_cache_btn).performClick();
		confirm();
		App.waitUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, cached(more));
		assertEquals(0, images.list().length);
	}

	@Test
	public void feedbackIsStoredByTheServerAndAnEmptyOneRefused() {
		MoreActivity more = more(App.home());
		// The empty text comes first and must be refused before a real one is sent.
		for (String text : new String[] { "", "希望增加夜间模式" }) {
			more.findViewById(R.id.more_callback_btn).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.write_input_text)).setText(text);
			dialog.findViewById(R.id.write_ok_btn).performClick();
			// Waits for a toast; the reset at the end of each pass keeps the first toast from
			// satisfying the second wait.
			App.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(text.isEmpty() ? "内容不能为空" : "感谢您的反馈", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
		}
		// Only the non-empty text reached the server.
		assertEquals(List.of("希望增加夜间模式"), backend.server.feedback());
	}

	/** Whether the message service's receiver is registered (connected). */
	static boolean listening() {
		// Returns true as soon as any registered receiver is a MessageReceiver.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (w.getBroadcastReceiver() instanceof MessageReceiver) return true;
		return false;
	}

	@Test
	public void signingOutTurnsTheUsersRowsBackToSignIn() {
		LoginInterceptor.saveUser(RuntimeEnvironment.getApplication(), "tester");
		MoreActivity more = more(App.home());
		assertTrue(listening());
		Button login = (Button) more.findViewById(R.id.login_but);
		assertEquals("退出登录", login.getText().toString());
		login.performClick();
		confirm();
		// Signing out leaves the user as an empty string.
		assertEquals("", LoginInterceptor.getUser(more));
		assertEquals("登录/注册", login.getText().toString());
		assertFalse(listening());
		// Each of these rows needs a user, so it sends to the sign-in screen with a toast.
		for (int row : new int[] { R.id.personal_message_btn, R.id.personal_comment_btn, R.id.shopping_card_btn }) {
			more.findViewById(row).performClick();
			assertEquals(LoginStandInActivity.class.getName(), App.nextStarted().getComponent().getClassName());
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void sharingTheAppSendsItsNameAndDownloadAddress() {
		MoreActivity more = more(App.home());
		more.findViewById(R.id.more_share_app_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_message_btn).performClick();
		App.settle(200);
		// The share text carries the backend's own port in the download address.
		assertEquals("我正在使用Raindrop，推荐给你，下载地址：http://127.0.0.1:" + backend.server.port() + "/download/app.html",
				App.nextStarted().getStringExtra("sms_body"));
	}

	@Test
	public void bindingScreenBindsAndUnbindsTheWeibos() {
		DetailShareActivity bind = open(DetailShareActivity.class, more(App.home()).findViewById(R.id.setting_bundle_weibo_btn));
		for (int id : new int[] { R.id.setting_sina_text, R.id.setting_tecent_text }) {
			TextView platform = (TextView) bind.findViewById(id);
			// The first click binds, showing open_icon; the second unbinds, showing close_icon.
			for (int icon : new int[] { R.drawable.open_icon, R.drawable.close_icon }) { // bound, then unbound
				platform.performClick();
				App.settle(200);
				assertEquals(icon, shadowOf(platform.getCompoundDrawables()[2]).getCreatedFromResId());
			}
		}
		// Tencent is handled last, so its unbinding toast is the latest.
		assertEquals("已取消腾讯微博绑定", ShadowToast.getTextOfLatestToast());
		assertTrue(bind.getSinaShareUtil().canSinaAuthorize() && bind.getTecentShareUtil().canAuthorizeTecent());
	}
}
