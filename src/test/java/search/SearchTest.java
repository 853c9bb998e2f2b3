package search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.activity.HomeActivity;
import com.zalrorix.raindrop3.ui.fragment.SearchFragment;

import raindrop3.dns.com.R;
import support.App;
import support.Backend;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Rule
	public Backend backend = new Backend();

	/** Opens the search channel and chooses the category in its category pop-up. */
	private static SearchFragment channel(String category) {
		HomeActivity home = App.home();
		App.openChannel(home, 7);
		SearchFragment search = App.fragment(home, SearchFragment.class);
		search.getView().findViewById(R.id.group).performClick();
		ViewGroup pop = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < pop.getChildCount(); i++) {
			View button = pop.getChildAt(i).findViewById(R.id.btn);
			if (button != null && ((TextView) button).getText().toString().equals(category)) {
				button.performClick();
			}
		}
		ViewGroup keywords = (ViewGroup) search.getView().findViewById(R.id.randomLayout);
		App.waitUntil(() -> keywords.getChildCount() > 0);
		return search;
	}

	/** The search input screen the search box opens. */
	private static DetailToolActivity input(SearchFragment search) {
		search.getView().findViewById(R.id.searchFrame).performClick();
		return App.start(DetailToolActivity.class, App.nextStarted());
	}

	/** Types the word in the input and presses the keyboard's search key. */
	private static EditText type(DetailToolActivity input, String word) {
		EditText text = (EditText) input.findViewById(R.id.input);
		text.setText(word);
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		return text;
	}

	/** Searches the category for the word and returns the result list of the screen SearchUtil opens. */
	@SuppressWarnings("unchecked")
	private static ListView results(SearchFragment search, String word) throws Exception {
		type(input(search), word);
		Intent intent = App.nextStarted();
		Activity screen = App.start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		ListView list = (ListView) ((ViewGroup) screen.findViewById(R.id.listView)).getChildAt(1);
		App.waitUntil(() -> list.getAdapter().getCount() > 1);
		return list;
	}

	/** Asserts the list holds exactly the items whose first texts are the names (plus the footer). */
	private static void assertItems(ListView list, String... names) {
		assertEquals(names.length + 1, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], App.texts(list.getAdapter().getView(i, null, list)).get(0));
		}
	}

	/** Clicks the result at position and returns the detail intent it starts. */
	private static Intent openResult(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return App.nextStarted();
	}

	private static List<String> history(SearchFragment search) {
		return App.rows((ListView) input(search).findViewById(R.id.listView));
	}

	@Test
	public void hotKeywordsOfTheChosenCategoryShow() {
		View screen = channel("商家").getView(); // 商品 shows first
		assertEquals(new HashSet<String>(Arrays.asList("王府井", "国贸", "西单")), new HashSet<String>(App.texts(screen.findViewById(R.id.randomLayout))));
		assertEquals("http://127.0.0.1:" + backend.server.port() + "/img/search-shops.png", screen.findViewById(R.id.image).getTag()); // its own banner
	}

	@Test
	public void newsSearchListsTheMatchingNewsAndKeepsTheWord() throws Exception {
		SearchFragment search = channel("新闻");
		assertItems(results(search, "北京"), "雨滴手机R1正式发布", "北京今冬首场降雪到来", "专题：老北京的年味");
		assertEquals(Arrays.asList("北京", "清除搜索历史"), history(search));
	}

	@Test
	public void newsResultsLoadTheNextPageFromTheFooter() throws Exception {
		ListView list = results(channel("新闻"), "。");
		assertEquals(21, list.getAdapter().getCount());
		((ViewGroup) list.getAdapter().getView(20, null, list)).getChildAt(0).performClick();
		App.waitUntil(() -> list.getAdapter().getCount() > 21);
		assertEquals(36, list.getAdapter().getCount());
	}

	@Test
	public void goodsSearchListsTheMatchingGoodsAndOpensOne() throws Exception {
		ListView list = results(channel("商品"), "手机");
		assertItems(list, "雨滴手机R1", "雨滴手机R1 mini", "雨滴手机Note", "雨滴老人手机", "雨滴手机S(旧款)");
		assertEquals(31001, openResult(list, 1).getIntExtra("style_id", 0));
		Activity screen = (Activity) list.getContext();
		assertTrue(App.texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("返回", "搜索结果")));
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void shopSearchListsTheMatchingShopAndOpensIt() throws Exception {
		ListView list = results(channel("商家"), "王府井");
		assertItems(list, "雨滴王府井旗舰店");
		assertEquals(41001, openResult(list, 0).getIntExtra("style_id", 0));
	}

	@Test
	public void emptyKeywordIsRefused() {
		EditText text = type(input(channel("新闻")), "  ");
		assertEquals("请输入搜索关键字", text.getError().toString());
		assertNull(App.nextStarted());
	}

	@Test
	public void typingALetterDoesNotSearchYet() {
		EditText text = (EditText) input(channel("新闻")).findViewById(R.id.input);
		text.setText("地");
		text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertNull(App.nextStarted());
	}

	@Test
	public void clearingTheHistoryEmptiesIt() throws Exception {
		SearchFragment search = channel("新闻");
		results(search, "地铁");
		ListView history = (ListView) input(search).findViewById(R.id.listView);
		history.getAdapter().getView(1, null, history).performClick();
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(0, history(search).size());
	}
}
