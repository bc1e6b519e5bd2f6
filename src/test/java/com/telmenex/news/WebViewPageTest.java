/*
 * Robolectric tests cover the launcher activity WebViewPage. They check that it opens
 * Config.SITE_URL with a JavaScript bridge, that menu choices start new pages, and that back walks
 * the history before finishing. They also check that the banner row appears once its ad loads, and
 * that interstitials show by page count or by timer. Time moves only by idling the main looper.
 * Shown interstitials are counted from the log lines InterstitialAd.show writes, and Config's
 * static fields are shared state that each test may change.
 */
package com.telmenex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.telmenex.news.activities.WebViewPage;
import com.telmenex.news.settings.Config;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewPageTest {

    /**
     * Config's fields are static, so a value one test sets would still be there in later tests run
     * in the same JVM.
     */
    @After
    public void resetConfig() {
        Config.COUNT_LOADS = 0;
        Config.ACTIVE_SHOW_INTERSTITIAL_BY_TIMER = false;
    }

    /** Starts the manifest's launcher activity as the launcher does: no extras. */
    private static ActivityController<WebViewPage> launch() {
        // The asserts pin the launch intent to WebViewPage with no extras, so every test using
        // launch sees the activity's default, no-url start.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telmenex.news");
        assertEquals(WebViewPage.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getExtras());
        return Robolectric.buildActivity(WebViewPage.class, intent).setup();
    }

    private static ShadowWebView webOf(WebViewPage page) {
        return shadowOf((WebView) page.findViewById(R.id.webView));
    }

    /**
     * Moves the main looper's clock forward by millis and runs each posted or delayed task that
     * falls due in that span.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * InterstitialAd.show writes one line under this tag per call, so the count is the number of
     * interstitials shown so far.
     */
    private static int interstitialsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void startOpensTheSiteWithTitleAndJavaScriptInterface() {
        WebViewPage page = launch().get();
        ShadowWebView web = webOf(page);

        assertTrue(RuntimeEnvironment.getApplication() instanceof Config);
        assertEquals(Config.SITE_URL, web.getLastLoadedUrl());
        assertEquals(page.getString(R.string.app_name), ((Toolbar) page.findViewById(R.id.toolbar)).getTitle());
        assertTrue(web.getJavascriptInterface("Android") instanceof WebAppInterface);
        assertTrue(((WebView) page.findViewById(R.id.webView)).getSettings().getJavaScriptEnabled());
        assertTrue(CookieManager.getInstance().acceptCookie());
    }

    @Test
    public void menuItemsOpenTheirPagesAndTheHeadingNone() {
        WebViewPage page = launch().get();
        assertNull("the heading, selected at start, opens nothing", shadowOf(page).getNextStartedActivity());

        Spinner spinner = page.findViewById(R.id.spinner);
        String[] items = page.getResources().getStringArray(R.array.Menu_Item_Name);
        String[][] chosen = {
                {"Sport", "https://www.portal.example/app/android/ver/2.0.3/sport.html"},
                {"Privacy Policy", "https://www.portal.example/policy.html"}};
        for (String[] item : chosen) {
            spinner.setSelection(Arrays.asList(items).indexOf(item[0]));
            // Runs the selection callback, which is posted to the main looper, before the started
            // activity is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(page).getNextStartedActivity();
            assertNotNull(item[0], started);
            assertEquals(WebViewPage.class.getName(), started.getComponent().getClassName());
            assertEquals(item[1], started.getStringExtra("url"));
        }
    }

    @Test
    public void backGoesBackInHistoryThenClosesThePage() {
        WebViewPage page = launch().get();
        webOf(page).pushEntryToHistory(Config.SITE_URL);
        webOf(page).pushEntryToHistory("https://www.portal.example/app/android/ver/2.0.3/sport.html");

        page.onBackPressed();
        assertEquals(1, webOf(page).getGoBackInvocations());
        assertFalse(page.isFinishing());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void bannerRowShowsAtTheBottomOnceItsAdHasLoaded() {
        // Only create runs here, so the ad-loaded callback that AdView.loadAd posts has not run
        // and the row must still be hidden.
        ActivityController<WebViewPage> controller = Robolectric.buildActivity(WebViewPage.class).create();
        WebViewPage page = controller.get();
        View ads = page.findViewById(R.id.linearLayoutAds);
        assertEquals(View.GONE, ads.getVisibility());

        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ads.getVisibility());
        // getRules is indexed by verb: ALIGN_PARENT_BOTTOM holds TRUE, and ABOVE on the page
        // container holds the banner row's id.
        int[] adsRules = ((RelativeLayout.LayoutParams) ads.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, adsRules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        int[] pageRules = ((RelativeLayout.LayoutParams) page.findViewById(R.id.LinearLayoutWebview).getLayoutParams()).getRules();
        assertEquals(R.id.linearLayoutAds, pageRules[RelativeLayout.ABOVE]);
    }

    @Test
    public void everyFourthFinishedPageShowsAnInterstitialASecondLater() {
        WebViewPage page = launch().get();
        WebView webView = page.findViewById(R.id.webView);
        // Makes each later loadUrl run the client's page-load callbacks. The reset below drops
        // whatever the first load added to the count.
        webOf(page).performSuccessfulPageLoadClientCallbacks();
        Config.COUNT_LOADS = 0;
        for (int i = 0; i < 3; i++) {
            webView.loadUrl(Config.SITE_URL);
        }
        // Three finished pages and two seconds give no interstitial; the counter just reaches 3.
        idleFor(2000);
        assertEquals(0, interstitialsShown());
        assertEquals(3, Config.COUNT_LOADS);

        // The fourth finished page resets the counter to 0. The show is delayed: nothing at 900 ms
        // and one at 1000 ms, so it fires after between 900 and 1000 ms.
        webView.loadUrl(Config.SITE_URL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Config.COUNT_LOADS);
        idleFor(900);
        assertEquals(0, interstitialsShown());
        idleFor(100);
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void timerShowsInterstitialsUntilThePageIsDestroyed() {
        // Set before launch so the activity starts with the timer on.
        Config.ACTIVE_SHOW_INTERSTITIAL_BY_TIMER = true;
        ActivityController<WebViewPage> controller = launch();
        long interval = Config.QTD_SECONDS_TO_SHOW_INTERSTITIAL_ADMOB * 1000L;

        // With interval in milliseconds, waiting interval plus one second yields exactly one timed
        // show.
        idleFor(interval + 1000);
        assertEquals(1, interstitialsShown());

        // After destroy, three more intervals pass without a show, so destroying the page ends the
        // timer.
        controller.pause().stop().destroy();
        idleFor(3 * interval);
        assertEquals(1, interstitialsShown());
    }
}
