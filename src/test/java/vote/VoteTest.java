/*
 * Robolectric tests of the vote channel, run against the backend replacement that the Backend rule
 * starts for each test. voteList opens channel 6 on the home screen and waits for rows.
 * detailIntent clicks a row and returns the intent it started, and detail opens that intent once
 * the options are shown. tapOption clicks options and waits for an answer. The expected counts
 * (40, 15, 111 people) come from the backend's data.
 */
package vote;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.zalrorix.raindrop3.ui.activity.DetailToolActivity;
import com.zalrorix.raindrop3.ui.activity.HomeActivity;
import com.zalrorix.raindrop3.ui.fragment.VoteBaseFragment;
import com.zalrorix.raindrop3.ui.view.VoteView;

import raindrop3.dns.com.R;
import support.App;
import support.Backend;

@RunWith(RobolectricTestRunner.class)
public class VoteTest {
	@Rule
	public Backend backend = new Backend();

	/** The vote channel's list (the inner ListView of its pull-to-refresh list). */
	private static ListView voteList() {
		HomeActivity home = App.home();
		App.openChannel(home, 6);
		View refresh = App.fragment(home, VoteBaseFragment.class).getView().findViewById(R.id.refresh_list);
		// Assumes the pull-to-refresh view keeps its ListView as second child; another layout
		// makes this cast fail.
		ListView list = (ListView) ((ViewGroup) refresh).getChildAt(1);
		// Rows load asynchronously; returning earlier would leave position-based clicks with
		// nothing to hit.
		App.waitUntil(() -> list.getAdapter().getCount() > 1);
		return list;
	}

	/** The intent the list's click on the row at position starts (the vote detail). */
	private static Intent detailIntent(ListView list, int position) {
		// A fresh row view is built (null convertView) and the position doubles as the id; with
		// the header "进行中" at 0, position 1 is the 40-person vote.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return App.nextStarted();
	}

	/** The vote detail the intent opens, once its options are shown. */
	private static DetailToolActivity detail(Intent intent) {
		DetailToolActivity detail = App.start(DetailToolActivity.class, intent);
		App.waitUntil(() -> ((ViewGroup) detail.findViewById(R.id.voteLayout)).getChildCount() > 0);
		return detail;
	}

	private static List<String> texts(DetailToolActivity detail) {
		return App.texts(detail.getWindow().getDecorView());
	}

	/** Taps the options at indexes of the detail's option list, one after another, and waits for the answer (a toast or the result bars). */
	private static void tapOption(DetailToolActivity detail, int... indexes) {
		ViewGroup options = (ViewGroup) detail.findViewById(R.id.voteLayout);
		View first = options.getChildAt(0);
		// Counting toasts before clicking keeps an earlier toast from ending the wait.
		int toasts = ShadowToast.shownToastCount();
		for (int index : indexes) {
			options.getChildAt(index).performClick();
		}
		// Either the options are replaced by result bars (a new first child) or a new toast
		// appears.
		App.waitUntil(() -> options.getChildAt(0) != first || ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void listShowsTheVotesWithTheirTotalsOpenFirstThenPast() {
		assertEquals(Arrays.asList("进行中", "你最喜欢雨滴手机R1的哪种颜色？", "40人", "周末活动你想参加哪一个？", "15人",
				"往期投票", "2013年度最佳门店", "111人"), App.rows(voteList()));
	}

	@Test
	public void voteRaisesTheCountAndTheDetailThenShowsItAsVoted() {
		Intent intent = detailIntent(voteList(), 1);
		DetailToolActivity detail = detail(intent);
		assertTrue(texts(detail).containsAll(Arrays.asList("40人", "红色", "请投票")));
		tapOption(detail, 0);
		assertTrue(texts(detail).contains("41人"));
		ViewGroup options = (ViewGroup) detail.findViewById(R.id.voteLayout);
		for (int i = 0; i < options.getChildCount(); i++) {
			assertTrue("only the result bars stay", options.getChildAt(i) instanceof VoteView);
		}
		// A second activity built from the same intent shows whether the vote stuck on the
		// backend.
		assertTrue(texts(detail(intent)).containsAll(Arrays.asList("41人", "您已投票")));
	}

	@Test
	public void secondVoteFromTheSameDeviceIsAnsweredAsAlreadyVoted() {
		DetailToolActivity detail = detail(detailIntent(voteList(), 2));
		// Position 2 is the 15-person vote; the first tap lifts it to 16, the second is refused
		// with a toast.
		tapOption(detail, 2, 1);
		assertEquals("您已经投过票了", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(detail).contains("16人"));
	}

}
