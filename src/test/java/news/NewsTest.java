/*
 * Drives the news channel under Robolectric with the Backend rule. newsList opens the home
 * screen's first channel, clicks one tab in its scroll strip and finds that tab's pager fragment
 * by its POSTION argument. The open helpers click a row or a view, then start the activity that
 * the click asked for through App.nextStarted. The tests read titles, visible texts, toasts and
 * web view URLs to check paging, topics, video links, read marking, favourites and comments. Each
 * helper settles the app's clock after it acts, so the assertions see the work of the app's
 * Handlers and AsyncTasks.
 */
package news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.raindrop3.service.helper.FavorServiceHelper;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.activity.HomeActivity;
import com.zalrorix.raindrop3.ui.activity.MoreActivity;
import com.zalrorix.raindrop3.ui.activity.VideoActivity;
import com.zalrorix.raindrop3.ui.fragment.NewsBaseFragment;
import com.zalrorix.raindrop3.ui.fragment.NewsPagerItemFragment;

import membercentre.LoginStandInActivity;
import raindrop3.dns.com.R;
import support.App;
import support.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	@Rule
	public Backend backend = new Backend();

	/** The list of the news channel's tab (header row = top news, then the items, then the footer). */
	private static ListView newsList(HomeActivity home, int tab) {
		// Channel index 0 is the news channel. openChannel settles for 1500 ms, so the fragment
		// exists before it is looked up.
		App.openChannel(home, 0);
		// The first child of the scroll view holds one view per tab, so child number tab is the
		// header to click. Settling for 1000 ms lets the pager create and load that tab's
		// fragment.
		NewsBaseFragment news = App.fragment(home, NewsBaseFragment.class);
		((ViewGroup) ((ViewGroup) news.getView().findViewById(R.id.scrollView)).getChildAt(0)).getChildAt(tab).performClick();
		App.settle(1000);
		// The manager's list can hold null entries, so they are skipped. The tab is matched by the
		// position in its arguments rather than by list order, and child 1 of the refresh list is
		// the ListView.
		for (Fragment f : news.getChildFragmentManager().getFragments())
			if (f != null && f.getArguments().getInt(NewsPagerItemFragment.POSTION) == tab)
				return (ListView) ((ViewGroup) f.getView().findViewById(R.id.refresh_list)).getChildAt(1);
		// Reached when no child fragment carries that position, for example for a tab index past
		// the end of the strip.
		throw new AssertionError("no tab " + tab);
	}

	/** Clicks the list row at position as a user does and follows the screen it opens. */
	private static <T extends Activity> T open(Class<T> type, ListView list, int position) {
		// The row is built from the adapter with no recycled view, because performItemClick needs
		// a view and the list may not have laid this row out.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		// The intent is taken from the queue of started activities. App.start then builds that
		// activity and settles for 500 ms.
		return App.start(type, App.nextStarted());
	}

	/** Clicks the view and follows the screen it opens. */
	private static <T extends Activity> T open(Class<T> type, View view) {
		view.performClick();
		return App.start(type, App.nextStarted());
	}

	/** From the detail of the second news item (no comments yet), opens its comment list. */
	private static DetailActivity openComments(HomeActivity home) {
		// Position 2 is the second news item, because position 0 is the header row of top news.
		DetailShareActivity detail = open(DetailShareActivity.class, newsList(home, 0), 2);
		return open(DetailActivity.class, detail.findViewById(R.id.comment));
	}

	/** Writes content in the comment dialog and sends it. */
	private static void writeComment(Activity comments, String content) {
		comments.findViewById(R.id.commentBtn).performClick();
		// The latest dialog is the one that the comment button has just shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.write_input_text)).setText(content);
		dialog.findViewById(R.id.write_ok_btn).performClick();
		// Waiting 500 ms lets the send finish and the comment list refresh before the caller
		// asserts.
		App.settle(500);
	}

	/** The titles of a news list's items, in order. */
	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		// Header and footer rows are left out by starting after the headers and stopping before
		// the footers. With one header, 20 items and one footer the count is 22, and i runs from 1
		// to 20.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title_text)).getText().toString());
		return out;
	}

	/**
	 * Collects the trimmed, non-empty texts of the visible TextViews in the window's decor view.
	 */
	private static List<String> texts(Activity activity) {
		return App.texts(activity.getWindow().getDecorView());
	}

	@Test
	public void listShowsTheNewsAndLoadsTheNextPage() {
		ListView list = newsList(App.home(), 0);
		assertEquals(20, titles(list).size());
		assertEquals(List.of("雨滴手机R1正式发布", "北京今冬首场降雪到来"), titles(list).subList(0, 2));
		// The footer is the adapter's last position, and its first child is the control that loads
		// the next page.
		int footer = list.getAdapter().getCount() - 1;
		((ViewGroup) list.getAdapter().getView(footer, null, list)).getChildAt(0).performClick();
		App.settle(1000);
		// The second page adds 5 items, at indices 20 to 24, which gives 25 in all.
		assertEquals(25, titles(list).size());
		assertEquals(List.of("儿童医院新院区启用", "元旦假期出行指南"), List.of(titles(list).get(20), titles(list).get(24)));
	}

	@Test
	public void topicOpensItsNews() {
		// Row 3 of tab 1 is a topic. It opens a DetailToolActivity that lists the topic's own
		// news.
		DetailToolActivity topic = open(DetailToolActivity.class, newsList(App.home(), 1), 3);
		assertEquals(List.of("东城区胡同改造亮相", "前门大街灯光秀开幕", "老字号推出新年礼盒", "年货大集开市"),
				titles((ListView) ((ViewGroup) topic.findViewById(R.id.refresh_list)).getChildAt(1)));
	}

	@Test
	public void videoNewsPageLinksToItsVideo() throws Exception {
		DetailShareActivity detail = open(DetailShareActivity.class, newsList(App.home(), 1), 5);
		WebView page = (WebView) detail.findViewById(R.id.web_view);
		// The last URL of the web view is fetched directly with URL.openStream, so the test checks
		// the served HTML without rendering it.
		String html = new String(new URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("视频：故宫初雪"));
		// The group captures the first href that ends in .mp4, without its quotes.
		Matcher link = Pattern.compile("href=\"([^\"]+\\.mp4)\"").matcher(html);
		assertTrue(html, link.find());
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1))); // the user taps the link
		Intent video = App.nextStarted();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		// The started intent carries the exact link as its data.
		assertEquals(link.group(1), video.getDataString());
	}

	@Test
	public void detailMarksTheNewsReadAndAddsItToFavourites() {
		ListView list = newsList(App.home(), 0);
		DetailShareActivity detail = open(DetailShareActivity.class, list, 2);
		WebView page = (WebView) detail.findViewById(R.id.web_view);
		// Position 2 of tab 0 loads page 1102. The favourite check later uses that same id.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/page/news/1102.html"));
		TextView title = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.title_text);
		// The row is rebuilt after the detail has opened, so its title colour shows whether the
		// item was marked read.
		assertEquals(detail.getResources().getColor(R.color.news_content_color), title.getCurrentTextColor());
		detail.findViewById(R.id.collection).performClick();
		assertTrue(texts(detail).contains("收藏成功"));
		// Reads the favourite back through FavorServiceHelper, using the same id as the loaded
		// page.
		assertTrue(new FavorServiceHelper(detail).isFavor(2, "1102"));
	}

	@Test
	public void signedInUserPostsACommentSeenInCommentsAndMyComments() {
		// The user is saved before the home screen starts, so sending a comment is allowed.
		LoginInterceptor.saveUser(RuntimeEnvironment.getApplication(), "tester");
		HomeActivity home = App.home();
		DetailActivity comments = openComments(home);
		assertTrue(texts(comments).containsAll(List.of("暂无评论", "写评论")));
		writeComment(comments, "写得很好");
		assertTrue(texts(comments).containsAll(List.of("tester", "写得很好")));
		// The comment is then found again in the More screen's personal comment list, together
		// with the title of the news it belongs to.
		MoreActivity more = open(MoreActivity.class, home.findViewById(R.id.more_but));
		DetailToolActivity mine = open(DetailToolActivity.class, more.findViewById(R.id.personal_comment_btn));
		assertTrue(texts(mine).containsAll(List.of("北京今冬首场降雪到来", "写得很好")));
	}

	@Test
	public void emptyCommentIsRefused() {
		LoginInterceptor.saveUser(RuntimeEnvironment.getApplication(), "tester");
		DetailActivity comments = openComments(App.home());
		// Content made only of spaces is treated as empty, so it is refused with a toast and the
		// list keeps its no-comments text.
		writeComment(comments, "  ");
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(comments).contains("暂无评论"));
	}

	@Test
	public void commentWhileSignedOutGoesToSignIn() {
		// No user is saved, so sending makes the app show a toast and start LoginStandInActivity.
		writeComment(openComments(App.home()), "写得很好");
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginStandInActivity.class.getName(), App.nextStarted().getComponent().getClassName());
	}
}
