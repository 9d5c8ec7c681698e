// Stand-in for Google Mobile Ads, which is not served here: a load succeeds when an ad unit id is
// set, and show() puts up a plain dialog that names it. Nothing is fetched.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {
    // Reported to the listener when no ad unit id was set.
    private static final int ERROR_NO_AD_UNIT_ID = 1;

    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mLoaded = mAdUnitId != null && !mAdUnitId.isEmpty();
        if (mAdListener == null) {
            return;
        }
        if (mLoaded) {
            mAdListener.onAdLoaded();
        } else {
            mAdListener.onAdFailedToLoad(ERROR_NO_AD_UNIT_ID);
        }
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        new AlertDialog.Builder(mContext).setTitle("Ad").setMessage(mAdUnitId).show();
    }
}
