// Stand-in for the webviewtopdf library, which no registry here serves: it draws the WebView as
// it stands onto one PdfDocument page of the WebView's measured size (a WebView under Robolectric
// is measured but never given a frame) and writes that page to a file.
package com.webviewtopdf;

import android.app.Activity;
import android.graphics.pdf.PdfDocument;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfView {
    public interface Callback {
        void success(String path);

        void failure();
    }

    /** Makes directory, writes directory/fileName, then reports its path, or failure() when it can't be written. */
    public static void createWebPrintJob(Activity activity, WebView webView, File directory, String fileName, Callback callback) {
        File file = new File(directory, fileName);
        PdfDocument document = new PdfDocument();
        try {
            directory.mkdirs();
            PdfDocument.Page page = document.startPage(
                    new PdfDocument.PageInfo.Builder(webView.getMeasuredWidth(), webView.getMeasuredHeight(), 1).create());
            webView.draw(page.getCanvas());
            document.finishPage(page);
            try (FileOutputStream out = new FileOutputStream(file)) {
                document.writeTo(out);
            }
        } catch (IOException | IllegalArgumentException e) {
            file.delete();
            callback.failure();
            return;
        } finally {
            document.close();
        }
        callback.success(file.getAbsolutePath());
    }
}
