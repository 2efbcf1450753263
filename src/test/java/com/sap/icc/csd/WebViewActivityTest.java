/*
 * Starts WebViewActivity with a link and a company name, and checks the toolbar title, the page it
 * loads and how the back key acts. It also checks the intents from its open-in-browser and share
 * menu items.
 */
package com.sap.icc.csd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTheLinkAndOpensOrSharesIt() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("link", "www.acme.example/insight").putExtra("companyname", "Acme Insight");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, start).setup().get();
        assertEquals("Acme Insight", ((Toolbar) page.findViewById(R.id.sensor_detail_toolbar)).getTitle());
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.link_webView));
        assertEquals("https://www.acme.example/insight", web.getLastLoadedUrl());

        // With the shadow web view reporting history, the back key is expected to call goBack once
        // and leave the activity open.
        web.setCanGoBack(true);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());

        shadowOf(page).clickMenuItem(R.id.action_open_browser);
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.acme.example/insight", browser.getDataString());

        shadowOf(page).clickMenuItem(R.id.action_share);
        // getNextStartedActivity takes intents in order, so this is the share one; it is a chooser
        // carrying the send intent in EXTRA_INTENT.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.acme.example/insight", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Acme Insight", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
