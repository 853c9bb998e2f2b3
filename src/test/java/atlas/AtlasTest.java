/*
 * Robolectric tests of the picture-album channels: opening a cover, swiping to its image pager,
 * paging through it, opening the album list style, and saving an image to the public Pictures
 * folder with its success and failure toasts. The helpers chain the steps: firstCover opens
 * channel 4 and taps the first cover, swipeToImages flings the cover's text area, imageScreen taps
 * one image page, and save presses the download button and waits for a new toast.
 */
package atlas;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.zalrorix.raindrop3.ui.activity.AtlasImageDownloadActivity;
import com.zalrorix.raindrop3.ui.activity.AtlasImageViewerFragmentActivity;
import com.zalrorix.raindrop3.ui.activity.DetailShareActivity;
import com.zalrorix.raindrop3.ui.activity.HomeActivity;
import com.zalrorix.raindrop3.ui.fragment.AtlasCoverBaseFragment;
import com.zalrorix.raindrop3.ui.fragment.AtlasCoverBaseStyle2Fragment;

import raindrop3.dns.com.R;
import support.App;
import support.Backend;

@RunWith(RobolectricTestRunner.class)
public class AtlasTest {
	@Rule
	public Backend backend = new Backend();

	private static <T extends Activity> T follow(Class<T> activity) {
		return App.start(activity, App.nextStarted());
	}

	private static String texts(Activity screen) {
		return App.texts(screen.getWindow().getDecorView()).toString();
	}

	/** The 图集 channel's first cover, opened. */
	private static DetailShareActivity firstCover() {
		HomeActivity home = App.home();
		App.openChannel(home, 4);
		ViewPager covers = (ViewPager) App.fragment(home, AtlasCoverBaseFragment.class).getView().findViewById(R.id.viewPager);
		assertEquals(2, covers.getAdapter().getCount());
		covers.getChildAt(0).performClick();
		return follow(DetailShareActivity.class);
	}

	/** Swipes the album screen's text area to the left (a quick 300 px fling) and follows to its images. */
	private static DetailShareActivity swipeToImages(Activity cover) {
		View area = cover.findViewById(R.id.touchLinearLayout);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 4; i++) {
			// Four events 10 ms apart: down at x=400, moves at 300 and 200, up at 100, all at
			// y=50, so the finger travels 300 px left in 30 ms.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			area.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 400 - i * 100, 50, 0));
		}
		return follow(DetailShareActivity.class);
	}

	/** Taps the album's image at index (pages are made in order): the screen that opens shows it for saving. */
	private static Activity imageScreen(Activity album, int index) {
		((ViewPager) album.findViewById(R.id.mainViewPager)).getChildAt(index).performClick();
		return follow(AtlasImageDownloadActivity.class);
	}

	/** Presses the screen's save button and waits for its answer. */
	private static void save(Activity imageScreen) {
		// The toast count is read before the click so the wait ends on a new toast, not on one
		// shown earlier.
		int toasts = ShadowToast.shownToastCount();
		imageScreen.findViewById(R.id.img_download).performClick();
		App.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void albumShowsItsImagesAndTextAndSwipes() {
		DetailShareActivity cover = firstCover();
		assertEquals("[返回, 故宫秋色, 秋日的紫禁城。]", texts(cover));
		DetailShareActivity album = swipeToImages(cover);
		// Texts come from the decor view in tree order, so the list also fixes the layout order;
		// the counter 1/4 must read 2/4 after the pager moves to item 1.
		assertEquals("[1/4, 返回, 分享, 评论, 故宫秋色, 午门]", texts(album));
		((ViewPager) album.findViewById(R.id.mainViewPager)).setCurrentItem(1);
		App.settle(300);
		assertEquals("[2/4, 返回, 分享, 评论, 故宫秋色, 太和殿]", texts(album));
	}

	@Test
	public void viewerOpensAtTheChosenAlbum() {
		HomeActivity home = App.home();
		App.openChannel(home, 5);
		ListView list = (ListView) App.fragment(home, AtlasCoverBaseStyle2Fragment.class).getView().findViewById(R.id.listView);
		assertEquals(Arrays.asList("新品发布会", "门店风采"), App.rows(list));
		// Clicking row 1 must open the viewer on the second album, 门店风采, at the first of its two
		// images.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("[返回, 下载, 门店风采, 1/2, 王府井旗舰店, 评论, 分享]", texts(follow(AtlasImageViewerFragmentActivity.class)));
	}

	@Test
	public void savingWritesTheImageToThePictures() {
		Activity screen = imageScreen(swipeToImages(firstCover()), 0);
		// Saving waits until the image view holds a BitmapDrawable, i.e. the downloaded picture
		// has been decoded and shown.
		App.waitUntil(() -> ((ImageView) screen.findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
		save(screen);
		assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
		File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		// The expected name adds .jpg to photo-500101.png, and the file must not be empty.
		assertEquals("photo-500101.png.jpg", saved[0].getName());
		assertTrue(saved[0].length() > 0);
	}

	@Test
	public void aFailedDownloadSaysSavingFailed() {
		DetailShareActivity cover = firstCover();
		backend.server.stop(); // the cover showed the first image: the second was never downloaded
		// With the server stopped before the image screen opens, image 1 cannot be fetched, so
		// saving must report 图片保存失败 and leave no file behind.
		save(imageScreen(swipeToImages(cover), 1));
		assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo-500102.png.jpg").exists());
	}
}
