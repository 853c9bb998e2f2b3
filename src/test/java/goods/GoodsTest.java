package goods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.android.api.Alipay;
import com.zalrorix.android.interceptor.LoginInterceptor;
import com.zalrorix.raindrop3.ui.activity.DetailActivity;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.activity.HomeActivity;
import com.zalrorix.raindrop3.ui.activity.MoreActivity;
import com.zalrorix.raindrop3.ui.fragment.GoodsInfoListFragment;
import com.zalrorix.raindrop3.ui.fragment.GoodsLevelListFragment;
import com.zalrorix.raindrop3.ui.fragment.GoodsListFragment;
import com.zalrorix.raindrop3.ui.fragment.OrderConfirmFragment;
import com.zalrorix.raindrop3.ui.fragment.ShoppingCarFragment;

import raindrop3.dns.com.R;
import support.App;
import support.Backend;

/** Goods, cart and orders as a user signed in as "tester" goes through them. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
	@Rule
	public Backend backend = new Backend();

	@Before
	public void signIn() {
		LoginInterceptor.saveUser(RuntimeEnvironment.getApplication(), "tester");
	}

	static List<View> views(View v) {
		List<View> out = new ArrayList<View>();
		out.add(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** The first list under a view. */
	static ListView list(View root) {
		for (View v : views(root)) if (v instanceof ListView) return (ListView) v;
		return null;
	}

	/** Taps the view showing the text. */
	static void tap(View root, String text) {
		for (View v : views(root)) if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) { v.performClick(); break; }
		App.settle(300);
	}

	static Intent click(ListView l, int position) {
		l.performItemClick(new View(l.getContext()), position, l.getItemIdAtPosition(position));
		App.settle(300);
		return App.nextStarted();
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** Starts the screen the app asked for last. */
	static Activity next(Class<? extends Activity> type) {
		return App.start(type, App.nextStarted());
	}

	/** Hands what a screen opened for a result leaves back to its caller. */
	static void back(Activity caller, Activity done) {
		shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		App.settle(500);
	}

	/** Opens the goods detail of row n of the 商品列表 channel. */
	static Activity detail(int row) {
		HomeActivity home = App.home();
		App.openChannel(home, 2);
		return App.start(DetailShareActivity.class, click(list(App.fragment(home, GoodsInfoListFragment.class).getView()), row));
	}

	/** Chooses attributes and count in the dialog the button opens and submits. */
	static void choose(Activity detail, int button, int count, String... attrs) {
		detail.findViewById(button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		for (String a : attrs) tap(d.getWindow().getDecorView(), a);
		for (int i = 1; i < count; i++) d.findViewById(R.id.order_num_add_btn).performClick();
		d.findViewById(R.id.submit_order_btn).performClick();
		App.settle(1000);
	}

	/** The cart, from the home's more screen. */
	static Activity cart() {
		App.home().findViewById(R.id.more_but).performClick();
		next(MoreActivity.class).findViewById(R.id.shopping_card_btn).performClick();
		return next(DetailActivity.class);
	}

	/** Buys 2 西湖龙井 (88.00) through the cart, paying as chosen; returns the cart, the order confirm and the order committed screens. */
	static Activity[] order(String payWay) {
		choose(detail(14), R.id.join_shopping_cart_btn, 2);
		Activity cart = cart();
		cart.findViewById(R.id.shopping_car_commit).performClick();
		Activity confirm = next(DetailToolActivity.class);
		confirm.findViewById(R.id.order_commit_order_method_text).performClick();
		Activity method = next(DetailToolActivity.class);
		tap(root(method), payWay);
		back(confirm, method);
		confirm.findViewById(R.id.order_commit_send_method_text).performClick();
		Activity send = next(DetailToolActivity.class);
		send.findViewById(R.id.send_time_by_any_text).performClick();
		send.findViewById(R.id.send_type_phone_text).performClick();
		back(confirm, send);
		confirm.findViewById(R.id.order_confirm_btn).performClick();
		App.settle(1000);
		return new Activity[] { cart, confirm, next(DetailToolActivity.class) };
	}

	/** My orders, from the cart's more menu. */
	static Activity myOrders() {
		Activity cart = cart();
		cart.findViewById(R.id.other_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return next(DetailToolActivity.class);
	}

	@Test
	public void browseCategoryToGoodsDetail() {
		HomeActivity home = App.home();
		App.openChannel(home, 1);
		ExpandableListView levels = (ExpandableListView) App.fragment(home, GoodsLevelListFragment.class).getView().findViewById(R.id.listView);
		click(levels, 1); // 手机数码 opens its sub-categories
		Activity goods = App.start(DetailActivity.class, click(levels, 2)); // 手机
		ListView list = list(goods.findViewById(R.id.detail_content_box));
		App.waitUntil(() -> list.getAdapter().getCount() > 0);
		assertEquals(List.of("雨滴手机R1", "￥1999.00", "原价：￥2299.00"), App.rows(list).subList(0, 3));
		List<String> texts = App.texts(root(App.start(DetailShareActivity.class, click(list, 0))));
		assertTrue(texts.toString(), texts.containsAll(List.of("雨滴手机R1", "现价：￥1999.00", "品牌：雨滴", "alice：手感很好，推荐。", "进入商家")));
		click(levels, 4); // 服装鞋帽 opens its sub-categories and closes 手机数码
		Activity men = App.start(DetailToolActivity.class, click(levels, 3)); // 男装 has a third level
		assertNotNull(App.fragment((DetailToolActivity) men, GoodsListFragment.class));
		ListView third = list(root(men));
		assertEquals(List.of("衬衫", "夹克", "裤装"), App.rows(third));
		ListView shirts = list(App.start(DetailActivity.class, click(third, 0)).findViewById(R.id.detail_content_box));
		App.waitUntil(() -> shirts.getAdapter().getCount() > 0);
		assertEquals(List.of("男士纯棉衬衫", "￥159.00"), App.rows(shirts).subList(0, 2));
	}

	@Test
	public void attributesAndCountGoIntoTheCart() {
		Activity r1 = detail(0);
		choose(r1, R.id.join_shopping_cart_btn, 4, "红色", "32G"); // 3 in stock
		assertEquals("该商品每人限购3件", ShadowToast.getTextOfLatestToast());
		choose(r1, R.id.join_shopping_cart_btn, 2, "黑色", "16G");
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		choose(detail(1), R.id.join_shopping_cart_btn, 1);
		List<String> rows = App.rows(list(root(cart())));
		assertEquals(List.of("雨滴手机R1 mini", "￥999.0", "1件", "雨滴手机R1", "￥1999.0", "2件"), rows.stream().filter(t -> !t.equals("选择")).toList().subList(0, 6));
	}

	@Test
	public void cartShowsTheReplacementsPricesAndAStockShortfall() {
		Activity r1 = detail(0);
		choose(r1, R.id.join_shopping_cart_btn, 2, "红色", "32G");
		choose(r1, R.id.join_shopping_cart_btn, 2, "红色", "32G"); // 4 of 3 in stock
		Activity cart = cart();
		assertTrue(App.texts(root(cart)).containsAll(List.of("雨滴手机R1", "￥1999.0", "4件", "￥7996.0", "结算(1)")));
		cart.findViewById(R.id.shopping_car_commit).performClick();
		assertEquals("第1件商品库存仅剩3件", ShadowToast.getTextOfLatestToast());
		assertNull(App.nextStarted());
	}

	@Test
	@Config(qualifiers = "de")
	public void pricesAddUpUnderACommaDecimalLocale() {
		Activity r1 = detail(0);
		choose(r1, R.id.join_shopping_cart_btn, 2, "红色", "32G");
		assertTrue(App.texts(root(cart())).contains("￥3998.0"));
		choose(r1, R.id.buy_now_btn, 1, "红色", "32G");
		assertNotNull(App.fragment((FragmentActivity) next(DetailToolActivity.class), OrderConfirmFragment.class));
	}

	@Test
	public void addAddressRefusingABadMobileNumber() {
		cart().findViewById(R.id.other_btn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 收货地址管理
		Activity manage = next(DetailActivity.class);
		manage.findViewById(R.id.order_addr_add_btn).performClick();
		Activity add = next(DetailToolActivity.class);
		String[] in = { "李四", "上海市黄浦区南京东路1号", "1380013", "200001" };
		int[] ids = { R.id.name_edit, R.id.address_edit, R.id.tel_edit, R.id.postcode_edit };
		for (int i = 0; i < 4; i++) ((EditText) add.findViewById(ids[i])).setText(in[i]);
		add.findViewById(R.id.new_address_save_btn).performClick();
		App.settle(500);
		assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.tel_edit)).setText("13900139000");
		add.findViewById(R.id.new_address_save_btn).performClick();
		App.settle(1000);
		assertEquals("添加地址成功", ShadowToast.getTextOfLatestToast());
		back(manage, add);
		assertTrue(App.rows(list(root(manage))).containsAll(List.of("李四", "上海市黄浦区南京东路1号")));
	}

	@Test
	public void submittedOrderIsInMyOrdersWithItsTotal() {
		Activity[] screens = order("货到付款");
		List<String> done = App.texts(root(screens[2]));
		assertTrue(done.containsAll(List.of("订单提交成功", "186.0", "货到付款"))); // 2 × 88.00 + 10.00 freight under 199.00
		Activity turned = Robolectric.buildActivity(DetailToolActivity.class, screens[2].getIntent()).setup().recreate().get(); // the phone is turned
		turned.finish(); // back to the cart, emptied by the order
		back(screens[1], turned);
		// as the support library hands it on: Robolectric's back() can't tell the order screens' intents apart
		App.fragment((FragmentActivity) screens[0], ShoppingCarFragment.class).onActivityResult(ShoppingCarFragment.REQUEST_CODE, shadowOf(screens[1]).getResultCode(), null);
		assertTrue(App.texts(root(screens[0])).contains("购物车还是空的"));
		assertFalse(App.texts(root(screens[0])).contains("￥176.0"));
		screens[0].findViewById(R.id.shopping_car_commit).performClick();
		assertNull(App.nextStarted());
		List<String> rows = App.rows(list(root(myOrders())));
		assertEquals(List.of("订单号：" + done.get(done.indexOf("订单提交成功") + 1), "取消订单", "西湖龙井茶叶", "￥88.00", "2件", "￥186.00", "x2", "待确认"), rows.subList(0, 8));
	}

	@Test
	public void cancelOrder() {
		order("货到付款");
		Activity orders = myOrders();
		ListView list = list(root(orders));
		list.getAdapter().getView(0, null, list).findViewById(R.id.order_content_box).performClick();
		Activity detail = next(DetailToolActivity.class);
		assertTrue(App.texts(root(detail)).containsAll(List.of("总计：￥186.0", "待确认", "取消订单")));
		tap(root(detail), "取消订单");
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		back(orders, detail);
		assertFalse(App.rows(list).subList(0, 7).contains("待确认"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.order_content_box).performClick();
		List<String> texts = App.texts(root(next(DetailToolActivity.class)));
		assertTrue(texts.contains("已取消") && !texts.contains("取消订单"));
	}

	@Test
	public void paymentAnswersUnpaidAndTheOrderStaysUnpaid() {
		Activity done = order("支付宝支付")[2];
		tap(root(done), "去付款");
		assertFalse(done.isFinishing());
		String no = Alipay.getLastTradeNo();
		assertTrue(App.texts(root(done)).contains(no));
		List<String> rows = App.rows(list(root(myOrders())));
		assertEquals(List.of("订单号：" + no, "取消订单", "西湖龙井茶叶", "￥88.00", "2件", "￥186.00", "x2", "待付款", "立即付款"), rows.subList(0, 9));
	}
}
