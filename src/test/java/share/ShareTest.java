/*
 * Tests the share dialog of a news detail. share opens the first news item once per test,
 * remembers its quoted title and presses the detail's share button on each call. click presses a
 * button in a dialog and settles for 100 ms. The tests check what reached the SMS intent, the Sina
 * and Tencent write dialogs, the Weixin request list and the QQ shares. The static records of
 * posts and requests are cleared before each test, because static fields keep their values from
 * one test to the next.
 */
package share;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.zalrorix.raindrop3.service.model.NewsModel;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.fragment.NewsPagerItemFragment;
import com.zalrorix.raindrop3_package1390.wxapi.WXEntryActivity;
import com.zalrorix.share.qq.util.QQShareUtil;

import raindrop3.dns.com.R;
import support.App;
import support.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Rule
	public Backend backend = new Backend();
	/**
	 * Kept between share calls so that later shares reuse the same screen. It is null until the
	 * first call.
	 */
	private DetailShareActivity detail;
	/**
	 * The first news title wrapped in curly quotes. The shared texts are expected to contain it.
	 */
	private String quoted;

	@Before
	public void clearStandIns() {
		// Clearing these lists makes every count in a test start at zero.
		StatusesAPI.POSTED.clear();
		WeiboAPI.POSTED.clear();
		WXAPIFactory.getSentRequests().clear();
	}

	@Test
	public void sharesTheNewsBySmsAndBySinaAfterAuthorising() {
		Dialog dialog = share();
		assertTrue(App.texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("新浪微博", "短信", "微信", "QQ")));
		click(dialog, R.id.share_message_btn);
		Intent sms = App.nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		String text = sms.getStringExtra("sms_body");
		// text is kept so it can be compared with the text already filled into the Sina dialog.
		assertTrue(text, text.contains(quoted));

		click(share(), R.id.share_sina_btn);
		Dialog write = ShadowDialog.getLatestDialog();
		assertEquals(text, ((TextView) write.findViewById(R.id.write_input_text)).getText().toString());
		// Only the second press posts, so exactly one status is recorded.
		click(write, R.id.write_ok_btn); // not yet authorised: this press authorises
		click(write, R.id.write_ok_btn);
		assertEquals(Arrays.asList(text), StatusesAPI.POSTED);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertFalse(write.isShowing());
	}

	@Test
	public void sendingToTecentWhileNotAuthorisedAuthorisesAndPostsNothing() {
		share().dismiss();
		detail.showShareDialog("另一条内容"); // a later share from the same screen brings its own text
		click(ShadowDialog.getLatestDialog(), R.id.share_tecent_btn);
		Dialog write = ShadowDialog.getLatestDialog();
		assertEquals("另一条内容", ((TextView) write.findViewById(R.id.write_input_text)).getText().toString());
		// canAuthorizeTecent is true before the press and false after it. The press therefore
		// started authorisation, and the dialog stays open with nothing posted.
		assertTrue(detail.getTecentShareUtil().canAuthorizeTecent());
		click(write, R.id.write_ok_btn);
		assertFalse(detail.getTecentShareUtil().canAuthorizeTecent());
		assertTrue(WeiboAPI.POSTED.isEmpty());
		assertTrue(write.isShowing());
	}

	@Test
	public void handsTheNewsToWeixinAndQQ() {
		click(share(), R.id.weixin_friend_btn);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getSentRequests().get(0);
		// The weixin_friend_btn button sends to the timeline scene.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertTrue(((WXTextObject) req.message.mediaObject).text.contains(quoted));
		// WXEntryActivity is started with errcode -2. The test expects the cancellation toast and
		// an activity that is finishing.
		WXEntryActivity entry = App.start(WXEntryActivity.class, new Intent().putExtra(WXAPIFactory.EXTRA_ERRCODE, -2));
		assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());

		click(share(), R.id.qq_btn);
		// The QQ share is recorded in the background, so the test waits until one arrives.
		App.waitUntil(() -> !QQShareUtil.tencent.getShares().isEmpty());
		Bundle qq = QQShareUtil.tencent.getShares().get(0);
		assertEquals("qq", qq.getString("target"));
		// The QQ title is the bare title, and wrapping it in curly quotes must give quoted.
		assertEquals(quoted, "“" + qq.getString("title") + "”");
	}

	/** Opens the first news of the news channel as its list does (once), then presses the detail's share button. */
	private Dialog share() {
		// Opening the item only once keeps a single detail screen per test. quoted is taken from
		// the intent's NewsModel before the activity starts.
		if (detail == null) {
			ListView list = list(App.fragment(App.home(), NewsPagerItemFragment.class).getView());
			// The first item comes just after the header views, and 0 is passed as its id.
			int p = list.getHeaderViewsCount();
			list.performItemClick(list.getAdapter().getView(p, null, list), p, 0);
			Intent intent = App.nextStarted();
			quoted = "“" + ((NewsModel) intent.getSerializableExtra("intentKey")).getTitle() + "”";
			detail = App.start(DetailShareActivity.class, intent);
		}
		detail.findViewById(R.id.share).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		App.settle(100);
	}

	private static ListView list(View view) {
		// A ListView is returned as it is, and any other view that is not a group gives null.
		// Groups are searched depth first, and the first ListView found wins.
		if (view instanceof ListView || !(view instanceof ViewGroup)) {
			return view instanceof ListView ? (ListView) view : null;
		}
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = list(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
