/*
 * Resolves a picked Uri to a filesystem path by trying three sources in turn and returning the
 * first one that answers: a file Uri's own path, the document id of a primary external-storage
 * document, and then a content-resolver query.
 */
package com.jalravia.games.pkd.pdf;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * The picked file's path: a file Uri's own path, a primary external-storage document's path,
     * or the media _data column. Null when none of them gives one.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // A document id joins a volume and a relative path with a colon, e.g.
            // "primary:Download/a.pdf" gives ".../Download/a.pdf"; other volumes fall through to
            // the query.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            // The cursor is closed whether or not a row came back, and path stays null when none
            // did.
            cursor.close();
        }
        return path;
    }
}
