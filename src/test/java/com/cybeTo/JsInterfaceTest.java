/*
 * Robolectric tests that drive the page bridge directly. Each test takes the JsInterface that
 * MainActivity bound to its WebView, calls it as the page's scripts would, and checks the intents
 * started, the stored settings, the page loaded and the toasts shown. The picture test's result is
 * handled on a worker thread, so pageAfterWorker polls the main looper until an outcome shows. The
 * save test answers the permission request by calling onRequestPermissionsResult itself, and it
 * makes a save fail through a registered output stream.
 */
package com.cybeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsInterfaceTest {
    private MainActivity activity;
    private ShadowActivity shadow;
    private JsInterface js;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        shadow = shadowOf(activity);
        // Taken from the WebView rather than built anew, so the tests use the very instance bound
        // to this activity.
        js = (JsInterface) shadowOf(activity.webView).getJavascriptInterface("Android");
    }

    @Test
    public void opensAFileWithTheTypeOfItsExtension() {
        js.openRecoreding("/sdcard/rec.mp3");
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("file:///sdcard/rec.mp3"), view.getData());
        assertEquals("audio/mpeg", view.getType());

        js.openRecoreding("/sdcard/rec.qqq");
        view = shadow.getNextStartedActivity();
        assertEquals(Uri.parse("file:///sdcard/rec.qqq"), view.getData());
        assertNull(view.getType());
    }

    @Test
    public void sharesAFileThroughTheChooser() {
        js.shareFile("/sdcard/rec.mp3");
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The send intent travels inside the chooser as its EXTRA_INTENT extra, so it is unpacked
        // before it is checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file:///sdcard/rec.mp3"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("audio/mpeg", send.getType());
    }

    @Test
    public void ratesInTheStoreAppOrElseOnTheWeb() {
        js.openMarket(js.getPackName());
        assertEquals("market://details?id=com.cybeTo", shadow.getNextStartedActivity().getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.cybeTo"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        js.openMarket(js.getPackName());
        assertEquals(web.getData(), shadow.getNextStartedActivity().getData());
    }

    @Test
    public void readsASettingNeverStoredAsEmpty() {
        // A key that was never written reads back as the empty string, not null.
        assertEquals("", js.Load_pref("never stored"));
    }

    @Test
    public void listsTheDirectChildrenOfAFolder() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "records");
        // mkdirs also creates records itself, so the folder holds one file and one subfolder.
        assertTrue(new File(dir, "inner").mkdirs());
        assertTrue(new File(dir, "a.mp3").createNewFile());
        List<String> files = FilesUtil.getFilesOfDir("records");
        // Sorted because the listing order is not fixed; the entries come back as full paths.
        Collections.sort(files);
        assertEquals(Arrays.asList(dir + "/a.mp3", dir + "/inner"), files);
        // A folder that does not exist yields an empty list, not null or an exception.
        assertEquals(Collections.emptyList(), FilesUtil.getFilesOfDir("missing"));
    }

    @Test
    public void picksAPictureAndShowsItOnImgPage() throws Exception {
        js.getImgFromGlry();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 80x60 JPEG, so that the result path has a decodable file to copy.
        File picture = new File(activity.getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent picked = new Intent().setData(Uri.fromFile(picture));
        // The cancel carries the picture, so a cancel that were handed on would show it.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, picked);
        // Only 10 tries, because nothing should happen here: the page stays index.html and imgUrl
        // stays unset.
        assertEquals("file:///android_asset/index.html", pageAfterWorker(10));
        assertEquals("", js.Load_pref("imgUrl"));

        // The file does not exist, so the worker ends with the "Error file not found" toast, which
        // stops the polling early.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(activity.getFilesDir(), "gone.jpg"))));
        assertEquals("file:///android_asset/index.html", pageAfterWorker(200));
        assertEquals("Error file not found", ShadowToast.getTextOfLatestToast());
        assertEquals("", js.Load_pref("imgUrl"));

        shadow.receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals("file:///android_asset/Img.html", pageAfterWorker(200));
        // The shadow only records loaded URLs, so opening the asset checks that Img.html is really
        // bundled.
        activity.getAssets().open("Img.html").close();
        File cached = new File(activity.getCacheDir(), "imgChc.jpg");
        assertEquals("file://" + cached, js.Load_pref("imgUrl"));
        Bitmap saved = BitmapFactory.decodeFile(cached.getPath());
        assertEquals(80, saved.getWidth());
        assertEquals(60, saved.getHeight());
    }

    /** Runs what the pick's worker thread posts until Img.html or a new toast shows or the tries run out. */
    private String pageAfterWorker(int tries) throws InterruptedException {
        ShadowWebView web = shadowOf(activity.webView);
        int toasts = ShadowToast.shownToastCount();
        // Each round sleeps 20 ms for the worker and then runs what it posted, so 200 tries wait
        // about 4 s at most and 10 tries about 200 ms.
        for (int n = 0; n < tries && !web.getLastLoadedUrl().endsWith("Img.html") && ShadowToast.shownToastCount() == toasts; n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return web.getLastLoadedUrl();
    }

    @Test
    public void savesTheTurnedPictureOnceAllowed() {
        // Robolectric's getBitmap answers a blank picture whatever the URL.
        activity.getPreferences(Activity.MODE_PRIVATE).edit().putString("imgUrl", "file:///picture.jpg").commit();
        // The write permission is not granted yet, so this call asks for it with
        // WRITE_PERMISSION_CODE.
        js.SaveImgToDevice(1);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(ImgSaveToDevice.WRITE_PERMISSION_CODE, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Drains the queue of started intents so that the checks below see only what the answers
        // start.
        shadow.getNextStartedActivity();

        // A denied answer saves nothing: no viewer starts, and the content resolver records no
        // insert.
        activity.onRequestPermissionsResult(ImgSaveToDevice.WRITE_PERMISSION_CODE, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());
        assertEquals(0, shadowOf(activity.getContentResolver()).getInsertStatements().size());

        activity.onRequestPermissionsResult(ImgSaveToDevice.WRITE_PERMISSION_CODE, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent viewer = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), viewer.getData());
        assertEquals("image/*", viewer.getType());

        // A store that can't take the picture is said and opens no viewer.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The next insert gets id 2, and this stream throws when closed, so that save fails.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), new OutputStream() {
                    @Override
                    public void write(int b) {
                    }

                    @Override
                    public void close() throws IOException {
                        throw new IOException("No space left on device");
                    }
                });
        // The permission is now granted up front, so this call saves at once without asking.
        js.SaveImgToDevice(1);
        assertNull(shadow.getNextStartedActivity());
        assertEquals("Error saving image", ShadowToast.getTextOfLatestToast());

        // Turning an 80x60 picture by 90 degrees swaps its width and height.
        Bitmap turned = ImgFromDevice.RotateImageByDegree(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888), 90);
        assertEquals(60, turned.getWidth());
        assertEquals(80, turned.getHeight());
    }
}
