/*
 * Writes bitmaps either to the app cache as JPEG, returning a content URI for them, or into the
 * shared image gallery, after which the saved image opens in a viewer. On Android 6 and newer
 * without write permission, SaveImgToGlryPrm parks a copy of the bitmap and its name in static
 * fields and asks for permission. The activity must pass the answer to getPermissionResult, which
 * saves the parked copy if it was granted.
 */
package com.cybeTo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgSaveToDevice {
    /**
     * These two fields hold the pending save between the permission request and its result, and
     * each new request overwrites them.
     */
    static public Bitmap stImgBtmp;
    static public String stFileNm;

    public static Uri SaveBitmap(Bitmap bmp, String fileNm, Activity act) {
        File file = null;
        try {
            file = new File(act.getBaseContext().getCacheDir(), fileNm);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Quality is 90 of 100, and the whole JPEG is built in memory before it is written.
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            byte[] bytearray = bytes.toByteArray();
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(bytearray);
            fo.flush();
            fo.close();
        } catch (IOException e) {
            Toast.makeText(act, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }


        // The authority is the package name plus ".fileprovider", which must match a provider
        // declared for this app.
        return FileProvider.getUriForFile(act, act.getPackageName() + ".fileprovider", file);
    }

    public static void SaveImgToGlryPrm(Bitmap imgBtm, String strFileName, Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (act.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The copy stays usable even if the caller recycles the original before the
                // permission answer arrives.
                stImgBtmp = imgBtm.copy(imgBtm.getConfig(), imgBtm.isMutable());
                ImgSaveToDevice.stFileNm = strFileName;
                act.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION_CODE);
            } else {
                saveImageToGlryDecive(imgBtm, strFileName, act);
            }
        } else {
            saveImageToGlryDecive(imgBtm, strFileName, act);
        }
    }

    private static final int WRITE_REQUEST = 101;

    public static void getPermissionResult(int requestCode, String[] permissions, int[] grantResults, Activity act) {
        switch (requestCode) {
            case WRITE_PERMISSION_CODE: {
                // An empty result array is treated as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(act, "write permission granted",
                            Toast.LENGTH_LONG).show();
                    saveImageToGlryDecive(stImgBtmp, stFileNm, act);
                } else {
                    Toast.makeText(act, "write permission denied",
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    /**
     * Request code shared by the requestPermissions call and the switch in getPermissionResult.
     */
    public static final int WRITE_PERMISSION_CODE = 100;

    public static void saveImageToGlryDecive(Bitmap imgBtm, String strFileName, Activity act) {
        // insertImage returns the new item's URI as a string, or null if the insert fails.
        String savedImageURL = MediaStore.Images.Media.insertImage(
                act.getContentResolver(),
                imgBtm,
                "image",
                "image"
        );
        if (savedImageURL == null) {
            Toast.makeText(act, "Error saving image", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(act, "Image Saved Successfully", Toast.LENGTH_LONG).show();
        // The returned string is turned back into a Uri so a viewer can open the new gallery
        // entry.
        Uri imgUri = Uri.parse(savedImageURL);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW); //Action to perform
        intent.setDataAndType(imgUri, "image/*");                                 //Data to be used for action
        act.startActivity(intent);
    }
}
