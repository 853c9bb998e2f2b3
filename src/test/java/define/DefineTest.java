/*
 * Robolectric tests of the custom channels, menu entries 11 to 17, each showing one of seven block
 * layouts: grids and lists, a pager, a waterfall of columns, and two tabbed styles whose tabs hold
 * paged lists. Tests open a channel, compare the row texts of its adapter view, then click a block
 * and follow the Intent the app recorded. The helpers walk view trees: cells reads the waterfall,
 * views flattens a tree, tab finds a tab's list, and more taps a list's footer.
 */
package define;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zalrorix.android.widget.pulltorefresh.PullToRefreshListView;
import com.zalrorix.raindrop3.service.model.GoodsModel;
import com.zalrorix.raindrop3.ui.activity.HomeActivity;
import com.zalrorix.raindrop3.ui.fragment.*;

import raindrop3.dns.com.R;
import support.App;
import support.Backend;

@RunWith(RobolectricTestRunner.class)
public class DefineTest {
	@Rule
	public Backend backend = new Backend();

	/** Chooses custom channel n (1–7) in the home menu and returns the screen of the given type. */
	private static <T extends Fragment> T open(HomeActivity home, int n, Class<T> type) {
		// Custom channels start at menu entry 11, so n=3 opens entry 13.
		App.openChannel(home, 10 + n);
		return App.fragment(home, type);
	}

	/** Starts the screen the app asked for last, as the host would. */
	@SuppressWarnings("unchecked")
	private static FragmentActivity follow(Intent intent) throws Exception {
		// The class comes from the Intent's component, so the test follows whichever screen the
		// app chose without naming it.
		return App.start((Class<FragmentActivity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	private static Intent click(AdapterView<?> list, int position) {
		// The adapter builds the row view itself, and the position also serves as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return App.nextStarted();
	}

	/** The cells of style 3's waterfall, column after column. */
	private static List<View> cells(View waterfall) {
		List<View> out = new java.util.ArrayList<View>();
		ViewGroup group = (ViewGroup) waterfall;
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof ScrollView) {
				// Expected shape: the ScrollView's single child holds a row of column groups, and
				// each column holds its cells top to bottom; other children of the waterfall are
				// skipped.
				ViewGroup columns = (ViewGroup) ((ViewGroup) ((ScrollView) group.getChildAt(i)).getChildAt(0)).getChildAt(0);
				for (int c = 0; c < columns.getChildCount(); c++) {
					ViewGroup column = (ViewGroup) columns.getChildAt(c);
					for (int r = 0; r < column.getChildCount(); r++) out.add(column.getChildAt(r));
				}
			}
		}
		return out;
	}

	@Test
	public void eachStyleShowsTheBlocksOfItsChannel() {
		HomeActivity home = App.home();
		// Each row gives the channel number, fragment type and adapter view id, then the texts its
		// rows must show in order; subList(3, length) keeps only those texts.
		Object[][] styles = { { 1, DefineStyle1Fragment.class, R.id.grid, "新品：雨滴手机R1", "手机专区", "科技资讯", "今日要闻", "专题：老北京的年味", "更多服务" },
				{ 4, DefineStyle4Fragment.class, R.id.listView, "食品特产", "国贸店", "开发者大会", "搜索王府井" },
				{ 5, DefineStyle5Fragment.class, R.id.listView, "西湖龙井", "新品发布会", "搜索茶叶", "帮助中心" } };
		for (Object[] style : styles) {
			@SuppressWarnings("unchecked")
			Fragment page = open(home, (Integer) style[0], (Class<Fragment>) style[1]);
			AdapterView<?> list = (AdapterView<?>) page.getView().findViewById((Integer) style[2]);
			assertEquals(Arrays.asList(style).subList(3, style.length), App.rows(list));
		}
		DefineStyle2Fragment pager = open(home, 2, DefineStyle2Fragment.class);
		// Style 2 must page through five blocks, and style 3 must lay out four cells.
		assertEquals(5, ((ViewPager) pager.getView().findViewById(R.id.viewPager)).getAdapter().getCount());
		assertTrue(App.texts(pager.getView()).contains("故宫秋色"));
		DefineStyle3Fragment waterfall = open(home, 3, DefineStyle3Fragment.class);
		assertEquals(4, cells(waterfall.getView().findViewById(R.id.refresh_fallwall)).size());
	}

	@Test
	public void blocksOpenGoodsDetailNewsListAndWebPage() throws Exception {
		HomeActivity home = App.home();
		DefineStyle3Fragment waterfall = open(home, 3, DefineStyle3Fragment.class);
		cells(waterfall.getView().findViewById(R.id.refresh_fallwall)).get(0).performClick();
		Intent goods = App.nextStarted();
		// The first cell carries a GoodsModel with id 3006 under intentKey, and its detail screen
		// must show 雨滴平板T8.
		assertEquals("3006", ((GoodsModel) goods.getSerializableExtra("intentKey")).getId());
		assertTrue(App.texts(follow(goods).getWindow().getDecorView()).contains("雨滴平板T8"));

		DefineStyle1Fragment grid = open(home, 1, DefineStyle1Fragment.class);
		// Grid item 2 must open a news list for category 13 hosted in DefineStyleNewsFragment.
		Intent news = click((AdapterView<?>) grid.getView().findViewById(R.id.grid), 2);
		assertEquals("13", news.getStringExtra("categoryId"));
		FragmentActivity newsList = follow(news);
		assertNotNull(App.fragment(newsList, DefineStyleNewsFragment.class));
		assertTrue(App.texts(newsList.getWindow().getDecorView()).contains("5G网络覆盖主城区"));

		DefineStyle2Fragment pager = open(home, 2, DefineStyle2Fragment.class);
		ViewPager viewPager = (ViewPager) pager.getView().findViewById(R.id.viewPager);
		// The 访问官网 block is expected on page 2; the loop finds it through the DefineModel each
		// page view carries as its tag rather than by child index.
		viewPager.setCurrentItem(2);
		App.settle(300);
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			if (viewPager.getChildAt(i).getTag() != null && "访问官网".equals(((com.zalrorix.raindrop3.service.model.DefineModel) viewPager.getChildAt(i).getTag()).getName())) {
				viewPager.getChildAt(i).performClick();
			}
		}
		Intent web = App.nextStarted();
		String url = "http://127.0.0.1:" + backend.server.port() + "/page/official.html";
		// The web screen gets the address as a string extra and must load exactly that URL.
		assertEquals(url, web.getStringExtra("intentKey"));
		Activity page = follow(web);
		WebView view = (WebView) page.findViewById(R.id.web_view);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		// Calling onReceivedError with -2 on the installed client must bring up the error view.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "", url); // the page does not load
		assertEquals(View.VISIBLE, page.findViewById(R.id.error_view).getVisibility());
	}

	@Test
	public void unknownStyleFallsBackToTheDefaultStyle() throws Exception {
		DefineStyle1Fragment grid = open(App.home(), 1, DefineStyle1Fragment.class);
		Intent more = click((AdapterView<?>) grid.getView().findViewById(R.id.grid), 5);
		// Grid item 5 asks for style 11099, an unknown style id, so the screen must fall back to
		// DefineStyleDefaultFragment.
		assertEquals(11099, more.getIntExtra("style_id", 0));
		FragmentActivity screen = follow(more);
		DefineStyleDefaultFragment fallback = App.fragment(screen, DefineStyleDefaultFragment.class);
		assertEquals(Arrays.asList("关于我们", "男装", "西单店"), App.rows((ListView) fallback.getView().findViewById(R.id.listView)));
	}

	/** Switches the tabbed style to its tab and returns the tab's list once loaded. */
	private static ListView tab(Fragment style, Class<? extends Fragment> pageType, String title, int index) {
		// Every TextView whose text equals the title is clicked, wherever it sits in the tree.
		for (View tab : views(style.getView())) {
			if (tab instanceof android.widget.TextView && title.equals(((android.widget.TextView) tab).getText().toString())) {
				tab.performClick();
			}
		}
		// settle(1500) leaves time for the tab's page to be created and its first data to load.
		App.settle(1500);
		for (Fragment f : style.getChildFragmentManager().getFragments()) {
			if (pageType.isInstance(f) && f.getArguments().getInt("postion") == index) {
				// Child 1 of the pull-to-refresh view is taken as the inner ListView.
				return (ListView) ((PullToRefreshListView) f.getView().findViewById(R.id.refresh_list)).getChildAt(1);
			}
		}
		throw new AssertionError("no tab " + title);
	}

	private static List<View> views(View view) {
		List<View> out = new java.util.ArrayList<View>();
		out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(views(((ViewGroup) view).getChildAt(i)));
		}
		return out;
	}

	/** Clicks the list's footer ("more") and returns the rows after. */
	private static List<String> more(ListView list) {
		// The last adapter position is the footer; its first child loads the next page, and
		// settle(1000) waits for the rows.
		int count = list.getAdapter().getCount();
		((ViewGroup) list.getAdapter().getView(count - 1, null, list)).getChildAt(0).performClick();
		App.settle(1000);
		return App.rows(list);
	}

	@Test
	public void style6SwitchesNewsTabsAndLoadsTheNextPage() {
		HomeActivity home = App.home();
		DefineStyle6Fragment style = open(home, 6, DefineStyle6Fragment.class);
		// 本地 is page 1 of the news pager and 要闻 page 0; 儿童医院新院区启用 must appear in 要闻 only after
		// more.
		ListView local = tab(style, DefineNewsPagerItemFragment.class, "本地", 1);
		assertTrue(App.rows(local).contains("前门大街灯光秀开幕"));
		ListView top = tab(style, DefineNewsPagerItemFragment.class, "要闻", 0);
		assertFalse(App.rows(top).contains("儿童医院新院区启用"));
		assertTrue(more(top).contains("儿童医院新院区启用"));
	}

	@Test
	public void style7SwitchesGoodsTabsAndLoadsTheNextPage() {
		HomeActivity home = App.home();
		DefineStyle7Fragment style = open(home, 7, DefineStyle7Fragment.class);
		ListView food = tab(style, DefineProductPagerItemFragment.class, "食品饮料", 2);
		// 食品饮料 is page 2 of the goods pager; 核桃酥 must appear only once the next page has loaded.
		assertTrue(App.rows(food).contains("酸梅汤"));
		assertFalse(App.rows(food).contains("核桃酥"));
		assertTrue(more(food).contains("核桃酥"));
	}
}
