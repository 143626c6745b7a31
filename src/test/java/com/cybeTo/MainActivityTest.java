/*
 * Robolectric tests of MainActivity's start-up and Back key: the WebView opens index.html with
 * scripts, file access and the JsInterface bound, and Back shows the interstitial loaded in
 * onCreate.
 */
package com.cybeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnIndexWithTheBridge() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("file:///android_asset/index.html", web.getLastLoadedUrl());
        assertTrue(web.getJavascriptInterface("Android") instanceof JsInterface);
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.webView.getSettings().getAllowFileAccess());
        // The shadow only records the URL, so opening the asset checks that index.html is really
        // bundled.
        activity.getAssets().open("index.html").close();
    }

    @Test
    public void backShowsTheLoadedInterstitial() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The ad stub marks an ad loaded as soon as it is requested, so setup alone leaves one
        // ready.
        assertTrue(InterstitialAdmob.mInterstitialAd.isLoaded());
        final boolean[] shown = {false};
        // The stub's show closes the ad at once through this listener, so onAdClosed running
        // proves that show was called.
        InterstitialAdmob.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shown[0] = true;
            }
        });
        activity.onBackPressed();
        assertTrue(shown[0]);
        assertFalse(InterstitialAdmob.mInterstitialAd.isLoaded());
    }
}
