/*
 * Shows the bundled index.html in a full-screen WebView with scripts on, and lets the page's
 * scripts call native code through a JsInterface named "Android". It hands activity callbacks to
 * helpers: picked-image results go to the ImgFromDevice made in onCreate, and permission answers
 * go to ImgSaveToDevice. Back first shows the interstitial that InterstitialAdmob loaded at start.
 */
package com.cybeTo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity {
    public WebView webView;
    public ImgFromDevice imgFrmDvc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Img.html shows the picked picture from a file:// URL in the cache dir.
        webView.getSettings().setAllowFileAccess(true);
        // Registered before loadUrl so that index.html's scripts find window.Android on the first
        // load.
        webView.addJavascriptInterface(new JsInterface(this), "Android");
        webView.loadUrl("file:///android_asset/index.html");
        imgFrmDvc = new ImgFromDevice(this);
        InterstitialAdmob.LoadInt(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imgFrmDvc.getImgResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ImgSaveToDevice.getPermissionResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onBackPressed() {
        InterstitialAdmob.ShowInt();
        super.onBackPressed();
    }
}
