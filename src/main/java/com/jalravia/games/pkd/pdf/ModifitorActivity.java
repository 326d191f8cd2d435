/*
 * Lists the page images saved for one document under PDFMAKER/images/<folder> and lets the user
 * drop pages in "Remove pages" mode. On Start, a background task builds PDFs from the images that
 * remain. load_from_dir fills the shared list, the grid adapter removes entries from that same
 * list, and ConverttoPDFs reads it, so the grid order and any deletions decide which pages are
 * written. In "Remove pages" mode all images become one PDF; in every other mode each image
 * becomes its own PDF in a split folder. After a successful write the image folder is removed and
 * SuccessActivity opens with the last PDF path.
 */
package com.jalravia.games.pkd.pdf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalravia.games.pkd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ModifitorActivity extends BaseActivity {
    GridView grid;
    File root;
    /**
     * Fixed root on shared storage: images are read from its images subfolder, and PDFs are
     * written into the root itself or into its split subfolder.
     */
    String folder_path = "/storage/emulated/0/Documents/PDFMAKER";
    /**
     * Image file names in page order. The adapter and the conversion task both work on this one
     * list.
     */
    ArrayList<String> list = new ArrayList<>();
    /**
     * Read from the launching intent. It names the image subfolder and, with spaces removed, forms
     * the base of each PDF name.
     */
    String pdf_imags_path = "";
    /**
     * Only "Remove pages" (in any case) shows the delete buttons and writes a single PDF. Every
     * other value writes one PDF per image.
     */
    String type_is = "";
    Button start;
    Custom adpts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifitor);
        banner_ads(findViewById(R.id.adView));

        getSupportActionBar().hide();
        // Both extras are read before load_from_dir runs, because load_from_dir needs
        // pdf_imags_path to find the folder.
        pdf_imags_path = getIntent().getExtras().getString("pdf_imags_path");
        type_is = getIntent().getExtras().getString("type_is");
        grid = findViewById(R.id.list);
        start = findViewById(R.id.start);
        load_from_dir();

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ConverttoPDFs().execute();
            }
        });

    }

    void load_from_dir(){
       list.clear();
        File f = new File(folder_path,"/images/"+pdf_imags_path);
        File[] files = f.listFiles();
        // listFiles gives no order, so the images, named image<i>.png, are sorted by page number.
        // This order is both the page order shown and the order written to the PDF.
        Arrays.sort(files, Comparator.comparingInt(page -> Integer.parseInt(page.getName().replaceAll("\\D", ""))));
        for (int i = 0; i < files.length; i++){
            list.add(files[i].getName());
        }
        // The adapter receives this same list object, so a row deleted in the grid is also left
        // out of the conversion.
        adpts = new Custom(this,list);
        grid.setAdapter(adpts);

    }

    public static void deleteFiles(String path) {
        File file = new File(path);

        if (file.exists()) {
            // pass the path as one argument so paths with spaces are removed as a whole
            String[] deleteCmd = {"rm", "-r", path};
            Runtime runtime = Runtime.getRuntime();
            try {
                // exec starts the rm process and returns without waiting for it. A failure to
                // start is ignored, so the caller cannot tell whether the folder is gone.
                runtime.exec(deleteCmd);

            } catch (IOException e) { }
        }
    }

    private class Custom extends BaseAdapter {
        List<String> list;
        Context ctx;
        LayoutInflater inflater;
        public Custom(ModifitorActivity contexts, List<String> lists) {
            list =lists;
            ctx = contexts;
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the recycled view is ignored, so each row
            // gets fresh listeners bound to its current position i.
            View root = inflater.inflate(R.layout.thums_llts,null);
            TextView names = root.findViewById(R.id.number);
            ImageView imgs = root.findViewById(R.id.imgs);
            Button delete = root.findViewById(R.id.delete);
            if (type_is.equalsIgnoreCase("Remove pages")){
                delete.setVisibility(View.VISIBLE);
            }else {
                delete.setVisibility(View.GONE);
            }
            File f = new File(folder_path,"/images/"+pdf_imags_path+"/"+(list.get(i)));

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by position from the shared list. For example, with image0, image1
                    // and image2, deleting row 1 leaves two pages, relabelled Page 1 and Page 2
                    // after the refresh, and only those two go into the PDF.
                    list.remove(i);
                    adpts.notifyDataSetChanged();
                }
            });
            // Position 0 is labelled "Page 1".
            names.setText("Page "+(i+1));
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.ic_launcher);
            // Glide loads the file as a bitmap, center-cropped into the thumbnail, and shows the
            // launcher icon until the load finishes.
            Glide.with(ctx)
                    .asBitmap()
                    .load(f)
                    .apply(options)
                    .into(imgs);
            return root;
        }
    }


    /**
     * Converts off the UI thread behind a non-cancelable dialog. file_final ends as the last PDF
     * written and is handed to SuccessActivity, or null when a PDF could not be written.
     */
    private class ConverttoPDFs extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        File file_final;
        public ConverttoPDFs() {
            dialog = new ProgressDialog(ModifitorActivity.this);
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            dialog.setMessage("Processing..");
            dialog.setCancelable(false);
            dialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            if (type_is.equalsIgnoreCase("Remove pages")){
                // One document collects every remaining image. Each page takes the bitmap's pixel
                // width and height, and the bitmap is drawn at the origin, so no scaling happens.
                PdfDocument document = new PdfDocument();
                for (String values : list){
                    Bitmap bitmap = BitmapFactory.decodeFile((new File(folder_path,"/images/"+pdf_imags_path+"/"+values)).toString());
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create();
                    PdfDocument.Page page = document.startPage(pageInfo);
                    Canvas canvas = page.getCanvas();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    document.finishPage(page);
                }

                    File file = new File(folder_path);
                    // For example, folder "My Scan" gives PDFMAKER/MyScan_.pdf. A file that
                    // already has that name is overwritten.
                    file_final = new File(file.getAbsolutePath(), pdf_imags_path.replace(" ","") + "_.pdf");
                    try (FileOutputStream stream = new FileOutputStream(file_final)) {
                        document.writeTo(stream);
                    } catch (IOException e) {
                        e.printStackTrace();
                        file_final = null;
                    }
                    // Closed after the write attempt, whether it succeeded or failed.
                    document.close();

            }else{
                int va = 0;
                for (String values : list){
                    Bitmap bitmap = BitmapFactory.decodeFile((new File(folder_path,"/images/"+pdf_imags_path+"/"+values)).toString());
                    // A fresh document is created per image, so each output file holds exactly one
                    // page.
                    PdfDocument document = new PdfDocument();
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), 1).create();
                    PdfDocument.Page page = document.startPage(pageInfo);
                    Canvas canvas = page.getCanvas();
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    document.finishPage(page);
                    File file = new File(folder_path+"/split");
                    if (!file.exists()){
                        file.mkdirs();
                    }
                    // va numbers the files from 0 in list order. For example, "My Scan" with three
                    // pages gives MyScan_0.pdf, MyScan_1.pdf and MyScan_2.pdf.
                    file_final = new File(file.getAbsolutePath(), pdf_imags_path.replace(" ","") + "_"+va+".pdf");
                    try (FileOutputStream stream = new FileOutputStream(file_final)) {
                        document.writeTo(stream);
                    } catch (IOException e) {
                        e.printStackTrace();
                        file_final = null;
                    }
                    document.close();
                    // The first failed write stops the loop with file_final null, so later images
                    // are not converted and onPostExecute reports the error. Files written before
                    // the failure remain on disk.
                    if (file_final == null) break;
                    va++;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            dialog.dismiss();
            // A PDF that could not be written leaves file_final null. The page images stay, so
            // Start can be tried again.
            if (file_final == null) {
                Toast.makeText(ModifitorActivity.this, "Could not write the pdf file", Toast.LENGTH_SHORT).show();
                return;
            }

            // Runs only after a successful write, because the images are the source the PDF was
            // built from.
            deleteFiles((new File(folder_path,"/images/"+pdf_imags_path).toString()));
            Intent intent = new Intent(ModifitorActivity.this,SuccessActivity.class);
            // In split mode this is only the last file written, for example MyScan_2.pdf.
            intent.putExtra("file_final",file_final.toString());
            startActivity(intent);
            // Finishing takes this screen off the back stack; its grid points at images that
            // deleteFiles is removing.
            ModifitorActivity.this.finish();

        }

    }



}
