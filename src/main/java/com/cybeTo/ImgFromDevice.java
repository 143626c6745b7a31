/*
 * Lets the user pick an image from the gallery, decodes it off the UI thread, caches it as a JPEG
 * and points the host activity's web view at a bundled page that shows it. GetImgFromGallery
 * starts the pick, and the activity must forward its result to getImgResult. getImgResult keeps
 * the bitmap in CurrentBitmap and stores the cached file's URL in the activity's preferences under
 * "imgUrl". A static helper rotates bitmaps.
 */
package com.cybeTo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImgFromDevice {
    /**
     * Request code that getImgResult matches to tell this pick's result from others.
     */
    private static final int IMAGE_GALLERY = 0;
    Activity act = null;
    public Bitmap CurrentBitmap = null;

    public ImgFromDevice(Activity activity) {
        act = activity;
    }

    public void GetImgFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        act.startActivityForResult(intent, IMAGE_GALLERY);

    }

    public void getImgResult(final int requestCode, final int resultCode, final Intent data) {
        // A one-element array lets the anonymous thread assign the decoded bitmap through a
        // captured final variable.
        final Bitmap[] selectedImage = {null};
        Thread td = new Thread() {
            public void run() {
                // A cancelled pick or another request code skips decoding, leaves the bitmap null
                // and ends at the check below.
                if (requestCode == IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {
                    try {
                        final Uri imageUri = data.getData();
                        final InputStream imageStream = act.getContentResolver().openInputStream(imageUri);
                        // decodeStream returns null for data it cannot decode, which also ends the
                        // run at the null check.
                        selectedImage[0] = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        act.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(act, "Error file not found", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (selectedImage[0] == null) {
                    return;
                }
                CurrentBitmap = selectedImage[0];
                // The cache file name must match the one in savedUrl below, since the page reads
                // the image through that URL.
                ImgSaveToDevice.SaveBitmap(CurrentBitmap, "imgChc.jpg", act);
                SharedPreferences.Editor editor = act.getPreferences(act.MODE_PRIVATE).edit();
                String savedUrl = "file://" + act.getBaseContext().getCacheDir() + "/imgChc.jpg";
                editor.putString("imgUrl", savedUrl);
                // commit writes synchronously, so the URL is stored before the page loads on the
                // UI thread.
                editor.commit();
                // The web view may only be touched on the UI thread, and the cast requires the
                // activity to be a MainActivity.
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        ((MainActivity) act).webView.loadUrl("file:///android_asset/Img.html");
                    }
                });
            }
        };
        td.start();
    }

    /**
     * createBitmap recomputes the bounds, so 90 or 270 degrees swaps the size, e.g. 800x600
     * becomes 600x800. The input is recycled unless createBitmap hands it back unturned, so callers
     * must use only the returned bitmap afterwards.
     */
    public static Bitmap RotateImageByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (bmp2 != bitmap) {
            bitmap.recycle();
        }
        return bmp2;
    }
}
