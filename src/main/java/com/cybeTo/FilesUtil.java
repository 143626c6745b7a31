/*
 * Lists a directory under external storage as path strings and maps a file name or URL to a MIME
 * type through its extension. getFilesOfDir builds the full path and hands the directory to
 * ListDir.
 */
package com.cybeTo;

import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilesUtil {
    public static List<String> getFilesOfDir(String strPth) {
        // strPth is appended after a slash to the storage root, so "Music" resolves to
        // "<root>/Music".
        return ListDir(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + strPth));
    }

    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // type stays null when the extension has no known MIME type.
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    static List<String> ListDir(File f) {
        List<String> files = new ArrayList<String>();
        File[] files_arr = f.listFiles();
        // listFiles() returns null for a missing or unreadable directory
        if (files_arr == null) {
            return files;
        }
        // Paths keep the order listFiles gives, which the platform does not specify.
        for (File i : files_arr) {
            files.add(i.getPath());
        }
        return files;
    }
}
