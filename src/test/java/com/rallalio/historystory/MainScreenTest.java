/*
 * Covers MainActivity's screen: bottom tabs and double Back, the first-open agreement dialog and
 * its links into H5Activity, the dialog ad and its statistics report, the home grid with its
 * report dialog, and the dashboard albums loaded from FakeBackend. Each test resets the backend
 * and calls launch, which fixes the first-open flag and the backend's ad switch before the
 * activity is created, so those two values decide what appears on start. Helpers reach tab
 * fragments through the navigation host's child fragment manager and idle the main looper after
 * clicks so posted work runs.
 */
package com.rallalio.historystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rallalio.backend.FakeBackend;
import com.rallalio.historystory.dialog.JuBaoDialog;
import com.rallalio.historystory.dialog.UserAgreementDialog;
import com.rallalio.historystory.ui.dashboard.DashboardFragment;
import com.rallalio.historystory.ui.home.HomeFragment;
import com.rallalio.mylibrary.util.SPUtils;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2-6 and 8: tabs and Back, the agreement dialog, the web page, the dialog ad, both tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private FakeBackend backend;
    private Application app;
    /**
     * Holds the latest controller only; tests that launch twice destroy the first activity
     * themselves, since tearDown reaches just this one.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        backend = FakeBackend.start();
        backend.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /**
     * Both settings must be in place before setup, because setup creates the activity that reads
     * them.
     */
    private MainActivity launch(boolean firstOpen, boolean ad) {
        SPUtils.setIsFirstOpen(app, firstOpen);
        backend.setAdEnabled(ad);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /**
     * Tab fragments live in the navigation host fragment's child manager, not in the activity's
     * own.
     */
    private static FragmentManager tabs(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager();
    }

    private static void selectTab(MainActivity a, int id) {
        ((BottomNavigationView) a.findViewById(R.id.nav_view)).setSelectedItemId(id);
        // Idling lets the navigation transaction commit before the test inspects the fragments.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Without a real layout pass the list has no view holders, so it is measured and laid out at
     * 1080 by 4000; findViewHolderForAdapterPosition returns null for a position that was not laid
     * out.
     */
    private static View row(Fragment tab, int position) {
        RecyclerView list = tab.requireView().findViewById(R.id.recycleView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tabsKeepTheirFragmentsAndSecondBackExits() {
        MainActivity a = launch(false, false);
        FragmentManager fm = tabs(a);
        // The primary navigation fragment is the tab currently shown.
        Fragment home = fm.getPrimaryNavigationFragment();
        assertTrue(home instanceof HomeFragment);
        View homeView = home.getView();

        selectTab(a, R.id.navigation_dashboard);
        Fragment dashboard = fm.getPrimaryNavigationFragment();
        assertTrue(dashboard instanceof DashboardFragment);
        assertTrue(home.isHidden());
        selectTab(a, R.id.navigation_home);
        assertSame(home, fm.getPrimaryNavigationFragment());
        // The same fragment and the same view after returning prove tabs are hidden and shown, not
        // recreated.
        assertSame(homeView, home.getView());
        assertTrue(dashboard.isHidden());
        assertFalse(home.isHidden());
        assertEquals(R.id.navigation_home,
                ((BottomNavigationView) a.findViewById(R.id.nav_view)).getSelectedItemId());

        // The first Back only toasts the exit hint; the second finishes the activity.
        a.onBackPressed();
        assertEquals(a.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    private UserAgreementDialog agreement(MainActivity a) {
        // The agreement dialog is registered on the activity's manager under the tag "dialog".
        return (UserAgreementDialog) a.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void agreeClearsFirstOpenAndDisagreeFinishes() {
        MainActivity a = launch(true, false);
        UserAgreementDialog dialog = agreement(a);
        // Not cancelable, so only its two buttons can close it.
        assertFalse(dialog.isCancelable());
        click(dialog.requireView(), R.id.tvAgreementSure);
        assertFalse(SPUtils.getIsFirstOpen(app));
        assertNull(agreement(a));
        // Destroyed before the second launch because main is about to be reassigned.
        main.pause().stop().destroy();

        SPUtils.setIsFirstOpen(app, true);
        a = launch(true, false);
        click(agreement(a).requireView(), R.id.tvAgreementCancel);
        assertTrue(a.isFinishing());
        // Disagreeing leaves the flag true, so the dialog comes back on the next first open.
        assertTrue(SPUtils.getIsFirstOpen(app));
    }

    @Test
    public void agreementLinkOpensWebPageOrToastsWithoutNetwork() {
        MainActivity a = launch(true, false);
        TextView text = agreement(a).requireView().findViewById(R.id.tvAgreementContent);
        // The agreement text holds at least two clickable links; the first opens the user
        // agreement page.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        Intent[] page = new Intent[1];
        // Tapped until getAgreementInfo has stored the address.
        TestUtil.waitFor(() -> {
            links[0].onClick(text);
            page[0] = shadowOf(a).getNextStartedActivity();
            // Each attempt checks the newly started intent; a missing url extra means the address
            // has not arrived yet.
            return page[0].getStringExtra("url") != null;
        });
        assertEquals(H5Activity.class.getName(), page[0].getComponent().getClassName());

        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, page[0]).setup().get();
        assertEquals("用户协议", ((TextView) h5.findViewById(R.id.tv_title)).getText().toString());
        // The WebView is added in code as the first child of the page's root frame.
        WebView web = (WebView) ((FrameLayout) h5.findViewById(R.id.app_h5_fl_root)).getChildAt(0);
        assertEquals(backend.baseUrl() + "agreement/user.html", shadowOf(web).getLastLoadedUrl());
        click(h5.getWindow().getDecorView(), R.id.iv_back);
        assertTrue(h5.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, a connectivity check such as NetWorkUtil.currentNetConn
        // returns false, so the second link toasts instead of opening a page.
        shadowOf(cm).setActiveNetworkInfo(null);
        links[1].onClick(text);
        assertEquals("请确认网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * The ad appears only after the backend answers, so the test polls the window until the ad
     * image exists.
     */
    private View waitForAd(MainActivity a) {
        View decor = a.getWindow().getDecorView();
        TestUtil.waitFor(() -> decor.findViewById(R.id.imgAd) != null);
        return decor;
    }

    @Test
    public void adTapReportsOpensItsPageAndCloses() {
        MainActivity a = launch(false, true);
        View decor = waitForAd(a);
        // Tapping the ad removes it, opens its landing page and sends one statistics report.
        click(decor, R.id.imgAd);
        assertNull(decor.findViewById(R.id.imgAd));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(backend.baseUrl() + "ad/landing.html", page.getStringExtra("url"));
        // The report is posted asynchronously, so the test waits until the backend holds exactly
        // one.
        TestUtil.waitFor(() -> backend.statReports().size() == 1);
        Map<String, String> report = backend.statReports().get(0);
        // The report carries type "1" and the device's model, brand, SDK level and release, as
        // Build reports them.
        assertEquals("1", report.get("type"));
        assertEquals(Build.MODEL, report.get("model"));
        assertEquals(Build.BRAND, report.get("brand"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), report.get("sdkInt"));
        assertEquals(Build.VERSION.RELEASE, report.get("release"));
        main.pause().stop().destroy();

        a = launch(false, true);
        decor = waitForAd(a);
        click(decor, R.id.tvAdClose);
        assertNull(decor.findViewById(R.id.imgAd));
        assertNull(shadowOf(a).getNextStartedActivity());
        // The backend was not reset between launches, so the count staying at 1 shows that closing
        // the ad sends no report.
        assertEquals(1, backend.statReports().size());
    }

    @Test
    public void homeGridOpensStoriesAndReportAsks() throws Exception {
        MainActivity a = launch(false, false);
        Fragment home = tabs(a).getPrimaryNavigationFragment();
        RecyclerView list = home.requireView().findViewById(R.id.recycleView);
        // One extra item besides the seven collections, so position 1 is the first collection.
        assertEquals(1 + 7, list.getAdapter().getItemCount());
        // Every collection's titles and sources pair up, and each source is audio in the app.
        for (int n = 1; n <= 7; n++) {
            // Array ids are looked up by reflection on field names padded to four digits: n = 7
            // gives MusicTitle0007 and MusicSource0007.
            String[] titles = app.getResources().getStringArray(R.array.class.getField(String.format("MusicTitle%04d", n)).getInt(null));
            String[] sources = app.getResources().getStringArray(R.array.class.getField(String.format("MusicSource%04d", n)).getInt(null));
            assertEquals(titles.length, sources.length);
            for (String source : sources) {
                // openInputStream throws when a source does not resolve, so opening and closing
                // each one proves it exists.
                app.getContentResolver().openInputStream(Uri.parse(source)).close();
            }
        }

        View cell = row(home, 1);
        assertEquals("中国五千年历史故事(男生)", ((TextView) cell.findViewById(R.id.titleTv)).getText().toString());
        cell.performClick();
        Intent story = shadowOf(a).getNextStartedActivity();
        assertEquals(StoryListActivity.class.getName(), story.getComponent().getClassName());
        // The story screen receives the collection's two array ids as extras, not the strings
        // themselves.
        assertEquals(R.array.MusicTitle0001, story.getIntExtra("resource", 0));
        assertEquals(R.array.MusicSource0001, story.getIntExtra("audioResource", 0));

        click(home.requireView(), R.id.juBao);
        // The report dialog sits in the tab's child manager under the tag "loginOut", and
        // confirming it removes it.
        JuBaoDialog report = (JuBaoDialog) tabs(a).findFragmentByTag("loginOut");
        click(report.requireView(), R.id.tvJuBaoSure);
        assertEquals("已举报成功", ShadowToast.getTextOfLatestToast());
        assertNull(tabs(a).findFragmentByTag("loginOut"));
    }

    @Test
    public void dashboardListsAlbumsAndOpensOne() {
        MainActivity a = launch(false, false);
        selectTab(a, R.id.navigation_dashboard);
        Fragment dashboard = tabs(a).getPrimaryNavigationFragment();
        RecyclerView list = dashboard.requireView().findViewById(R.id.recycleView);
        // Albums come from the backend, so the test waits until the list holds the extra item plus
        // two albums.
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 1 + 2);

        View album = row(dashboard, 1);
        assertEquals("春秋战国", ((TextView) album.findViewById(R.id.titleTv)).getText().toString());
        // The count label must be digits followed by the audio suffix.
        assertTrue(((TextView) album.findViewById(R.id.countTv)).getText().toString().matches("\\d+个音频"));
        album.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(QiMengListActivity.class.getName(), next.getComponent().getClassName());
        // The album's pid travels as an int extra to QiMengListActivity.
        assertEquals(101, next.getIntExtra("pid", 0));
    }
}
