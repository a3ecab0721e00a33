/*
 * Robolectric tests of the news centre and the news detail screen, against the stub server. Before
 * each test the centre fragment is committed synchronously into a bare FragmentActivity, and the
 * activity is torn down afterwards. Tabs are tapped through the centre's "tab" container, and list
 * pages are read through the fragment a NewsFragment_N.newInstance() call returns. The tests rely
 * on that call giving the page the centre actually shows, because they read its getView(). Paging
 * and refresh go through each page's BGARefreshLayout, and a failing request is forced by pointing
 * HTTP at a closed local proxy port.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.ServerTestBase;
import com.mibelor.gkzy.fragment.NewsCentreFragment;
import com.mibelor.gkzy.fragment.NewsFragment_1;
import com.mibelor.gkzy.fragment.NewsFragment_2;
import com.mibelor.gkzy.fragment.NewsFragment_3;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.NewsInfo;
import com.mibelor.gkzy.utils.ProgressDialogUtil;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** The news centre (NewsCentreFragment with NewsFragment_1..3) in a plain host, and NewsDetailsActivity. */
public class NewsCentreTest extends ServerTestBase {
    /**
     * Recreated for every test so each one starts from a fresh news centre.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void showNewsCentre() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow makes the fragment's views exist before the test body runs; a plain commit
        // would leave them pending.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, NewsCentreFragment.newInstance()).commitNow();
    }

    @After
    public void closeHost() {
        // Taking the host through pause, stop and destroy ends the fragments' lifecycles before
        // the next test builds a new host.
        host.pause().stop().destroy();
    }

    /** Taps the news centre's tab and waits for its page's list. */
    private ListView open(int tab, Fragment page) throws Exception {
        ((ViewGroup) host.get().findViewById(R.id.tab)).getChildAt(tab).performClick();
        // The page must be the fragment that the tapped tab shows; otherwise the wait never ends.
        return list(page);
    }

    private static ListView list(Fragment page) throws Exception {
        // The page's view may not exist yet when a tab is first shown, so the wait checks for it
        // before reading the list.
        waitFor(() -> page.getView() != null && ((ListView) page.getView().findViewById(R.id.lv)).getCount() > 0);
        return page.getView().findViewById(R.id.lv);
    }

    private static String title(ListView lv, int row) {
        // Reads the bound NewsInfo, not the row view, so the check is independent of the row
        // layout.
        return ((NewsInfo) lv.getAdapter().getItem(row)).title;
    }

    @Test
    public void eachTabListsItsMenusNewsNewestFirstAndARowOpensTheArticle() throws Exception {
        assertEquals("新闻中心", ((TextView) host.get().findViewById(R.id.init_title_name)).getText().toString());
        ListView parents = open(0, NewsFragment_1.newInstance());
        // Tab 0 holds two items, newest first.
        assertEquals(2, parents.getCount());
        assertEquals("家长必读：读懂院校录取规则", title(parents, 0));

        ViewGroup tabs = host.get().findViewById(R.id.tab);
        assertEquals("高考攻略", ((TextView) tabs.getChildAt(2)).getText().toString());
        ListView strategy = open(2, NewsFragment_3.newInstance());
        assertEquals("平行志愿“冲稳保”怎么排", title(strategy, 0));
        // A bound row view is passed so the click listener gets a real view.
        strategy.performItemClick(strategy.getAdapter().getView(0, null, strategy), 0, 0);

        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        assertEquals("平行志愿“冲稳保”怎么排", ((TextView) details.findViewById(R.id.init_title_name)).getText().toString());
        String url = shadowOf((WebView) details.findViewById(R.id.web)).getLastLoadedUrl();
        // The article is loaded by id from the stub server's news_detail page.
        assertEquals(server.url() + "/common/news/news_detail?newsId=6", url);
        // The "\A" delimiter makes next() return the whole response body.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("最后至少留1个保底院校"));
    }

    @Test
    public void refreshReloadsTheFirstPageAndLoadingMorePastTheEndAddsNothing() throws Exception {
        ListView parents = open(0, NewsFragment_1.newInstance());
        BGARefreshLayout refresh = NewsFragment_1.newInstance().getView().findViewById(R.id.rl_modulename_refresh);
        refresh.beginRefreshing();
        // A refresh clears the list at once, before the first page comes back.
        assertEquals(0, parents.getCount());
        assertEquals(2, list(NewsFragment_1.newInstance()).getCount());

        int logs = ShadowLog.getLogsForTag("POSTServer").size();
        refresh.beginLoadingMore();
        // Loading more is judged finished after two more lines under the "POSTServer" log tag.
        waitFor(() -> ShadowLog.getLogsForTag("POSTServer").size() >= logs + 2);
        // Both counts stay at two and the last item is unchanged, so the empty next page added no
        // rows.
        assertEquals(2, parents.getCount());
        assertEquals("如何陪孩子度过填报志愿的关键一周", title(parents, 1));
    }

    @Test
    public void aRequestThatFailsWithoutAReplyShowsTheBusyMessageForTwoSeconds() throws Exception {
        open(1, NewsFragment_2.newInstance());
        HttpUtilManager.getInstance().getRequestQueue().cancelAll();
        Field manager = HttpUtilManager.class.getDeclaredField("instance"); // a new queue has no earlier reply to fall back on
        manager.setAccessible(true);
        manager.set(null, null);
        System.setProperty("http.proxyHost", "127.0.0.1"); // nothing listens on port 1: no reply comes
        System.setProperty("http.proxyPort", "1");
        System.setProperty("http.nonProxyHosts", "");
        try {
            ((BGARefreshLayout) NewsFragment_2.newInstance().getView().findViewById(R.id.rl_modulename_refresh)).beginLoadingMore();
            waitFor(() -> ProgressDialogUtil.getInstance().getDialog() != null && ProgressDialogUtil.getInstance().getDialog().isShowing());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
        TextView busy = ProgressDialogUtil.getInstance().getDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text);
        assertEquals("系统繁忙，请稍后再试。", busy.getText().toString());
        // Advancing the main looper by two seconds lets the dialog's timed dismissal run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(ProgressDialogUtil.getInstance().getDialog().isShowing());
    }
}
