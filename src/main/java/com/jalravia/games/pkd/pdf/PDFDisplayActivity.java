package com.jalravia.games.pkd.pdf;

import android.os.Bundle;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;
import com.jalravia.games.pkd.R;

import java.io.File;

/**
 * Displays the PDF named by the "filepath" extra in a PDFView, titled with the file's name.
 */
public class PDFDisplayActivity extends BaseActivity {
    PDFView pdfview;
    String filepath = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfdisplay);
        // Callers must supply the "filepath" extra, because it is dereferenced on the next line.
        filepath = getIntent().getStringExtra("filepath");
        Log.d("rootroot2222",filepath.toString());
        File mypath = new File(  filepath);

        settitle(mypath.getName());
        pdfview = findViewById(R.id.pdfView);
        show_ads = true;
        pdfview.fromFile(mypath)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .enableAnnotationRendering(false) // don't render annotations (such as comments, colors or forms)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                .spacing(5) // in dp
                .load();
    }
}
