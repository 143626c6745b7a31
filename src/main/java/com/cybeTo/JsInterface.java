/*
 * Exposes methods to the web page's script: opening or sharing a file by path, reading the
 * activity's preferences, getting the package name, opening a store listing, starting an image
 * pick, and rotating the stored image and then saving it to the gallery. The image methods rely on
 * the imgUrl value that ImgFromDevice stores.
 */
package com.cybeTo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class JsInterface {

    private MainActivity context;


    /** Instantiate the interface and set the context  */
    public JsInterface(MainActivity c) {
        context = c;
    }


    @JavascriptInterface
    public void openRecoreding(String strfilename) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // The method is looked up by reflection, and if the lookup or the call fails
                    // the error is only printed and the intent is still tried.
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The MIME type comes from the path's extension and is null for an unknown one.
            intent.setDataAndType(Uri.fromFile(new File(strfilename)), FilesUtil.getMimeType(strfilename));
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public String Load_pref(String strName) {
        SharedPreferences pref = context.getPreferences(context.MODE_PRIVATE);
        // A missing key yields an empty string rather than null.
        return pref.getString(strName, "");
    }

    @JavascriptInterface
    public void shareFile(String strfilename) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        File impPth = new File(strfilename);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Record");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Record");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(impPth));
        sendIntent.setType(FilesUtil.getMimeType(strfilename));
        context.startActivity(Intent.createChooser(sendIntent, "Share"));
    }

    @JavascriptInterface
    public  String getPackName(){
        return context.getPackageName();
    }

    @JavascriptInterface
    public  void openMarket(String pack){
        try {
            // The market scheme is tried first, and if no app handles it the call falls back to
            // the web listing URL.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pack)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pack)));
        }
    }

    @JavascriptInterface
    public void getImgFromGlry() {
        context.imgFrmDvc.GetImgFromGallery();
    }

    @JavascriptInterface
    public void SaveImgToDevice(int i) {

        Bitmap imgBtm = null;
        try {
            // The bitmap is read back from the cached JPEG through the URL that ImgFromDevice
            // stored.
            imgBtm = MediaStore.Images.Media.getBitmap(
                    context.getContentResolver(),
                    Uri.parse(Load_pref("imgUrl"))
            );
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // RotateImageByDegree may recycle imgBtm, so only imgBtm_rotate is used after this call.
        Bitmap imgBtm_rotate = ImgFromDevice.RotateImageByDegree(imgBtm, (90 * (i)) );
        ImgSaveToDevice.SaveImgToGlryPrm(imgBtm_rotate,"Img", context);
    }
}
