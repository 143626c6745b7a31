package com.cybeTo;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public  class InterstitialAdmob {
    public static String intID = "";

    public static InterstitialAd mInterstitialAd;

    public static void LoadInt(final Context c) {
    }


    private static void requestNewInterstitial() {
    }

    public static void ShowInt() {
    }


}
