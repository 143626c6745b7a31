package com.cybeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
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
        assertEquals("", js.Load_pref("never stored"));
    }

    @Test
    public void listsTheDirectChildrenOfAFolder() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "records");
        assertTrue(new File(dir, "inner").mkdirs());
        assertTrue(new File(dir, "a.mp3").createNewFile());
        List<String> files = FilesUtil.getFilesOfDir("records");
        Collections.sort(files);
        assertEquals(Arrays.asList(dir + "/a.mp3", dir + "/inner"), files);
        assertEquals(Collections.emptyList(), FilesUtil.getFilesOfDir("missing"));
    }
}
