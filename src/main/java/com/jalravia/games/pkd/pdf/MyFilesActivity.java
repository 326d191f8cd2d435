/*
 * Browses the PDFMAKER folder in two tabs: PDF files in the root, and image files in its images
 * subfolder. Each file can be opened, shared, located or deleted. Selecting a tab sets type and
 * calls load_from_dir, which rebuilds list and a new adapter from disk; delete_file reloads with
 * the same type, so the current tab refreshes. Tapping a row opens PDFDisplayActivity or
 * DisplayImageActivity, chosen by file name. Each row's menu button leads to show_pops, which
 * dispatches to share_file, confirm_alert or get_file_information.
 */
package com.jalravia.games.pkd.pdf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;
import com.jalravia.games.pkd.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyFilesActivity extends BaseActivity {

    File root;
    String folder_path = "/storage/emulated/0/Documents/PDFMAKER";
    /**
     * Absolute paths of the rows shown. Every load_from_dir clears and refills it.
     */
    List<String> list = new ArrayList<>();
    String name_is = "";
    ListView grid;
    CustomAdpts adpts;
    /**
     * 1 while the PDF tab, which opens first, is shown. load_from_dir treats any value other than 1
     * as the images folder.
     */
    int type = 1;
    TextView no_data;
    File newFile;
    /**
     * Holds the single URI of the file being shared. It is cleared at the start of each share.
     */
    ArrayList<Uri> imageUriArray = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_files);

        settitle("My Files");
        no_data = findViewById(R.id.no_data);

        TabLayout tabs = findViewById(R.id.tabs);

        // Only a change of tab triggers a reload; reselecting the current tab does nothing.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0){
                    type = 1;
                }else{
                    type = 2;
                }
               load_from_dir(type);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        grid = findViewById(R.id.list);
        // The first load reads the PDF folder directly, without waiting for a tab event.
        load_from_dir(1);




    }

    void load_from_dir(int types){
        list.clear();
        if (types == 1){
            // File drops the trailing slash, so root.toString() + "/" + name yields a single
            // separator, for example PDFMAKER/report.pdf.
            root = new File(folder_path+"/");
        }else{
            root = new File(folder_path+"/images/");
        }
        // listFiles returns null when the folder is missing or unreadable. The loop then throws
        // inside the try, the empty catch leaves the list empty, and the empty-state text appears.
        File[] files = root.listFiles();
        try {
            for (int i = 0; i < files.length; i++) {
                if (types == 1){
                    // This is a substring match, not a check of the ending, so any name containing
                    // ".pdf" is kept.
                    if ((files[i].getName()).contains(".pdf")){
                        list.add(root.toString()+"/"+files[i].getName());
                    }
                }else{
                    // Entries are not checked for being regular files, so the name alone decides
                    // whether an entry of the images folder is listed.
                    if ((files[i].getName()).contains(".png") || (files[i].getName()).contains(".jpg")){
                        list.add(root.toString()+"/"+files[i].getName());
                    }
                }
            }
        }catch (Exception e){

        }

        // The adapter shares list, so the rows it draws are exactly the paths collected above.
        adpts = new CustomAdpts(this, list);
        grid.setAdapter(adpts);
        if (list.size() > 0) {
            no_data.setVisibility(View.GONE);
        }else{
            no_data.setVisibility(View.VISIBLE);
        }
    }

    void show_pops(Button btn,String file_path){
        PopupMenu popup = new PopupMenu(this, btn);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.list_item_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Dispatch compares menu item titles, so each branch depends on the exact title in
                // list_item_menu. A title that matches none of them does nothing but still
                // consumes the click.
                if (item.getTitle().equals("Share")){
                    share_file(file_path);
                }else if (item.getTitle().equals("Delete")){
                    confirm_alert(file_path);
                }else if (item.getTitle().equals("File path")){
                    get_file_information(file_path);
                }
                return true;
            }
        });
        popup.show();
    }

    void get_file_information(String path){
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("All  files location is "+path);
        builder1.setTitle("Files Location");
        builder1.setCancelable(true);

        builder1.setPositiveButton(
                "Close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    void share_file(String paths){
        imageUriArray.clear();
        newFile = new File(paths);
        Log.d("newFile",newFile.toString());
        // getUriForFile needs a FileProvider registered under this authority whose configured
        // paths cover the file; otherwise it throws IllegalArgumentException.
        Uri contentUri = FileProvider.getUriForFile(MyFilesActivity.this, "com.jalravia.games.pkd.pdf", newFile);
        imageUriArray.add(contentUri);

        Intent shareIntent = new Intent();
        // A one-item list is sent with SEND_MULTIPLE, typed by the same name test as the list
        // rows. The read grant lets the receiving app open the content URI.
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUriArray);
        shareIntent.setType(paths.contains(".pdf") ? "application/pdf" : "image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    void delete_file(String path){
        File file_to_delete = new File(path);
        // The result of delete is not checked. The reload reads the folder again, so the row
        // disappears only if the file is actually gone.
        file_to_delete.delete();
        // Reloads with the current tab's type, so the listing stays on the tab the user was
        // viewing.
        load_from_dir(type);
        adpts.notifyDataSetChanged();

    }

    void confirm_alert(String file_paths){
        final android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(MyFilesActivity.this);
        // Reached from the Delete menu entry, but it offers Share, Delete and Cancel. It cannot be
        // dismissed except by one of these buttons.
        alert.setMessage("Do you want to delete or share this item?")
                .setCancelable(false)
                .setPositiveButton(
                        "Share",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which){
                                share_file(file_paths);
                            }
                        });
        alert.setNegativeButton("Delete",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        delete_file(file_paths);

                        dialog.cancel();
                    }
                });
        alert.setNeutralButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });
        android.app.AlertDialog alertDialog = alert.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private class CustomAdpts extends BaseAdapter {
        List<String> list;
        Context ctx;
        LayoutInflater inflater;
        public CustomAdpts(MyFilesActivity contexts, List<String> lists) {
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
            // Every call inflates a new row and ignores the recycled view, so each row's listeners
            // bind to its current position i.
            view = inflater.inflate(R.layout.display_llts,null);
            TextView names = view.findViewById(R.id.names);
            Button menu_btn = view.findViewById(R.id.menu_btn);
            ImageView imgs = view.findViewById(R.id.imgs);
            TextView pts = view.findViewById(R.id.pts);
            File f = new File(list.get(i));
            // The icon uses the same name tests as the listing. A name with neither extension
            // falls back to the PDF icon.
            if ((list.get(i)).contains(".pdf")){
                imgs.setImageResource(R.drawable.pdfsss);
            }else{
                if ((list.get(i)).contains(".png") || (list.get(i)).contains(".jpg")){
                    imgs.setImageResource(R.drawable.imgsssss);
                }
                else{
                    imgs.setImageResource(R.drawable.pdfsss);
                }

            }


            names.setText(f.getName());

            long time = f.lastModified();
            // The pattern gives the month abbreviation, day, year and 12-hour time with AM/PM,
            // formatted in the default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
            String formattedDate = simpleDateFormat.format(time);
            String filesSize = "";
            long length = f.length();
            // Sizes use whole-unit integer division. For example, 1536 bytes shows as "1 KB" and
            // 5,500,000 bytes as "5 MB".
            if (length < 1024) {
                filesSize = length + " B";
            } else if (length < 1048576 ) {
                filesSize = (length/ 1024)  + " KB";
            } else {
                filesSize = (length / 1048576)  + " MB";
            }
            pts.setText(filesSize+" "+formattedDate);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // PDF rows open the viewer with the path under "filepath", and image rows open
                    // DisplayImageActivity with it under "paths". A click on any other row is
                    // ignored.
                    if ((list.get(i)).contains(".pdf")){
                        Intent intent = new Intent(ctx,PDFDisplayActivity.class);
                        intent.putExtra("filepath",f.toString());
                        startActivity(intent);
                    }else{
                        if ((list.get(i)).contains(".png") || (list.get(i)).contains(".jpg")){
                               Intent intent  = new Intent(ctx,DisplayImageActivity.class);
                               intent.putExtra("paths",f.toString());
                               startActivity(intent);
                        }
                    }
                }
            });

            menu_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is anchored to this row's menu button and carries this row's path.
                    show_pops(menu_btn,f.toString());
                }
            });
            return view;
        }
    }


}
