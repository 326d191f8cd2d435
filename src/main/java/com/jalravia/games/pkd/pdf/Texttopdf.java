/*
 * Turns a typed title and description into a PDF: the button checks both fields, load_webview
 * builds an HTML page from them and loads it into the WebView, and when that page finishes loading
 * create_pdf prints the WebView through PdfView into a fixed Documents folder. On success the
 * saved file path is handed to SuccessActivity and this screen closes; on failure an alert is
 * shown. The field directory is shared between create_pdf and its success callback, holding first
 * the target folder and then the full file path.
 */
package com.jalravia.games.pkd.pdf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.jalravia.games.pkd.R;
import com.webviewtopdf.PdfView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Texttopdf extends BaseActivity {
    AppCompatButton convert_btn;
    TextInputEditText title,description;
    WebView webs;
    AppCompatButton select_lbl;

    /**
     * Ends with a slash because the success callback in create_pdf appends the file name to it
     * directly.
     */
    String folder_path="/storage/emulated/0/Documents/PDFMAKER/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texttopdf);
        getSupportActionBar().hide();

        webs=findViewById(R.id.webs);
        convert_btn=findViewById(R.id.convert_btn);
        title=findViewById(R.id.box);
        description=findViewById(R.id.details);




        convert_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the description is trimmed, so a title of just spaces is accepted while a
                // description of just spaces, such as "   ", is rejected with the toast.
                if(title.getText().toString().length()>0 && description.getText().toString().trim().length()>0)
                    load_webview();
                else
                    Toast.makeText(Texttopdf.this,"Please enter title and description",Toast.LENGTH_SHORT).show();
            }
        });

    }
    void load_webview() {

        try {
            // The typed text is escaped, so it shows as typed, and its line breaks are kept.
            String htmlcontent = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n<style>\n" +
                    "p {\n" +
                    "margin-bottom: 20px; " +
                    " margin-right: 10px; margin-left: 10px;  }\n" +
                    "</style>\n</head>\n" +
                    "<body> <div> <p><h2>" + TextUtils.htmlEncode(title.getText().toString()) + "</h2>" + TextUtils.htmlEncode(description.getText().toString()).replace("\n", "<br>") + "</p></div></body></html>";

            Log.d("HtmlConverter2",htmlcontent);
            // The page is rendered asynchronously after this call returns, so the PDF cannot be
            // made here yet.
            webs.loadDataWithBaseURL(null, htmlcontent, "text/html", "UTF-8", null);


            // The PDF is created from onPageFinished so that it captures the loaded HTML rather
            // than an empty or half-drawn page.
            webs.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    create_pdf(webs);
                }



            });
        } catch (Exception e) {
        }
    }
    File directory;
    void create_pdf(WebView webView) {
        // Whole seconds since the epoch; for instance 12345678 ms divides down to 12345.
        String timestamp = Long.toString(System.currentTimeMillis() / 1000);
        directory = new File(folder_path);

        // The name is year_month_day_hour_minute_second in the default locale, an underscore, the
        // epoch seconds and .pdf, all taken from the current clock.
        String fileName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(new Date()) + "_" + timestamp + ".pdf";

        // Shown before the print job starts and dismissed in both callbacks, so the user sees
        // progress until PdfView reports back.
        final ProgressDialog progress = new ProgressDialog((Texttopdf.this));
        progress.setMessage("Please wait");
        progress.show();


        PdfView.createWebPrintJob((Texttopdf.this), webView, directory, fileName, new PdfView.Callback() {
            @Override
            public void success(String path) {
                progress.dismiss();
                // The path argument is not used; the full path is rebuilt from folder_path and
                // fileName, which joins correctly because folder_path ends with a slash.
                directory= new File(folder_path + ""+fileName);


                    Intent intent = new Intent(Texttopdf.this, SuccessActivity.class);
                    intent.putExtra("file_final", directory.toString());
                    startActivity(intent);
                    finish();


            }

            @Override
            public void failure() {
                progress.dismiss();
                show_alerts("Something went wrong");
            }
        });


    }
    /**
     * Shows a cancelable dialog titled Alert with the given message; OK just closes it.
     */
    void show_alerts(String meks) {
        AlertDialog.Builder builder = new AlertDialog.Builder((Texttopdf.this));
        builder.setMessage(meks);
        builder.setTitle("Alert");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });


        AlertDialog alert11 = builder.create();
        alert11.show();
    }
}
