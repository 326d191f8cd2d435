/*
 * Lets the user pick a PDF, copies it into the app's pdftemps storage, then renders every page to
 * a PNG in a per-run folder under folder_path/images and opens ModifitorActivity on that folder.
 * The button label select_lbl is the shared state: the picker result writes the chosen path into
 * it, the start button accepts it only when it contains ".pdf", and pdf_to_images reads the file
 * path back from it. The steps must run in order: open_pdf, then onActivityResult, then
 * updated_path (directly or through Cppyfiletoprivatedir), then start. The output folder is named
 * after the moment start was pressed, and that name goes from the click handler to pdf_to_images.
 */
package com.jalravia.games.pkd.pdf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.jalravia.games.pkd.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Removepages_Activity extends BaseActivity {

    AppCompatButton select_lbl, start;
    String pdf_imags_path = "";

    /**
     * Shown as the screen title and sent on to ModifitorActivity; pdf_to_images compares it with
     * "Split PDF" and "Remove pages".
     */
    String type_is = "";
    /**
     * Base folder; page images go under images/<timestamp> inside it.
     */
    String folder_path = "/storage/emulated/0/Documents/PDFMAKER";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_removepages);
        this.getSupportActionBar().hide();

        // Read from the "type_is" extra that the caller puts in the Intent.
        type_is = getIntent().getExtras().getString("type_is");
        TextView ttllss = findViewById(R.id.ttllss);
        ttllss.setText(type_is);

        select_lbl = findViewById(R.id.select_lbl);
        start = findViewById(R.id.start);

        select_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_pdf();
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label holds a ".pdf" path only after a pick whose path contains ".pdf"; a
                // copy that failed leaves "" and lands in the toast branch.
                if(select_lbl.getText().toString().contains(".pdf")){
                    // The folder name runs from year to second, joined by underscores, so two
                    // starts in the same second share one folder and their page files replace each
                    // other.
                    String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(new Date());

                    // Made here before the task starts; pdf_to_images makes it again for each page
                    // if it is missing.
                    File fp = new File(folder_path + "/images/" + timeStamp);
                    if (!fp.exists())
                        fp.mkdirs();



                    new pdf_to_images(timeStamp).execute();
                }else{
                    Toast.makeText(Removepages_Activity.this, "Please select a valid pdf file", Toast.LENGTH_SHORT).show();

                }



            }
        });


    }



    void open_pdf(){
        String mimetype = "application/pdf";
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);

        i.addCategory(Intent.CATEGORY_OPENABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            i.setType(mimetype);
            i.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{mimetype});
        } else {
            String mimeTypes = "";
            // The loop runs once and builds "application/pdf|"; the substring below drops the
            // trailing bar, leaving "application/pdf".
            for (int ii = 0; ii < 1; ii++) {
                mimeTypes += mimetype + "|";
            }
            i.setType(mimeTypes.substring(0, mimeTypes.length() - 1));
        }
        // Request code 1234 is the one onActivityResult checks.
        startActivityForResult(Intent.createChooser(i,"ChooseFile"), 1234);

    }


    void updated_path(Uri selectedfiles){


        // Below Android P the Uri becomes a file path and is copied here on the UI thread; from P
        // on, the copy runs in Cppyfiletoprivatedir in the background.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            String path= FileUtils.getPath(Removepages_Activity.this, selectedfiles);
            File ss = new File(path);


            // The return value is unused; the call makes sure the app's pdftemps folder exists, so
            // the copy below can create its target there.
            getExternalFilesDir("/pdftemps/");

            try {
                // A failed copy is only printed; the label still gets the original path, and
                // pdf_to_images opens that path, not the copy.
                copy(ss, new File(getExternalFilesDir(null).getAbsolutePath(), "/pdftemps/" + ss.getName()));
            } catch (IOException e) {
                e.printStackTrace();
            }


            select_lbl.setText(path);
        }else{


            getExternalFilesDir("/pdftemps/");

            // The task writes the copied file's path into select_lbl when it finishes.
            new Cppyfiletoprivatedir(selectedfiles).execute();

        }






    }


    public static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream; each chunk of up to 1024 bytes is written as
                // read, and FileOutputStream empties dst before the first write.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored, so the label keeps its earlier
        // value.
        if(requestCode==1234 && resultCode==RESULT_OK){
             updated_path(data.getData());

        }
    }


    /**
     * Copies the picked Uri into the pdftemps folder off the UI thread and puts the copy's path in
     * select_lbl, behind a progress dialog the user cannot cancel.
     */
    class Cppyfiletoprivatedir extends AsyncTask<String,String,String>{

        ProgressDialog dialog = new ProgressDialog(Removepages_Activity.this);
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
                // On IOException file_path stays "", so onPostExecute writes "" to the label and
                // start then shows its toast.
                file_path = FileUtilsNew.copyToPrivateDir(Removepages_Activity.this, uri,"pdftemps").getAbsolutePath();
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
            // Uses the file_path field, which holds the same value as s.
            select_lbl.setText(file_path);


        }
    }


    /**
     * Renders each page of the PDF named by select_lbl to a PNG in images/<name_is>; returns
     * name_is when every page was written and null on any exception.
     */
    private class pdf_to_images extends AsyncTask<String, String, String> {

        /**
         * Assigned only inside the page loop, so it stays null when the file has no pages or fails
         * before the first page is rendered; onPostExecute relies on this.
         */
        File DestinationFolder;

        File pdfFilePath;


        private ProgressDialog dialog = new ProgressDialog(Removepages_Activity.this);
        String name_is = "";

        public pdf_to_images(String timeStamp) {
            name_is = timeStamp;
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
        protected String doInBackground(String... params) {
            try {
                // The path comes from the label set by updated_path or Cppyfiletoprivatedir.
                pdfFilePath =  new File(select_lbl.getText().toString());

                ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(pdfFilePath, ParcelFileDescriptor.MODE_READ_ONLY);
                // Create a new renderer
                PdfRenderer renderer = new PdfRenderer(fileDescriptor);
                // Let us get count pages
                final int pageCount = renderer.getPageCount();
                // Now take out all pages one by one and save as bitmap
                for (int i = 0; i < pageCount; i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    // Sized to the page's own width and height; at 4 bytes per pixel a 595 x 842
                    // page takes about 2 MB.
                    Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // fill the page background with white before rendering
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    // The page is drawn over the white fill, so areas the PDF leaves transparent
                    // come out white in the PNG.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    // Close this page
                    page.close();


                    File fp = new File(folder_path + "/images/" + name_is);
                    if (!fp.exists())
                        fp.mkdirs();


                    if(type_is.equalsIgnoreCase("Split PDF") || type_is.equalsIgnoreCase("Remove pages")){


                        DestinationFolder = new File(folder_path + "/images/"+ name_is  +  "/");

                    }else{


                        DestinationFolder = new File(folder_path + "/images/"+ name_is  +  "/");

                    }


                    // Pages are numbered from 0, so a 3-page file gives image0.png, image1.png and
                    // image2.png.
                    File saveFile = new File(DestinationFolder.getAbsolutePath(), "image" + i + ".png");

                    // A file left by an earlier run in the same second is removed first.
                    if (saveFile.exists()) {
                        saveFile.delete();
                    }
                    FileOutputStream fout = new FileOutputStream(saveFile);
                    // PNG is lossless, so the encoder ignores the quality value of 100.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                    Log.v("Saved Image - ", saveFile.getAbsolutePath());
                    fout.flush();
                    fout.close();
                }
                // Closing the renderer also closes the file descriptor it was given.
                renderer.close();
                // Every page was written.
                return name_is;
            } catch (NullPointerException ex) {
                String ers =  ex.getLocalizedMessage();
                Log.d("nlnlnlnlnl", ers);
            } catch (FileNotFoundException ex) {
                String ers =  ex.getLocalizedMessage();
                Log.d("nlnlnlnlnlffffff", ers);
            } catch (Exception e) {
                e.printStackTrace();

            }

            // null tells onPostExecute that a page could not be read or written.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // no page was written when the pdf could not be read or has no pages
            String DestinationFolder_list[] = DestinationFolder != null ? DestinationFolder.list() : null;
            // Moves on only when every page was written and there was at least one. Otherwise the
            // user stays on this screen and is told. finish() keeps this screen out of the back
            // stack.
            if(s != null && DestinationFolder_list != null && DestinationFolder_list.length>0){
                   // Sends only the folder name, not a full path, under pdf_imags_path, together
                   // with type_is.
                   Intent op = new Intent(Removepages_Activity.this, ModifitorActivity.class);
                   op.putExtra("type_is", type_is);
                   op.putExtra("pdf_imags_path", name_is);
                   startActivity(op);
                   finish();
            }else{
                Toast.makeText(Removepages_Activity.this, "Could not convert this pdf file", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
