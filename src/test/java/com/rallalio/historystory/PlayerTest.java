/*
 * Robolectric tests drive the story list and QiMeng list screens by tapping adapter rows and the
 * floating player's buttons. They then check the AudioPlayer's path and playing state, each row's
 * playing flag, dialogs, toasts and started activities. Every test starts a FakeBackend, gives
 * every media source the same 5000 ms length and opens MainActivity first. The list screens are
 * launched through their static start methods from MainActivity, and the test builds the intent
 * that was started. Every controller is kept so that tearDown can destroy them newest first.
 * await, clickRow and holder pump the main looper and frames so that backend answers and layouts
 * land before the assertions run.
 */
package com.rallalio.historystory;

import static com.rallalio.historystory.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.rallalio.backend.FakeBackend;
import com.rallalio.historystory.bean.QiMengBean;
import com.rallalio.historystory.bean.StoryListBean;
import com.rallalio.historystory.widget.AudioPlayer;
import com.rallalio.mylibrary.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7, 9 and 10: the story lists, their gates, and the floating player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Endpoint whose request count shows how many QiMeng pages were fetched, failed and retried
     * pages included.
     */
    private static final String VIDEO_LIST = "/api/bbt/bbt-video-list";
    /**
     * Duration in ms that every media source reports; the player shows it as 00:05, and
     * finishTrack advances the clock 50 ms past it so the track completes.
     */
    private static final int TRACK_MS = 5000;

    /**
     * Every controller built through open, in opening order; tearDown walks it backwards, so
     * MainActivity, opened first in setUp, is destroyed last.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private final AudioPlayer player = AudioPlayer.getPlayer();
    private FakeBackend backend;
    private MainActivity main;

    @Before
    public void setUp() {
        // The backend is reset before each test because its request counts and order ids are read
        // as absolute values below.
        backend = FakeBackend.start();
        backend.reset();
        // The player's disc spins forever; with frames only on clock moves, idling still ends.
        ShadowChoreographer.setPaused(true);
        // Every data source gets a 5000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        // MainActivity shows the floating player (ShowFloatEvent) and the login sheet (LoginEvent).
        main = open(MainActivity.class, null);
    }

    @After
    public void tearDown() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            // pause, stop and destroy run in lifecycle order so that each screen's onDestroy runs;
            // the receiver test calls this method directly and counts receivers afterwards.
            controllers.get(i).pause().stop().destroy();
        }
    }

    @Test
    public void freeRowPlaysShowsPlayerAndMarksRow() {
        // On page 0, rows 0 and 1 play for a guest, as this test and
        // nextAndPreviousFollowTheirGates show.
        StoryListActivity story = openStoryList(0);
        clickRow(story, 0);

        await(player::isPlaying);
        assertEquals(audio()[0], player.getPath());
        View window = playerWindow();
        assertEquals("盘古开天辟地", text(window, R.id.playTitle));
        // The 5000 ms from the media info provider is formatted as 00:05.
        assertEquals("00:05", text(window, R.id.totalTimeTv));
        assertTrue(storyRows(story).get(0).isPlaying());
        assertFalse(storyRows(story).get(1).isPlaying());
        // holder adds 1 for the banner header, so data row 0 is adapter position 1.
        View row = holder(story, 0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgPlayingGif).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imgVipIcon).getVisibility());
    }

    @Test
    public void gatedRowAsksGuestToLogInAndNonVipToPay() {
        StoryListActivity story = openStoryList(0);
        // Row 2 on page 0 is gated; with no login flag set, the tap shows the login sheet as the
        // latest dialog.
        clickRow(story, 2);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(sheet.findViewById(R.id.phoneLogin));
        assertFalse(player.isPlaying());

        // Past page 0 even the first row is gated; a logged-in non-VIP goes to the VIP centre.
        SPUtils.setHasLogin(story, true);
        StoryListActivity paid = openStoryList(1);
        clickRow(paid, 0);
        // This launch is read from the story list's own started-activity queue, not from
        // MainActivity's.
        assertStarted(paid, VipCenterActivity.class);
        assertFalse(player.isPlaying());
    }

    @Test
    public void qiMengListLoadsPagesUntilLastAndPlaysUrls() {
        QiMengListActivity list = openQiMengList();
        // The first page of 10 rows arrives asynchronously from the backend, so the size is
        // awaited rather than read at once.
        BaseQuickAdapter<QiMengBean.InfoBean.DataBean, ?> adapter = adapter(list);
        await(() -> adapter.getData().size() == 10);

        // Each scroll to the load-more footer fetches one more page: 10 + 10 = 20, then + 5 = 25.
        for (int rows : new int[] {20, 25}) {
            scrollToEnd(list);
            await(() -> adapter.getData().size() == rows);
        }
        // After the short third page the load-more state is End, so the extra scroll below must
        // not cause a fourth request.
        assertEquals(LoadMoreStatus.End, adapter.getLoadMoreModule().getLoadMoreStatus());
        scrollToEnd(list);
        // Three requests are made, for pages 1, 2 and 3, and none for the scroll at End.
        assertEquals(3, backend.requestCount(VIDEO_LIST));
        // File numbers run one ahead of the row index: data row 20 carries audio/21.wav and row 1
        // carries audio/2.wav.
        assertEquals(backend.baseUrl() + "audio/21.wav", adapter.getData().get(20).getUrl());

        clickRow(list, 1);
        await(player::isPlaying);
        assertEquals(backend.baseUrl() + "audio/2.wav", player.getPath());
        assertTrue(adapter.getData().get(1).isPlaying());

        // A VIP plays row 20; a shorter story list then opens with no row marked.
        SPUtils.setHasLogin(main, true);
        SPUtils.setVip(main, true);
        // Row 20 is on the third page; with the login and VIP flags set, the tap plays it.
        clickRow(list, 20);
        await(player::isPlaying);
        assertFalse(storyRows(openStoryList(0)).get(0).isPlaying());
    }

    @Test
    public void qiMengFailedPageCanBeAskedAgain() {
        QiMengListActivity list = openQiMengList();
        BaseQuickAdapter<QiMengBean.InfoBean.DataBean, ?> adapter = adapter(list);
        await(() -> adapter.getData().size() == 10);

        // Only the next VIDEO_LIST request fails, so the retry below gets a real page 2.
        backend.failNext(VIDEO_LIST);
        scrollToEnd(list);
        await(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // A tap on the failed footer asks for page 2 again.
        holder(list, 10).itemView.performClick();
        await(() -> adapter.getData().size() == 20);
        // Page 1, the failed page 2 and its retry make three requests.
        assertEquals(3, backend.requestCount(VIDEO_LIST));
    }

    @Test
    public void screensDropTheirWeChatReceiverWhenDestroyed() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        openStoryList(0);
        openQiMengList();
        // With MainActivity and the two list screens open, three receivers match the refresh
        // action.
        assertEquals(3, shadowOf(main.getApplication()).getReceiversForIntent(refresh).size());

        // tearDown is called by hand so the count can be checked afterwards; clearing the list
        // stops @After from destroying the same controllers a second time.
        tearDown();
        controllers.clear();
        assertEquals(0, shadowOf(main.getApplication()).getReceiversForIntent(refresh).size());
    }

    @Test
    public void nextAndPreviousFollowTheirGates() {
        StoryListActivity story = openStoryList(0);
        clickRow(story, 0);
        // The window is looked up once and reused; its views follow whichever track is current.
        View window = playerWindow();

        // Next from index 0 reaches index 1 with no gate, even for a guest.
        window.findViewById(R.id.playNext).performClick();
        assertEquals(audio()[1], player.getPath());
        assertEquals("大禹治水", text(window, R.id.playTitle));
        assertTrue(storyRows(story).get(1).isPlaying());

        // From index 1 a guest gets the login sheet, a non-VIP the VIP centre; the track stays.
        int dialogs = ShadowDialog.getShownDialogs().size();
        window.findViewById(R.id.playNext).performClick();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.wxLogin));
        SPUtils.setHasLogin(story, true);
        window.findViewById(R.id.playNext).performClick();
        // Here the VIP centre launch is read from MainActivity's queue, unlike in the row-tap case
        // of gatedRowAsksGuestToLogInAndNonVipToPay.
        assertStarted(main, VipCenterActivity.class);
        assertEquals(audio()[1], player.getPath());

        // Previous has no gate: from index 1 it goes back to index 0 for a logged-in non-VIP.
        window.findViewById(R.id.playPre).performClick();
        assertEquals(audio()[0], player.getPath());
        assertTrue(storyRows(story).get(0).isPlaying());
        // At index 0, previous only shows a toast and the path does not change.
        window.findViewById(R.id.playPre).performClick();
        assertEquals("已经是第一个啦", ShadowToast.getTextOfLatestToast());
        assertEquals(audio()[0], player.getPath());

        // The player must be playing again before pause is tested.
        await(player::isPlaying);
        View pause = window.findViewById(R.id.pauseImg);
        // The pause button's selected state follows the paused player, and a second tap resumes
        // playback.
        pause.performClick();
        assertTrue(pause.isSelected());
        assertFalse(player.isPlaying());
        pause.performClick();
        assertTrue(player.isPlaying());
    }

    @Test
    public void completionAdvancesWrapsAndStopsAtVipGate() {
        SPUtils.setHasLogin(main, true);
        SPUtils.setVip(main, true);
        StoryListActivity story = openStoryList(0);
        // This is the last row of page 0, so the end of its track wraps to index 0.
        int last = storyRows(story).size() - 1;
        clickRow(story, last);
        await(player::isPlaying);

        // The last track's end wraps to the first.
        finishTrack();
        assertEquals(audio()[0], player.getPath());
        assertTrue(storyRows(story).get(0).isPlaying());

        // Without VIP, index 0 still moves on to 1, but the end of 1 leads to the VIP centre.
        SPUtils.setVip(main, false);
        finishTrack();
        assertEquals(audio()[1], player.getPath());
        // When index 1 ends without VIP, the gate applies: the VIP centre opens from MainActivity
        // and playback stops, with the path left on index 1 and that row still marked.
        finishTrack();
        assertStarted(main, VipCenterActivity.class);
        assertEquals(audio()[1], player.getPath());
        assertFalse(player.isPlaying());
        assertTrue(storyRows(story).get(1).isPlaying());
    }

    /**
     * TestUtil.waitFor, letting 16 ms of frames run each round: with the choreographer paused, a
     * pending traversal's sync barrier holds back posted results until a frame runs.
     */
    private static void await(BooleanSupplier condition) {
        waitFor(() -> {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    private void finishTrack() {
        // Playback must have started first, so that the clock jump counts from a running track;
        // 5050 ms then passes the 5000 ms duration and completion fires.
        await(player::isPlaying);
        ShadowLooper.idleMainLooper(TRACK_MS + 50, TimeUnit.MILLISECONDS);
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        // setup takes the activity through create, start and resume; the controller is kept for
        // tearDown.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private StoryListActivity openStoryList(int page) {
        // The start method only sends an intent from MainActivity; the next started intent is
        // taken and built here, and taking it removes it from MainActivity's queue, so later
        // assertStarted calls on main see only newer launches.
        StoryListActivity.gotoStoryListActivity(main, "中国五千年历史故事(男生)", R.array.MusicTitle0001,
                R.array.MusicSource0001, page);
        return open(StoryListActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private QiMengListActivity openQiMengList() {
        QiMengListActivity.goToQiMengListActivity(main, "春秋战国", 101, 0, null);
        return open(QiMengListActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private String[] audio() {
        // Sources from the same array resource that openStoryList passes, so audio()[i] is row i's
        // path on page 0.
        return main.getResources().getStringArray(R.array.MusicSource0001);
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapter(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.recycleView);
        return (BaseQuickAdapter<T, ?>) rv.getAdapter();
    }

    private static List<StoryListBean> storyRows(StoryListActivity story) {
        return PlayerTest.<StoryListBean>adapter(story).getData();
    }

    private static RecyclerView.ViewHolder holder(Activity activity, int row) {
        RecyclerView rv = activity.findViewById(R.id.recycleView);
        // Scrolling first makes RecyclerView bind the holder; the wait also requires that no
        // layout is pending, so the holder's views are current when it is returned.
        rv.scrollToPosition(row + 1);
        await(() -> rv.findViewHolderForAdapterPosition(row + 1) != null && !rv.isLayoutRequested());
        return rv.findViewHolderForAdapterPosition(row + 1);
    }

    /** Taps data row `row` (the banner header is adapter position 0). */
    private static void clickRow(Activity activity, int row) {
        holder(activity, row).itemView.performClick();
        // Drains the main looper so the work the click posted runs before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void scrollToEnd(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.recycleView);
        // The last adapter position is the load-more footer; 100 ms of idling lets the scroll lay
        // it out so load-more can fire.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void assertStarted(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so each launch is asserted once,
        // and null means nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The floating player: the added window that holds play_layout. */
    private static View playerWindow() {
        View found = null;
        // Roots of every window added through the window manager, activity windows included; the
        // one holding playTitle is taken as the player.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.findViewById(R.id.playTitle) != null) {
                // Fails if two windows hold playTitle, which catches a player that was added
                // twice.
                assertNull("one player window", found);
                found = view;
            }
        }
        assertNotNull("player window shown", found);
        return found;
    }
}
