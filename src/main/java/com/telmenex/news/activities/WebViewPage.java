/*
 * Shows a web page in a WebView, with a toolbar spinner that reopens this same activity on another
 * page, plus an AdMob banner and interstitial ads. The page address comes from the intent's "url"
 * extra, or from Config.SITE_URL when there is none. Each finished page load raises the shared
 * static Config.COUNT_LOADS. When the count reaches Config.MAX_COUNT_LOADS, setDelayIntersticial
 * requests an interstitial and the counter goes back to zero. An optional repeating timer on
 * myNewHandle takes the same path and also resets the counter. The timer is cancelled in
 * onDestroy.
 */
package com.telmenex.news.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.telmenex.news.R;
import com.telmenex.news.WebAppInterface;
import com.telmenex.news.settings.Config;

/**
 * Each spinner pick starts a fresh instance of this activity, so several instances can sit on the
 * back stack, each with its own WebView.
 */
public class WebViewPage extends AppCompatActivity {

    Toolbar myToolbar;
    Spinner mySpinner;
    /**
     * Created while the activity is constructed, so it posts to the main thread. Only the
     * interstitial timer uses it, and onDestroy clears that timer.
     */
    Handler myNewHandle = new Handler();

    // Shows an interstitial and reschedules itself at a fixed interval
    private final Runnable loadMyInterstitial = new Runnable() {
        @Override
        public void run() {
            try {
                // The request goes through a one-second delay. Zeroing the shared page-load
                // counter keeps the load-count path from asking for another interstitial right
                // after this one.
                setDelayIntersticial(1);
                Config.COUNT_LOADS = 0;
                // With the default of 120 seconds this re-posts after 120000 ms, so the timer
                // repeats until onDestroy removes it.
                myNewHandle.postDelayed(this, Config.QTD_SECONDS_TO_SHOW_INTERSTITIAL_ADMOB * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Replaced by a new InterstitialAd on every delayed request, so only the latest one is
     * referenced here.
     */
    private InterstitialAd interstitial;
    LinearLayout linearLayoutAds;
    AdView adView;

    @SuppressLint("StaticFieldLeak")
    ProgressBar loadingImage;

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_webpage);
        WebView mWebView = findViewById(R.id.webView);

        myToolbar = findViewById(R.id.toolbar);
        mySpinner = findViewById(R.id.spinner);
        adView = findViewById(R.id.adView);
        linearLayoutAds = findViewById(R.id.linearLayoutAds);
        // This banner request runs whatever Config.SHOW_BANNER_ADMOB says. The listener that
        // reveals the ad container and positions it is attached only in initAdsBanner.
        adView.loadAd(new AdRequest.Builder().build());
        // set toolbar and toolbar title
        myToolbar.setTitle(getResources().getString(R.string.app_name));
        // Menu labels come from the string array resource, and the listener below matches on that
        // label text. Renaming an entry in the resource therefore breaks its branch unless the
        // matching string here changes too.
        ArrayAdapter<String> myAdapter = new ArrayAdapter<>(WebViewPage.this, R.layout.custom_spinner_item, getResources().getStringArray(R.array.Menu_Item_Name));
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mySpinner.setAdapter(myAdapter);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Every if is tested in turn, so with distinct labels at most one branch fires. A
            // label that matches none does nothing. A matching branch starts a new copy of this
            // activity, whose onCreate reads the "url" extra.
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String selectedItem = parentView.getItemAtPosition(position).toString();
                // For example, picking the first category label launches the same page that
                // Config.SITE_URL names as the default.
                if (selectedItem.equals("Të gjitha kategoritë")) {
                    Intent intent = new Intent(WebViewPage.this.getApplicationContext(), WebViewPage.class);
                    intent.putExtra("url", "https://www.portal.example/app/android/ver/2.0.3/kategorite.html");
                    WebViewPage.this.startActivity(intent);
                }
                if (selectedItem.equals("Shqipëria")) {
                    Intent intent = new Intent(WebViewPage.this.getApplicationContext(), WebViewPage.class);
                    intent.putExtra("url", "https://www.portal.example/app/android/ver/2.0.3/sq.html");
                    WebViewPage.this.startActivity(intent);
                }
                if (selectedItem.equals("Kosova")) {
                    Intent intent = new Intent(WebViewPage.this.getApplicationContext(), WebViewPage.class);
                    intent.putExtra("url", "https://www.portal.example/app/android/ver/2.0.3/kosova.html");
                    WebViewPage.this.startActivity(intent);
                }
                if (selectedItem.equals("Maqedonia")) {
                    Intent intent = new Intent(WebViewPage.this.getApplicationContext(), WebViewPage.class);
                    intent.putExtra("url", "https://www.portal.example/app/android/ver/2.0.3/maqedonia.html");
                    WebViewPage.this.startActivity(intent);
                }
                if (selectedItem.equals("Sport")) {
                    Intent intent = new Intent(WebViewPage.this.getApplicationContext(), WebViewPage.class);
                    intent.putExtra("url", "https://www.portal.example/app/android/ver/2.0.3/sport.html");
                    WebViewPage.this.startActivity(intent);
                }
                if (selectedItem.equals("TV Online")) {
                    Intent intent = new Intent(WebViewPage.this.getApplicationContext(), WebViewPage.class);
                    intent.putExtra("url", "https://www.portal.example/app/android/ver/2.0.3/tv.html");
                    WebViewPage.this.startActivity(intent);
                }
                if (selectedItem.equals("Revista")) {
                    Intent intent = new Intent(WebViewPage.this.getApplicationContext(), WebViewPage.class);
                    intent.putExtra("url", "https://www.portal.example/app/android/ver/2.0.3/revista.html");
                    WebViewPage.this.startActivity(intent);
                }
                if (selectedItem.equals("Showbiz")) {
                    Intent intent = new Intent(WebViewPage.this.getApplicationContext(), WebViewPage.class);
                    intent.putExtra("url", "https://www.portal.example/app/android/ver/2.0.3/showbiz.html");
                    WebViewPage.this.startActivity(intent);
                }
                if (selectedItem.equals("Tregu")) {
                    Intent intent = new Intent(WebViewPage.this.getApplicationContext(), WebViewPage.class);
                    intent.putExtra("url", "https://www.portal.example/app/android/ver/2.0.3/tregu.html");
                    WebViewPage.this.startActivity(intent);
                }
                if (selectedItem.equals("Të tjera")) {
                    Intent intent = new Intent(WebViewPage.this.getApplicationContext(), WebViewPage.class);
                    intent.putExtra("url", "https://www.portal.example/app/android/ver/2.0.3/tetjera.html");
                    WebViewPage.this.startActivity(intent);
                }
                // Unlike the other entries, this page sits outside the versioned app path.
                if (selectedItem.equals("Privacy Policy")) {
                    Intent intent = new Intent(WebViewPage.this.getApplicationContext(), WebViewPage.class);
                    intent.putExtra("url", "https://www.portal.example/policy.html");
                    WebViewPage.this.startActivity(intent);
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Without the extra, as on a launch that did not come from the spinner, the default site
        // from Config is shown.
        String url = getIntent().hasExtra("url") ? getIntent().getStringExtra("url") : Config.SITE_URL;
        // With a WebViewClient set, links open inside this WebView rather than in an outside
        // browser. Each finished page is forwarded to the activity so loads can be counted.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                WebViewPage.this.onPageFinished(view, url);
            }
        });
        mWebView.loadUrl(url);

        loadingImage =  findViewById(R.id.loadingImage);

        // Initializes the Mobile Ads SDK with the application id kept in string resources.
        MobileAds.initialize(this, getString(R.string.start_ad_unit_id));

        CookieManager.getInstance().setAcceptCookie(true);

        // eh configuro el webview settings
        WebSettings webWebViewSettings = mWebView.getSettings();
        webWebViewSettings.setLoadWithOverviewMode(true);
        // JavaScript must be on for pages to reach the "Android" bridge added further down.
        if (Config.ACTIVE_JAVASCRIPT_WEBVIEW) {
            webWebViewSettings.setJavaScriptEnabled(true);
        }

        // Together with LOAD_NO_CACHE below, pages are fetched from the network rather than served
        // from a cache.
        webWebViewSettings.setAppCacheEnabled(false);
        webWebViewSettings.setDatabaseEnabled(true);

        webWebViewSettings.setDomStorageEnabled(true);

        webWebViewSettings.setUseWideViewPort(true);
        webWebViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webWebViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Stored geolocation permissions are kept under the app's private files directory.
        webWebViewSettings.setGeolocationEnabled(true);
        webWebViewSettings.setGeolocationDatabasePath(getFilesDir().getPath());

        webWebViewSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());

        webWebViewSettings.setAllowFileAccess(true);

        webWebViewSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Config sets ACTIVE_LOADING_TEXT_DIALOG to false, so progress updates are ignored
                // as shipped.
                if (Config.ACTIVE_LOADING_TEXT_DIALOG) {
                    WebViewPage.this.setProgress(progress * 1000);
                }
            }
        });

        // KitKat is API 19. From there on the WebView draws on a hardware layer, and older devices
        // use a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Exposes a WebAppInterface bound to this activity and WebView to page scripts under the
        // name "Android". It is only reachable while JavaScript is enabled.
        mWebView.addJavascriptInterface(new WebAppInterface(this, mWebView), "Android");

        if (Config.SHOW_BANNER_ADMOB) {
            initAdsBanner();
        }
        // Config sets this flag to false, so by default interstitials come only from the page-load
        // count. When enabled, the first one is requested after
        // QTD_SECONDS_TO_SHOW_INTERSTITIAL_ADMOB seconds.
        if (Config.ACTIVE_SHOW_INTERSTITIAL_BY_TIMER) {
            myNewHandle.postDelayed(loadMyInterstitial, Config.QTD_SECONDS_TO_SHOW_INTERSTITIAL_ADMOB * 1000);
        }

    }

    /**
     * Called from the WebViewClient each time a page finishes loading in this activity's WebView.
     */
    public void onPageFinished(WebView view, String url) {

        if (Config.ACTIVE_COUNT_LOADS) {
            check_count_loads();
        }
    }

    private void check_count_loads() {

        // The counter is a static field in Config, so loads are summed across every instance of
        // this activity. With MAX_COUNT_LOADS at 4, the first three loads only count, the fourth
        // requests an interstitial, and the counter returns to 0.
        Config.COUNT_LOADS = Config.COUNT_LOADS + 1;
        Log.e("teste", String.valueOf(Config.COUNT_LOADS) );

        Log.e("teste", String.valueOf(Config.COUNT_LOADS) );
        // Using >= still triggers if the counter has somehow passed the limit, not only when it
        // lands exactly on it.
        if (Config.COUNT_LOADS >= Config.MAX_COUNT_LOADS) {
            setDelayIntersticial(1);

            Config.COUNT_LOADS = 0;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending timer run so it cannot request ads for a destroyed activity.
        myNewHandle.removeCallbacks(loadMyInterstitial);
    }

    /**
     * This is the code to do back button on the webview
     */
    @Override
    public void onBackPressed() {
        // onCreate kept the WebView only as a local, so it is looked up again here.
        WebView mWebView = findViewById(R.id.webView);
        // Back first steps through the WebView's own history and leaves the activity only when no
        // earlier page is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }



    /** Here we adjust the banner position
     * on bottom or on top of the screen
     */
    private void adjustBanner(String banner_position) {
        // Only "top" and "bottom" change the layout. Any other value leaves the positions set in
        // the XML layout.
        if (banner_position.equals("top")) {
            LinearLayout linearLayoutAds = findViewById(R.id.linearLayoutAds);
            RelativeLayout.LayoutParams linearLayoutAdsParams = (RelativeLayout.LayoutParams) linearLayoutAds.getLayoutParams();

            // addRule works on the current params, so rules add up; calling this again with the
            // other position would keep both alignments.
            linearLayoutAdsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            linearLayoutAds.setLayoutParams(linearLayoutAdsParams);

            LinearLayout LinearLayoutWebview = findViewById(R.id.LinearLayoutWebview);
            RelativeLayout.LayoutParams LinearLayoutWebviewParams = (RelativeLayout.LayoutParams) LinearLayoutWebview.getLayoutParams();
            // Placing the WebView container below the ad bar stops the banner from covering page
            // content.
            LinearLayoutWebviewParams.addRule(RelativeLayout.BELOW, R.id.linearLayoutAds);
            LinearLayoutWebview.setLayoutParams(LinearLayoutWebviewParams);
        } else if (banner_position.equals("bottom")) {
            LinearLayout linearLayoutAds = findViewById(R.id.linearLayoutAds);
            RelativeLayout.LayoutParams linearLayoutAdsParams = (RelativeLayout.LayoutParams) linearLayoutAds.getLayoutParams();

            linearLayoutAdsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            linearLayoutAds.setLayoutParams(linearLayoutAdsParams);

            LinearLayout LinearLayoutWebview = findViewById(R.id.LinearLayoutWebview);
            RelativeLayout.LayoutParams LinearLayoutWebviewParams = (RelativeLayout.LayoutParams) LinearLayoutWebview.getLayoutParams();
            // Mirrors the top case: the WebView container ends just above the bottom-aligned ad
            // bar.
            LinearLayoutWebviewParams.addRule(RelativeLayout.ABOVE, R.id.linearLayoutAds);
            LinearLayoutWebview.setLayoutParams(LinearLayoutWebviewParams);
        }
    }

    /**
     * Admob code for banner ads in bottom of the screen
     */
    private void initAdsBanner() {
        adView =  findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad container is shown and positioned only once a banner has actually loaded,
                // so a failed request leaves the layout as the XML defines it.
                linearLayoutAds.setVisibility(View.VISIBLE);
                adjustBanner(Config.BANNER_POSITION);
            }
        });
    }

    /**
     * The delay is in seconds, so a delay of 1 posts after 1000 ms, and zero or a negative delay
     * does nothing. The new Handler belongs to the calling thread, here the main thread. Each call
     * builds a fresh InterstitialAd that shows itself as soon as it has loaded.
     */
    public void setDelayIntersticial(int delay) {
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitial = new InterstitialAd(WebViewPage.this);
                    interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
                    interstitial.loadAd(new AdRequest.Builder().build());

                    interstitial.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            // Checked again before show() so show() only runs on an ad that
                            // reports itself loaded.
                            if (interstitial.isLoaded()) {
                                interstitial.show();
                            }
                        }
                    });

                }
            }, delay * 1000);
        }
    }
}
