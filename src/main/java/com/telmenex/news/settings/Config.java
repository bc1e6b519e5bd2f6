package com.telmenex.news.settings;

import android.app.Application;

public class Config extends Application {

        /******* GENERAL SETTINGS ********/

    public static String ADMOB_DELAY_TAG = "admobDelay";
    public static String ADMOB_URL_NOTIFICATION_TAG = "url_notification";
    // Website URL
    public static String SITE_URL = "https://www.portal.example/app/android/ver/2.0.3/kategorite.html";

    public static final boolean ACTIVE_FULLSCREEN = false;
    public static final boolean ACTIVE_RELOADING_SWIPE = false;
    public static final boolean ACTIVE_DOWNLOADS_IN_WEBVIEW = true;
    public static final boolean ACTIVE_LOADING_TEXT_DIALOG = false;
    public static final boolean ACTIVE_LOADING_IMAGE = false;
    public static final boolean ACTIVE_JAVASCRIPT_WEBVIEW = true;
    public static final boolean SHOW_BANNER_ADMOB = true; // option for admob, enables or disables the Admob Banner
    public static final boolean SHOW_INTERSTITIAL_ADMOB = true;

    public static boolean ACTIVE_SHOW_INTERSTITIAL_BY_TIMER = false;
    public static int QTD_SECONDS_TO_SHOW_INTERSTITIAL_ADMOB = 120;
    // turn this true to activate the splash screen
    public static final boolean SHOW_SPLASH_SCREEN = true;
    public static boolean ACTIVE_COUNT_LOADS = true;
    public static int COUNT_LOADS = 0;// Count the times that the page is loading
    public static final int MAX_COUNT_LOADS = 4; // Page loads before an interstitial is shown
    public static final String BANNER_POSITION = "bottom";

    // error page when there is no connection on Android
    public static String URL_NO_CONNECTION_NETWORK = "file:///android_asset/offline/index.html";
    // error page when there is another error that is not connected to Android
    public static String URL_ERROR_UNKNOW = "file:///android_asset/offline/index.html";
}
