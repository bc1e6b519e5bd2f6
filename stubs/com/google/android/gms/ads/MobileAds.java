/*
 * Stand-in for the Google Mobile Ads SDK: an ad service, not rebuilt here. It serves blank ads,
 * with only the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
