package com.jalravia.games.pkd.pdf;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtilsNew {

    /**
     * Copies the picked content into the app's external files folder of that name, under the name
     * the provider gives (or the Uri's last path segment), and returns the copy.
     */
    public static File copyToPrivateDir(Context context, Uri uri, String folder) throws IOException {
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (index >= 0 && cursor.moveToFirst()) {
                name = cursor.getString(index);
            }
            cursor.close();
        }
        File file = new File(context.getExternalFilesDir(folder), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("Cannot open " + uri);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
        return file;
    }
}
