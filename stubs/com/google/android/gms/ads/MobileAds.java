// Stand-in for Google Mobile Ads, which is not served here: it serves no ads and does no networking.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** Nothing to set up: the stand-in serves no real ads. */
    public static void initialize(Context context, String applicationCode) {
    }
}
