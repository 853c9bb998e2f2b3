package home;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.zalrorix.raindrop3.ui.activity.HomeActivity;

import support.App;
import support.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Rule
	public Backend backend = new Backend();

	@Test
	public void menuListsTheChannelsAndOpensTheFirst() {
		HomeActivity home = App.home();
		List<String> texts = App.texts(home.getWindow().getDecorView());
		System.out.println(texts);
		assertTrue(texts.contains("新闻"));
	}
}
