package com.jalravia.games.pkd.pdf;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.jalravia.games.pkd.R;

import java.io.File;

/**
 * Shows the image file named by the "paths" extra, titled with the file's name.
 */
public class DisplayImageActivity extends BaseActivity {
    ImageView imgs;
    String paths = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);
        paths = getIntent().getStringExtra("paths");
        settitle(new File(paths).getName());
        imgs = findViewById(R.id.imgs);
        imgs.setImageBitmap(BitmapFactory.decodeFile(paths));
    }
}
