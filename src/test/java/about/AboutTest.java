/*
 * Robolectric tests of the about screens: the about-app page, the contact-us cards with their dial
 * and map actions, the official-site and company web pages with back, forward and refresh, and
 * playing a video link. Each test starts from App.home(), clicks its way in, and follows the
 * Intent the app started. Expected addresses are built from the Backend server's port.
 */
package about;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWebView;

import com.zalrorix.raindrop3.service.model.MyMapModel;
import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.activity.HomeActivity;
import com.zalrorix.raindrop3.ui.activity.MoreActivity;
import com.zalrorix.raindrop3.ui.activity.VideoActivity;
import com.zalrorix.raindrop3.ui.fragment.AboutEnterFragment;
import com.zalrorix.raindrop3.ui.fragment.ContactUsFragment;
import com.zalrorix.raindrop3.ui.fragment.OfficialFragment;
import com.zalrorix.raindrop3.ui.fragment.ShopGuideFragment;

import raindrop3.dns.com.R;
import support.App;
import support.Backend;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own Backend, whose port
	 * url() reads.
	 */
	@Rule
	public Backend backend = new Backend();

	private String url(String path) {
		return "http://127.0.0.1:" + backend.server.port() + path;
	}

	/** The More screen, as the home title's more button opens it. */
	private static MoreActivity more() {
		// Robolectric only records a started activity, so the Intent is taken with
		// App.nextStarted() and launched by App.start.
		App.home().findViewById(R.id.more_but).performClick();
		return App.start(MoreActivity.class, App.nextStarted());
	}

	@Test
	public void aboutAppShowsTheVersionPhoneAndCopyright() {
		more().findViewById(R.id.more_about_app_btn).performClick();
		DetailToolActivity about = App.start(DetailToolActivity.class, App.nextStarted());
		List<String> texts = App.texts(about.getWindow().getDecorView());
		assertTrue(texts.contains("V1.0 Copyright © 2014 雨滴科技 版权所有"));
		assertTrue(texts.contains("400-800-1390"));
		// The third line is compared with url(), so it must carry the running server's port.
		assertTrue(texts.contains(url("/page/about-app.html")));
	}

	@Test
	public void contactUsListsItsCardsDialsAndShowsTheMap() {
		HomeActivity home = App.home();
		App.openChannel(home, 10);
		View cards = App.fragment(home, ContactUsFragment.class).getView();
		List<String> texts = App.texts(cards);
		assertTrue(texts.containsAll(List.of("北京总部", "北京市东城区王府井大街1号", "010-66668888", "客服中心", "help@raindrop.example")));
		// ACTION_DIAL only fills in the number, and the data is the card's phone as a tel: URI.
		cards.findViewById(R.id.tel_text2).performClick();
		Intent dial = App.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-66668888", dial.getDataString());
		cards.findViewById(R.id.location_text2).performClick();
		Intent map = App.nextStarted();
		// The map Intent carries the place as a Serializable MyMapModel under "intentKey", with
		// latitude and longitude as strings; starting it must put ShopGuideFragment in
		// DetailToolActivity.
		MyMapModel place = (MyMapModel) map.getSerializableExtra("intentKey");
		assertEquals("39.9139", place.getLat());
		assertEquals("116.4108", place.getLng());
		assertNotNull(App.fragment(App.start(DetailToolActivity.class, map), ShopGuideFragment.class));
	}

	@Test
	public void officialSiteAndCompanyPageLoadTheirUrlsAndNavigate() {
		HomeActivity home = App.home();
		App.openChannel(home, 9);
		WebView company = (WebView) App.fragment(home, AboutEnterFragment.class).getView().findViewById(R.id.web_view);
		// getLastLoadedUrl returns the address last passed to loadUrl.
		assertEquals(url("/page/about-company.html"), shadowOf(company).getLastLoadedUrl());
		App.openChannel(home, 8);
		View official = App.fragment(home, OfficialFragment.class).getView();
		WebView site = (WebView) official.findViewById(R.id.web_view);
		ShadowWebView shadow = shadowOf(site);
		assertEquals(url("/page/official.html"), shadow.getLastLoadedUrl());
		// Pushing two entries gives a history of official then help, with help current, so back
		// and forward each have a page to go to.
		shadow.pushEntryToHistory(url("/page/official.html")); // the user follows a link in the page
		shadow.pushEntryToHistory(url("/page/help.html"));
		official.findViewById(R.id.web_back_btn).performClick();
		assertEquals(url("/page/official.html"), site.getUrl());
		official.findViewById(R.id.web_forward_btn).performClick();
		assertEquals(url("/page/help.html"), site.getUrl());
		official.findViewById(R.id.web_refresh_btn).performClick();
		// Refresh must call reload exactly once.
		assertEquals(1, shadow.getReloadInvocations());
	}

	@Test
	public void videoLinkPlaysInVideoActivityAndSaysWhenItCannot() {
		HomeActivity home = App.home();
		App.openChannel(home, 8);
		WebView site = (WebView) App.fragment(home, OfficialFragment.class).getView().findViewById(R.id.web_view);
		// The installed client is called directly; true means it took the .mp4 link and started
		// VideoActivity instead of loading it.
		assertTrue(shadowOf(site).getWebViewClient().shouldOverrideUrlLoading(site, url("/media/snow.mp4")));
		VideoActivity video = App.start(VideoActivity.class, App.nextStarted());
		ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.surface_view));
		assertEquals(url("/media/snow.mp4"), player.getVideoURIString());
		// Firing the VideoView's error listener must show the 视频无法播放 toast and finish the
		// activity; settle(300) lets posted work run before the checks.
		player.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		App.settle(300);
		assertEquals("视频无法播放", ShadowToast.getTextOfLatestToast());
		assertTrue(video.isFinishing());
	}
}
