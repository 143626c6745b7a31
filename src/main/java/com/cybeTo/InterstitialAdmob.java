/*
 * Holds one shared interstitial ad. LoadInt creates it with the unit id in intID and requests an
 * ad, each close requests the next one, and ShowInt shows the ad only when it is loaded. LoadInt
 * must run first, as ShowInt reads the field it sets.
 */
package com.cybeTo;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public  class InterstitialAdmob {
    public static String intID = "";

    public static InterstitialAd mInterstitialAd;

    public static void LoadInt(final Context c) {
        mInterstitialAd = new InterstitialAd(c);
        mInterstitialAd.setAdUnitId(intID);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }


    private static void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void ShowInt() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }


}
