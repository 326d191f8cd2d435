/*
 * Converts a chosen PDF into one JPEG per page. The select button opens the system file chooser;
 * the returned Uri is resolved or copied into the app's private pdftemps folder, and the resulting
 * path is written onto the select button's own label, which is the only place the chosen path is
 * kept. The start button checks that label, then pdf_to_images reads the path back from it,
 * renders every page with PdfRenderer into Documents/PDFMAKER/images, and opens SuccessActivity on
 * success. Both background tasks block the screen with a non-cancelable progress dialog while they
 * run.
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

public class intentPDF_to_images_Activity extends BaseActivity {

    AppCompatButton select_lbl,start;
    String type_is="";
    String folder_path="/storage/emulated/0/Documents/PDFMAKER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent_pdf_to_images);
        try {
            // If the intent has no extras, getExtras returns null and the resulting exception is
            // swallowed, leaving type_is at its initial value.
            type_is=getIntent().getExtras().getString("type_is");
        }catch (Exception e){

        }

        getSupportActionBar().hide();
        select_lbl=findViewById(R.id.select_btn);
        start=findViewById(R.id.start);



        select_lbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_pdf();
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    // The label holds a chosen path only after a file was picked; a path such as
                    // .../pdftemps/report.pdf passes, while the label's initial text or a failed
                    // copy is refused as long as it contains no .pdf.
                    if(select_lbl.getText().toString().contains(".pdf"))
                    {
                        // This timestamp becomes the name prefix for every image of this run and
                        // is later passed on to SuccessActivity.
                        String timestamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss",Locale.getDefault()).format(new Date());

                            File images_folder = new File(folder_path+"/images/");
                            if (!images_folder.exists()) images_folder.mkdirs();

                            new pdf_to_images(timestamp).execute();


                    }
                    else
                        Toast.makeText(intentPDF_to_images_Activity.this,"Please select a valid pdf file",Toast.LENGTH_SHORT).show();
                }

        });


    }
    void open_pdf() {
        String[] mimeTypes =
                {"application/pdf"};

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // From KitKat on the filter is also given as EXTRA_MIME_TYPES; older versions get a single
        // type string instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setType(mimeTypes[0]);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        } else {
            // Joins the types with |, then drops the trailing separator; with the one entry here
            // the result is just application/pdf.
            String mimeTypesStr = "";
            for (int i = 0; i < mimeTypes.length; i++)
                mimeTypesStr += mimeTypes[i] + "|";
            intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
        }

        // The request code 1234 must match the check in onActivityResult, or the pick is ignored.
        startActivityForResult(Intent.createChooser(intent, "ChooseFile"), 1234);
    }

    /**
     * Below Android P the Uri is turned into a real file path and copied synchronously; from P on,
     * the copy runs in Cppyfiletoprivatedir. Either way the select label ends up holding the path
     * to render.
     */
    void updated_path(Uri uri) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            String path = FileUtils.getPath(intentPDF_to_images_Activity.this, uri);
            File selectedfile = new File(path);

            // Called for its side effect: getExternalFilesDir creates the pdftemps directory if
            // needed, so the copy target's parent exists.
            getExternalFilesDir("/pdftemps/");
            try {
                copy(selectedfile, new File(getExternalFilesDir(null).getAbsolutePath(), "/pdftemps/" + selectedfile.getName()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Here the label gets the original path, not the pdftemps copy, so rendering reads the
            // source file.
            select_lbl.setText(path);

        } else {
            getExternalFilesDir("/pdftemps/");
            new Cppyfiletoprivatedir(uri).execute();
        }
    }
    /**
     * Streams src into dst through a 1 KB buffer; try-with-resources closes both streams even when
     * reading or writing throws, and the IOException goes to the caller.
     */
    public static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dst)) {


                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, ending the loop; a 2500-byte file is written as
                // 1024, 1024 and 452 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled picks and other request codes are ignored, so data is only read when a file was
        // actually chosen.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            updated_path(data.getData());

        }
    }

    class Cppyfiletoprivatedir extends AsyncTask<String, String, String> {
        Uri uri;
        public Cppyfiletoprivatedir(Uri uri) {
            this.uri = uri;
        }
        String file_path="";
        /**
         * Created with the task on the UI thread, so it is ready to show from onPreExecute.
         */
        ProgressDialog dialog = new ProgressDialog(intentPDF_to_images_Activity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Processing..");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                File copy = FileUtilsNew.copyToPrivateDir(intentPDF_to_images_Activity.this, uri, "pdftemps");
                file_path= copy.getAbsolutePath();
                Log.d("plplplpl",file_path);

            } catch (IOException e) {
                // If the copy throws, file_path keeps its initial value, which contains no .pdf,
                // so the start button will refuse it.
                e.printStackTrace();
            }

            return file_path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Runs on the UI thread, where the label can be changed; it uses the field rather than
            // s, which hold the same value.
            select_lbl.setText(file_path);

        }
    }

    private class pdf_to_images extends AsyncTask<String, String, String> {

        File pdfFilePath,DestinationFolder;
        ProgressDialog dialog = new ProgressDialog(intentPDF_to_images_Activity.this);
        /**
         * Timestamp prefix shared by every image of this run and by the path sent to
         * SuccessActivity.
         */
        String name_is="";

        public pdf_to_images( String name_is) {
            this.name_is = name_is;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Processing..");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            dialog.dismiss();

            // DestinationFolder stays null when the PDF could not be opened
            String[] savedImages = DestinationFolder != null ? DestinationFolder.list() : null;
            // Success needs this run to have written every page, and at least one. Images from
            // earlier runs in the same folder do not count.
            if(file_url != null && savedImages != null && savedImages.length>0)
            {
                Intent intent = new Intent(intentPDF_to_images_Activity.this, SuccessActivity.class);
                // Passes the folder plus the shared prefix, not a single file, since one run
                // writes many images.
                intent.putExtra("file_final",folder_path+"/images/"+name_is);
                startActivity(intent);
                finish();
            }
            else
                Toast.makeText(intentPDF_to_images_Activity.this,"Could not convert this pdf file",Toast.LENGTH_SHORT).show();


        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The path is read from the select label, so the label must already hold a local
                // file path.
                pdfFilePath = new File(select_lbl.getText().toString());

                ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(pdfFilePath,
                        ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer renderer = new PdfRenderer(fileDescriptor);

                int pageCount = renderer.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    PdfRenderer.Page page = renderer.openPage(i);

                    // Create a new bitmap and render the page contents onto it.
                    Bitmap mBitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(mBitmap);
                    // The new bitmap starts fully transparent; filling it white first means areas
                    // the page leaves unpainted come out white in the JPEG, which has no alpha
                    // channel.
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(mBitmap, 0, 0, null);
                    page.render(mBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                    // PdfRenderer allows only one open page at a time, so the page is closed
                    // before the next openPage.
                    page.close();

                    File file = new File(folder_path+"/images/");
                    if (!file.exists()) file.mkdirs();
                    DestinationFolder = new File(folder_path+"/images/");

                    // Images are named prefix_imageN.jpg with N counting from zero; a three-page
                    // PDF gives _image0, _image1 and _image2 after the prefix.
                    File imagesFile = new File(DestinationFolder.getAbsolutePath(), name_is+""+"_image" + i + ".jpg");

                    if(imagesFile.exists())
                        imagesFile.delete();
                    // Quality 100 keeps the most detail at the largest file size.
                    FileOutputStream outPut = new FileOutputStream(imagesFile);
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outPut);
                    Log.v("Saved Image - ", imagesFile.getAbsolutePath());
                    outPut.flush();
                    outPut.close();
                }
                // Closing the renderer also closes the file descriptor it was given.
                renderer.close();
                // Every page was written.
                return name_is;
            }  catch (NullPointerException e) {
                Log.d("nlnlnlnlnl",e.getLocalizedMessage());
            } catch (FileNotFoundException e) {
                Log.d("nlnlnlnlnlffffff",e.getLocalizedMessage());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // null tells onPostExecute that a page could not be read or written.
            return null;
        }


    }
}
