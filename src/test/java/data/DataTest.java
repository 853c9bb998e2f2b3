/*
 * Each test builds an XML helper for one request, runs it through fetch and checks the model or
 * ErrorModel that comes back. The cases cover paging flags, a server error message, the cached
 * copy under SERVER_LOCAL, moving the main URL after repeated connection failures, and the four
 * local tables. BaseUrlControlUtil keeps the looked-up URLs between requests, so the @After method
 * resets them before the next test.
 */
package data;

import static org.junit.Assert.*;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.android.service.helper.DataMode;
import com.zalrorix.android.service.helper.DataServiceHelper;
import com.zalrorix.android.service.helper.DataXmlAsyncTask;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;
import com.zalrorix.raindrop3.service.db.FavorDBUtil;
import com.zalrorix.raindrop3.service.db.ReadDBUtil;
import com.zalrorix.raindrop3.service.db.SearchDBUtil;
import com.zalrorix.raindrop3.service.db.ShoppingCarDBUtil;
import com.zalrorix.raindrop3.service.model.NewsDnsModel;
import com.zalrorix.raindrop3.service.model.NewsModel;
import com.zalrorix.raindrop3.service.model.OfficalModel;
import com.zalrorix.raindrop3.service.model.ShoppingCarModel;
import com.zalrorix.raindrop3.service.net.NewsListXmlHelper;
import com.zalrorix.raindrop3.service.net.OfficalXmlHelper;

import support.App;
import support.Backend;
import support.UrlResourcesShadow;

/** The data layer as every screen uses it: helper + DataXmlAsyncTask against the backend replacement, and the local tables. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
	@Rule
	public Backend backend = new Backend();
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void forgetLookedUpUrls() {
		BaseUrlControlUtil.getInstance(app).setUrl("", "", "");
	}

	@Test
	public void listResponseGivesItemsAndPagingFlag() {
		NewsDnsModel first = (NewsDnsModel) fetch(news("1"), DataMode.SERVER);
		assertFalse(first.isError());
		assertEquals(3, first.getCategoryList().getCategoryList().size());
		// Page 1 asks for 20 and gets 20 with hasNext true; page 2 gets 5 and hasNext false, so
		// the short page is the last.
		assertEquals(20, first.getNewsList().getNews().size());
		assertEquals("雨滴手机R1正式发布", first.getNewsList().getNews().get(0).getTitle());
		assertTrue(first.getNewsList().hasNext());
		NewsDnsModel second = (NewsDnsModel) fetch(news("2"), DataMode.SERVER);
		assertEquals(5, second.getNewsList().getNews().size());
		assertFalse(second.getNewsList().hasNext());
	}

	@Test
	public void resultNoIsAnErrorWithTheServersMessage() {
		OfficalXmlHelper helper = new OfficalXmlHelper(app);
		// Page 7 is answered with a result of no, which must become an error model carrying the
		// server's message.
		helper.updateData(7);
		OfficalModel answer = (OfficalModel) fetch(helper, DataMode.SERVER);
		assertTrue(answer.isError());
		assertEquals("没有该页面", answer.getMsg());
	}

	@Test
	public void serverDownGivesConnectionFailOrWithServerLocalTheCachedCopy() {
		// The first SERVER_LOCAL fetch succeeds and caches page 1; with the server stopped, page 1
		// comes from that cache with the same titles and paging flag, while page 2, never cached,
		// and any SERVER fetch give connection_fail.
		NewsDnsModel online = (NewsDnsModel) fetch(news("1"), DataMode.SERVER_LOCAL);
		backend.server.stop();
		NewsDnsModel cached = (NewsDnsModel) fetch(news("1"), DataMode.SERVER_LOCAL);
		assertEquals(titles(online), titles(cached));
		assertTrue(cached.getNewsList().hasNext());
		assertEquals("connection_fail", ((ErrorModel) fetch(news("2"), DataMode.SERVER_LOCAL)).getErrorCode());
		assertEquals("connection_fail", ((ErrorModel) fetch(news("1"), DataMode.SERVER)).getErrorCode());
	}

	@Test
	public void thirdUrlErrorLooksUpTheDomainAndMovesTheApp() {
		// Domain lookup is turned on and the main URL points at port 1, so the first three fetches
		// fail; after the third the looked-up URL must become the backend's /app/interface and the
		// next fetch must succeed.
		UrlResourcesShadow.settings.put("isCanGetDomain", "true");
		UrlResourcesShadow.settings.put("mainurl_replace", "http://127.0.0.1:1");
		for (int i = 0; i < 3; i++) {
			assertEquals("connection_fail", ((ErrorModel) fetch(news("1"), DataMode.SERVER)).getErrorCode());
		}
		assertEquals("http://127.0.0.1:" + backend.server.port() + "/app/interface", BaseUrlControlUtil.getInstance(app).getMainUrl());
		assertEquals(20, ((NewsDnsModel) fetch(news("1"), DataMode.SERVER)).getNewsList().getNews().size());
	}

	@Test
	public void localTablesSaveListAndRemove() {
		FavorDBUtil favor = FavorDBUtil.newInstance(app, "");
		// Favourites are keyed by type and id: saving type 1, id 1101 again replaces a with a2
		// instead of adding a row, while type 2 with that id stays separate; the order is not
		// relied on, so the list is sorted.
		favor.saveList(1, "1101", "a");
		favor.saveList(1, "1102", "b");
		favor.saveList(2, "1101", "goods");
		favor.saveList(1, "1101", "a2");
		assertEquals(Arrays.asList("a2", "b"), sorted(favor.getList(1)));
		favor.remove(1, "1102");
		assertEquals(Arrays.asList("a2"), favor.getList(1));
		assertTrue(favor.isExist(2, "1101"));

		ReadDBUtil read = ReadDBUtil.newInstance(app);
		read.saveList(2, "1101");
		read.saveList(3, "7");
		assertEquals(Arrays.asList("1101"), read.getList(2));
		// After cleanList the type 2 list must be empty.
		read.cleanList();
		assertEquals(0, read.getList(2).size());

		SearchDBUtil search = SearchDBUtil.newInstance(app, "");
		search.saveSearchStr("手机");
		search.saveSearchStr("雨滴");
		// A repeated term is stored once: three saves leave two entries, in the order 雨滴, 手机.
		search.saveSearchStr("手机");
		assertEquals(Arrays.asList("雨滴", "手机"), search.getSearchList());
		search.removeList("雨滴");
		assertEquals(Arrays.asList("手机"), search.getSearchList());

		ShoppingCarDBUtil cart = ShoppingCarDBUtil.newInstance(app, "user1");
		ShoppingCarModel goods = new ShoppingCarModel();
		goods.setId("2001");
		goods.setNum(1);
		cart.saveList("2001红", goods);
		goods.setNum(2);
		// Saving the same cart key again adds the quantities, 1 plus 2 making 3, in one row stored
		// as JSON.
		cart.saveList("2001红", goods);
		List<String> lines = cart.getList();
		assertEquals(1, lines.size());
		assertEquals(3, new Gson().fromJson(lines.get(0), ShoppingCarModel.class).getNum());
		cart.remove("2001红");
		assertEquals(0, cart.getList().size());
	}

	private NewsListXmlHelper news(String page) {
		NewsListXmlHelper helper = new NewsListXmlHelper(app);
		helper.updateData("1", "11", page, "20");
		return helper;
	}

	/** Runs the app's task for the helper and returns what it hands to the screen. */
	private static Object fetch(BaseXmlHelper helper, DataMode mode) {
		// The result arrives only through postExecute, which puts it in this one-element array;
		// waitUntil then holds the test until the slot is non-null, so models and ErrorModels come
		// back the same way.
		Object[] out = new Object[1];
		new DataXmlAsyncTask("DataTest", new DataServiceHelper() {
			public void preExecute() {
			}

			public Object doInBackground(Object... params) {
				return null;
			}

			public void postExecute(String tag, Object result, Object... params) {
				out[0] = result;
			}
		}, helper, mode, true).execute();
		App.waitUntil(() -> out[0] != null);
		return out[0];
	}

	private static List<String> titles(NewsDnsModel model) {
		List<String> out = new ArrayList<String>();
		for (NewsModel n : model.getNewsList().getNews()) {
			out.add(n.getTitle());
		}
		return out;
	}

	private static List<String> sorted(List<String> list) {
		Collections.sort(list);
		return list;
	}
}
