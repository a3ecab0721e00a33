/*
 * Reads the home banner JSON from the stub server and hands its first entry, as a Serializable
 * extra, to BannerDetailsActivity. It checks the screen's title and the URL loaded into its
 * WebView. It then pushes two history entries onto the shadow WebView to show that the back key
 * goes back in the page's history first and closes the screen only after that.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.ServerTestBase;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.model.BannerInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.util.Scanner;

public class BannerDetailsActivityTest extends ServerTestBase {

    private static String read(String url) throws Exception {
        // The \A delimiter matches only at the start of input, so the single token is the whole
        // response body.
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private static boolean back(BannerDetailsActivity activity) {
        // Only ACTION_DOWN is sent; the return value tells whether this press finished the screen
        // or was used by the WebView.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return activity.isFinishing();
    }

    @Test
    public void showsTheBannersPageAndBackWalksTheWebHistoryBeforeLeaving() throws Exception {
        // the home banners as HomeFragment reads them
        ClientRes<BannerInfo> res = GsonHelp.getJsonData(read(UrlConfiger.BANNER), new TypeToken<ClientRes<BannerInfo>>() {}.getType());
        BannerInfo info = res.obj;
        BannerInfo.UrlListBean bean = info.urlList.get(0);
        Bundle bundle = new Bundle();
        bundle.putSerializable("BannerDetailsActivity", bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerDetailsActivity.class).putExtras(bundle);
        // setup runs the whole start-up, so the page load and title are in place when the asserts
        // run.
        BannerDetailsActivity activity = Robolectric.buildActivity(BannerDetailsActivity.class, intent).setup().get();

        assertEquals("2018高考志愿填报指南", ((TextView) activity.findViewById(R.id.init_title_name)).getText().toString());
        WebView view = activity.findViewById(R.id.web);
        ShadowWebView web = shadowOf(view);
        assertEquals(server.url() + "/page/banner1", web.getLastLoadedUrl());

        // the reader follows a link in the page
        web.pushEntryToHistory(bean.advUrl);
        // With two entries the WebView can go back, so the first back press must step back in the
        // page and not finish.
        web.pushEntryToHistory(info.urlList.get(1).advUrl);
        assertFalse(back(activity));
        // Exactly one goBack call, after which the WebView shows the first entry again.
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(bean.advUrl, view.getOriginalUrl());
        // No earlier entry is left, so the second press finishes the screen.
        assertTrue(back(activity));
    }
}
