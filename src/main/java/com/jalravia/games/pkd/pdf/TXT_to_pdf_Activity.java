/*
 * Lets the user pick a plain-text file, reads it into text, and shows it in the WebView as HTML
 * styled by the chosen text color, background color and font size. The convert button prints that
 * WebView to a PDF in folder_path and opens SuccessActivity with the new file's path. The picker
 * result goes to updated_path, which reads the file itself below Android P and through
 * Cppyfiletoprivatedir from P on; either way it ends in load_webview or not_read. The grid's three
 * tiles open show_color or show_fonts, which change the style fields and call load_webview again,
 * so the PDF is printed from whatever the WebView shows at that moment.
 */
package com.jalravia.games.pkd.pdf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.jalravia.games.pkd.R;
import com.webviewtopdf.PdfView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TXT_to_pdf_Activity extends BaseActivity {

    AppCompatButton select_lbl;
    AppCompatButton convert_btn;

    /**
     * Starting color for the next picker; both pickers share it, so it holds whichever color was
     * picked last.
     */
    int color = Color.YELLOW;
    /**
     * Stays null until a file has been read; each successful pick replaces it with a new builder.
     */
    StringBuilder text;
    /**
     * First the output folder handed to PdfView, then reset to the full output file once printing
     * succeeds.
     */
    File directory;
    WebView webs;
    String folder_path = "/storage/emulated/0/Documents/PDFMAKER";
    /**
     * These three strings go straight into the CSS built by load_webview; colors are "#RRGGBB" and
     * font_size gets "px" appended.
     */
    String Background_color = "#FDFEFE";
    String font_color =  "#17202A";
    String font_size = "16";
    /**
     * The tile names also act as keys: Custom.getView and show_color match them by string.
     */
    List<ListModal> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txt_to_pdf);
        setTitle("TXT to pdf");
        webs = findViewById(R.id.webs);
        convert_btn = findViewById(R.id.convert_btn);
        select_lbl = findViewById(R.id.select_file);
        this.getSupportActionBar().hide();

        NestedScrollView nestedScrollView = findViewById(R.id.nested);
        GridView grid = findViewById(R.id.list);


        // The names here must match the strings compared in getView's click handler and in
        // show_color, or a tap on the tile does nothing.
        list.add(new ListModal(R.drawable.text_color,"Text color"));
        list.add(new ListModal(R.drawable.pdfto_img, "Background color"));
        list.add(new ListModal(R.drawable.text_size, "Font size"));

        Custom adapter = new Custom(TXT_to_pdf_Activity.this, list);
        grid.setAdapter(adapter);




        select_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_txt();
            }
        });


        convert_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Only the default label counts as "no file". A copy or read that fails puts the
                // default back, so any other label is a file that was read.
                if(select_lbl.getText().toString().equalsIgnoreCase("Select txt file")){
                    Toast.makeText(TXT_to_pdf_Activity.this, "Please select txt file", Toast.LENGTH_SHORT).show();

                }else{

                    create_pdf(webs);
                }
            }
        });


        // Each of these calls moves the scroll view to its top, so the screen opens scrolled up.
        nestedScrollView.fullScroll(ScrollView.FOCUS_UP);
        nestedScrollView.fullScroll(View.FOCUS_UP);
        nestedScrollView.scrollTo(0, 0);
        nestedScrollView.fling(0);

        nestedScrollView.smoothScrollTo(0, 0);
    }


    void open_txt(){

        Intent intent = new Intent();
        // Only text/plain files are offered; the result comes back with request code 1234.
        intent.setType("text/plain");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select a TXT file"),1234);

    }


    void updated_path(Uri selectedfiles){

        // Same split as in the other picker screens: a direct path and copy below Android P, a
        // background copy from P on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            String path= FileUtils.getPath(TXT_to_pdf_Activity.this, selectedfiles);
            File ss = new File(path);

            getExternalFilesDir("/pdftemps/");


            try {
                // A failed copy is only printed; the reading below uses the original path, not the
                // copy.
                copy(ss, new File(getExternalFilesDir(null).getAbsolutePath(), "/pdftemps/" + ss.getName()));
            } catch (IOException e) {
                e.printStackTrace();
            }


            select_lbl.setText(path);




            // A new builder, so a second pick replaces the earlier text rather than adding to it.
            text = new StringBuilder();

            // InputStreamReader decodes with the platform default charset, which is UTF-8 on
            // Android.
            try (Reader br = new InputStreamReader(
                        new FileInputStream(path))) {

                char[] buf = new char[500];

                int numRead = 0;
                // Reads up to 500 chars at a time until read returns -1, appending each chunk in
                // order.
                while ((numRead =br.read(buf)) != -1) {

                    text.append(buf, 0, numRead);
                    // Logs the whole text gathered so far after every chunk.
                    Log.d("jbjgghg", text.toString());
                }

            }

            catch (IOException e) {
                // Nothing is shown or converted from a file that could not be read whole.
                not_read();
                return;
            }

            load_webview();


        }else{


            getExternalFilesDir("/pdftemps/");

            new Cppyfiletoprivatedir(selectedfiles).execute();


        }

    }




    public static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }





    void load_webview(){

        try {
            // With the defaults the body rule becomes background-color: #FDFEFE, color: #17202A
            // and font-size: 16px; the text sits in a p inside a div with 40px margins.
            String head = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "<head>\n" +
                    "<style>\n" +
                    "body {\n" +
                    "background-color: " + Background_color + ";\n" +
                    "   color: " + font_color + ";\n" +
                    "   font-size: " + font_size + "px;\n" +
                    " }\n" +
                    "p {\n" +
                    " margin-top: 20px; margin-bottom: 20px;  margin-right: 10px; margin-left: 10px;  }\n" +
                    "div {\n" +
                    " margin-top: 40px; margin-bottom: 40px;  margin-right: 40px; margin-left: 40px;    border:#BDC3C7; border-width:0px;  border-style:none; }\n" +
                    "</style>\n" +
                    "</head>\n" +
                    "<body> <div> <p>";

            Log.d("HtmlConverter2", head);

            String tails = "</div></p></body></html>";

            // htmlEncode escapes <, >, & and quotes, so the file's text shows literally instead of
            // being parsed as markup, and each line break stays one. Before any file is read, text
            // is null and the empty catch leaves the WebView as it was.
            String web_to_load = head + TextUtils.htmlEncode(text.toString()).replace("\n", "<br>") + tails;

            // Loaded as UTF-8 HTML with no base URL; the WebView keeps this content until the next
            // call.
            webs.loadDataWithBaseURL(null, web_to_load, "text/html", "UTF-8", null);
        }catch (Exception ex){

        }
    }


    /**
     * Puts the label back to its default, so convert asks for a file again, and says why.
     */
    void not_read(){
        select_lbl.setText("Select txt file");
        Toast.makeText(TXT_to_pdf_Activity.this, "Could not read the txt file", Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1234 && resultCode==RESULT_OK){
            updated_path(data.getData());

        }
    }


    void show_color(boolean blackwhite, String names){

        // Opens at the last picked color; the library reports the choice through onOk or onCancel.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, blackwhite, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Toast.makeText(getApplicationContext(), "cancel", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                TXT_to_pdf_Activity.this.color = color;
                // The mask drops alpha: 0xFF336699 gives "#336699", always six upper-case hex
                // digits.
                String colorCode = String.format("#%06X", (0xFFFFFF & color));

                // Only these two names change a style field, yet the field color above changes for
                // either, so both pickers open next time at the last color chosen.
                if(names.equalsIgnoreCase("Text color")){
                    font_color = colorCode;
                }
                else if(names.equalsIgnoreCase("Background color")){                    Background_color = colorCode;
                }

                // Rebuilds the HTML so the WebView, and any PDF made from it, shows the new color.
                load_webview();


            }
        });
        dialog.show();

    }


    void show_fonts(){


        // Sixteen sizes from 10 to 40 in steps of 2, used as CSS pixels.
        final String[] listItems = new String[]{"10", "12", "14", "16","18", "20", "22", "24", "26", "28", "30", "32", "34", "36", "38", "40"};

        AlertDialog.Builder builder = new AlertDialog.Builder(TXT_to_pdf_Activity.this);
        builder.setTitle("Select font size");
        // Index 0 ("10") is pre-checked whatever font_size holds; a tap sets font_size at once,
        // but the WebView changes only when Done reloads it.
        builder.setSingleChoiceItems(listItems, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                font_size = listItems[i];

            }
        });
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                load_webview();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();



    }


    void create_pdf(WebView webView){


        // Whole seconds since the epoch, so the file name carries the same moment twice in two
        // forms.
        String id_is = Long.valueOf(System.currentTimeMillis() / 1000).toString();

        directory = new File(folder_path);

        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(new Date());

        // The name has the form <yyyy_MM_dd_HH_mm_ss>_<seconds>.pdf, joining the formatted time
        // and the epoch seconds.
        String fileName = timeStamp + "_" +  id_is + ".pdf";


        final ProgressDialog myProgress = new ProgressDialog(this);
        myProgress.setMessage("Please wait");
        myProgress.show();

        // PdfView prints the WebView's current content to fileName inside directory and reports
        // back through the callback.
        PdfView.createWebPrintJob(TXT_to_pdf_Activity.this, webView, directory, fileName, new PdfView.Callback() {
            @Override
            public void success(String path) {
                myProgress.dismiss();

                // The path is rebuilt from folder_path and fileName rather than taken from the
                // path argument.
                directory = new File(folder_path, fileName);
                Intent d = new Intent(TXT_to_pdf_Activity.this, SuccessActivity.class);
                d.putExtra("file_final", directory.toString());
                startActivity(d);

                // Closes this screen, so Back from SuccessActivity does not return to it.
                finish();
            }

            @Override
            public void failure() {
                myProgress.dismiss();
                // The user stays on this screen and can press convert again.
                show_alerts("Something went wrong");

            }
        });

    }


    /**
     * Shows message in a cancelable dialog titled "Alert" with one OK button that closes it.
     */
    void show_alerts(String message){

        AlertDialog.Builder builder = new AlertDialog.Builder(TXT_to_pdf_Activity.this);

        // set the message to display
        builder.setMessage(message);
        builder.setTitle("Alert");

        // set the dialog cancelable
        builder.setCancelable(true);

        // set positive button
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });



        // create the alert dialog and show it
        builder.create().show();


    }




    /**
     * Copies the picked Uri into pdftemps off the UI thread, then reads that copy, not the
     * original, into text.
     */
    class Cppyfiletoprivatedir extends AsyncTask<String,String,String> {

        ProgressDialog dialog = new ProgressDialog(TXT_to_pdf_Activity.this);
        Uri uri;
        String file_path = "";

        public Cppyfiletoprivatedir(Uri uri){
            this.uri = uri;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String message = "Processing..";

            dialog.setMessage(message);

            dialog.setCancelable(false);

            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                file_path = FileUtilsNew.copyToPrivateDir(TXT_to_pdf_Activity.this, uri,"pdftemps").getAbsolutePath();
                Log.d("plplplpl", file_path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return  file_path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // The label is set before reading; if the read fails, not_read puts the default back.
            select_lbl.setText(file_path);


            text = new StringBuilder();

            // A failed copy leaves file_path "", which cannot be opened, so it lands in the catch.
            try (Reader br = new InputStreamReader(
                        new FileInputStream(file_path))) {

                char[] buf = new char[500];

                int numRead = 0;
                while ((numRead =br.read(buf)) != -1) {

                    text.append(buf, 0, numRead);
                    Log.d("jbjgghg", text.toString());
                }

            }

            catch (IOException e) {
                not_read();
                return;
            }

            load_webview();


        }
    }



    /**
     * Supplies the three style tiles to the grid and routes a tap on a tile to the matching dialog
     * by its name.
     */
    private class Custom extends BaseAdapter {
        Context ctx;
        LayoutInflater inflater;
        List<ListModal> list;


        public Custom(TXT_to_pdf_Activity applicationContext, List<ListModal> list) {
            this.list = list;
            this.ctx = applicationContext;
            inflater = (LayoutInflater)applicationContext. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Returns the position itself rather than the ListModal.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the view passed in is not reused.
            view = inflater.inflate(R.layout.txt_llts, null);
            TextView tv = view.findViewById(R.id.number);

            LinearLayout llts = view.findViewById(R.id.llts);

            ImageView img = view.findViewById(R.id.imgs);


            // The background-color tile gets its own background; the other two share dark_blue.
            if(list.get(i).name.equalsIgnoreCase("Background color")){
                llts.setBackgroundResource(R.drawable.p_to_img);
            }else{
                llts.setBackgroundResource(R.drawable.dark_blue);

            }



            tv.setText(list.get(i).name);
            img.setImageResource(list.get(i).icons);
            tv.setTextColor(Color.WHITE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Both color tiles call show_color with true and their own name, which
                    // show_color uses to pick the field it sets.
                    if(list.get(i).name.equalsIgnoreCase("Font size")){
                        show_fonts();

                    }else if (list.get(i).name.equalsIgnoreCase("Text color")){
                        show_color(true, list.get(i).name);


                    }else if (list.get(i).name.equalsIgnoreCase("Background color")){
                        show_color(true, list.get(i).name);

                    }

                }
            });


            return view;
        }
    }



}
