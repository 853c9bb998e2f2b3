/*
 * Tests the shop channel, which is channel index 3. shopList opens its list and, when near is
 * true, picks the nearby filter in the sliding drawer. names finds the ListView inside the refresh
 * list and keeps the row texts shaped like shop names. shopDetail clicks a row of the hot list and
 * follows the detail screen it opens. The tests cover the nearby and hot order, the case where the
 * longitude is empty, the detail and the paging of its goods, the map markers with their pop-up,
 * and a walking route.
 */
package shop;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.activity.HomeActivity;
import com.zalrorix.raindrop3.ui.fragment.ShopDetailFragment;
import com.zalrorix.raindrop3.ui.fragment.ShopGuideFragment;
import com.zalrorix.raindrop3.ui.fragment.ShopListFragment;

import raindrop3.dns.com.R;
import support.App;
import support.Backend;
import support.UrlResourcesShadow;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@Rule
	public Backend backend = new Backend();

	/** The shop channel's list (热门 first; 附近, chosen in the 筛选 drawer, when near). */
	private static View shopList(boolean near) {
		HomeActivity home = App.home();
		App.openChannel(home, 3);
		View list = App.fragment(home, ShopListFragment.class).getView();
		if (near) {
			SlidingDrawer drawer = (SlidingDrawer) list.findViewById(R.id.sliding_drawer);
			// The drawer must close after the choice, and settling for 1500 ms lets the location
			// and the list load finish.
			drawer.open();
			drawer.getContent().findViewById(R.id.near_btn).performClick();
			App.settle(1500);
			assertFalse(drawer.isOpened());
		}
		return list;
	}

	private static List<String> names(ViewGroup view) {
		// A container is searched for a ListView child, while a ListView passed in is used as it
		// is.
		if (!(view instanceof ListView)) {
			for (int i = 0; i < view.getChildCount(); i++) {
				if (view.getChildAt(i) instanceof ListView) {
					view = (ViewGroup) view.getChildAt(i);
				}
			}
		}
		// Only texts that start with 雨滴 and end with 店 count as shop names, which drops the other
		// texts in each row.
		return App.rows((ListView) view).stream().filter(s -> s.startsWith("雨滴") && s.endsWith("店")).toList();
	}

	private static <T extends Activity> T follow(Class<T> activity) {
		return App.start(activity, App.nextStarted());
	}

	/** The detail of the hot list's shop at row (0 = 雨滴王府井旗舰店). */
	private static DetailShareActivity shopDetail(int row) {
		View list = shopList(false);
		ViewGroup refresh = (ViewGroup) list.findViewById(R.id.refresh_list);
		// The last child of the refresh list is its ListView.
		ListView rows = (ListView) refresh.getChildAt(refresh.getChildCount() - 1);
		// A null view is passed, and the header count is added so that row 0 is the first shop.
		rows.performItemClick(null, rows.getHeaderViewsCount() + row, 0);
		return follow(DetailShareActivity.class);
	}

	@Test
	public void nearbyListsTheShopsNearestFirst() {
		assertEquals(Arrays.asList("雨滴王府井旗舰店", "雨滴天安门东店", "雨滴东单食品店", "雨滴前门体验店", "雨滴西单店", "雨滴国贸店"),
				names((ViewGroup) shopList(true).findViewById(R.id.refresh_list)));
	}

	@Test
	public void withoutAPositionTheListStillHasTheHotShops() {
		// Setting location_lon to an empty string makes the nearby choice fail, which shows a
		// toast.
		UrlResourcesShadow.settings.put("location_lon", "");
		View list = shopList(true);
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
		// hot_btn switches back to the hot list, whose order differs from the nearby one.
		list.findViewById(R.id.hot_btn).performClick();
		App.settle(1500);
		assertEquals(Arrays.asList("雨滴王府井旗舰店", "雨滴西单店", "雨滴前门体验店", "雨滴国贸店", "雨滴东单食品店", "雨滴天安门东店"),
				names((ViewGroup) list.findViewById(R.id.refresh_list)));
	}

	@Test
	public void detailShowsTheShopAndOpensItsGoods() {
		View bare = App.fragment(shopDetail(2), ShopDetailFragment.class).getView(); // 雨滴前门体验店: no url, no goods
		// Neither the route button nor the goods button shows for that shop.
		assertFalse(bare.findViewById(R.id.go_btn).isShown() || bare.findViewById(R.id.shop_btn).isShown());
		DetailShareActivity detail = shopDetail(0);
		View view = App.fragment(detail, ShopDetailFragment.class).getView();
		assertTrue(App.texts(view).containsAll(Arrays.asList("雨滴王府井旗舰店", "北京市东城区王府井大街1号", "010-66668001,010-66668002", "到这里去", "商家产品")));
		view.findViewById(R.id.shop_btn).performClick();
		DetailActivity goods = follow(DetailActivity.class);
		ListView list = (ListView) ((ViewGroup) goods.findViewById(R.id.listView)).getChildAt(1);
		assertTrue(App.rows(list).containsAll(Arrays.asList("雨滴手机R1", "雨滴手机R1 mini", "雨滴平板T8", "男士纯棉衬衫")));
		// 21 rows are 20 goods plus the footer. The second page adds 5 for 26, and the footer then
		// reads 已全部加载.
		assertEquals(21, list.getAdapter().getCount());
		((ViewGroup) list.getAdapter().getView(20, null, list)).getChildAt(0).performClick(); // the second page
		App.waitUntil(() -> list.getAdapter().getCount() > 21);
		assertEquals(26, list.getAdapter().getCount());
		assertTrue(App.rows(list).contains("已全部加载"));
	}

	@Test
	public void mapShowsAMarkerPerShopAndItsPopUp() {
		View list = shopList(true);
		list.findViewById(R.id.map_btn).performClick();
		App.settle(500);
		BaiduMap map = ((MapView) list.findViewById(R.id.baidu_mapview)).getMap();
		// Six shops are near, and the map holds one marker more than that.
		assertEquals(6 + 1, map.getMarkers().size());
		// Marker 1 is the second shop in nearby order. Clicking its pop-up starts a screen whose
		// id extra is 4006.
		assertTrue(map.performMarkerClick(map.getMarkers().get(1)));
		View pop = map.getShownInfoWindow().getBitmapDescriptor().getView();
		assertEquals("雨滴天安门东店", ((TextView) pop.findViewById(R.id.poptext)).getText().toString());
		map.getShownInfoWindow().performClick();
		assertEquals(4006, App.nextStarted().getLongExtra("id", 0));
	}

	@Test
	public void guideDrawsAWalkingRouteToTheShop() {
		View detail = App.fragment(shopDetail(0), ShopDetailFragment.class).getView();
		detail.findViewById(R.id.address_text).performClick();
		DetailToolActivity guide = follow(DetailToolActivity.class);
		View view = App.fragment(guide, ShopGuideFragment.class).getView();
		BaiduMap map = ((MapView) view.findViewById(R.id.baidu_mapview)).getMap();
		View walk = view.findViewById(R.id.map_guide_walk_btn), list = view.findViewById(R.id.map_guide_list_btn);
		assertFalse(walk.isShown() || list.isShown()); // no travel modes before 出行, no steps before a route
		view.findViewById(R.id.map_guide_btn).performClick(); // 出行
		App.settle(50);
		// After 50 ms the walk button is shown and laid out with a width above zero.
		assertTrue(walk.isShown() && walk.getWidth() > 0);
		assertEquals("[出行, 步行, 公交, 驾车]", App.texts(view).toString()); // each mode's word shows and hides with it
		walk.performClick();
		App.settle(500);
		// Once a walking route is drawn, only 出行 and 路线 remain as visible texts.
		assertEquals("[出行, 路线]", App.texts(view).toString());
		List<Marker> ends = map.getMarkers();
		// There are two markers, the two ends of the route, and their coordinates are compared to
		// within 1e-9.
		assertEquals(2, ends.size());
		assertArrayEquals(new double[] { 39.915, 116.404, 39.9139, 116.4108 }, new double[] { ends.get(0).getPosition().latitude,
				ends.get(0).getPosition().longitude, ends.get(1).getPosition().latitude, ends.get(1).getPosition().longitude }, 1e-9);
		list.performClick();
		DetailToolActivity steps = follow(DetailToolActivity.class);
		// The steps screen lists the route's numbered steps.
		assertTrue(App.texts(steps.getWindow().getDecorView()).contains("1. 从起点步行593米到达终点"));
	}
}
