/*
 * Shows, under a fixed prefix, the file path that the caller put in the "file_final" extra, such
 * as the PDF path sent by TXT_to_pdf_Activity, with the action bar hidden.
 */
package com.jalravia.games.pkd.pdf;

import android.os.Bundle;
import android.widget.TextView;

import com.jalravia.games.pkd.R;

public class SuccessActivity extends BaseActivity {

    String file_final = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        file_final = getIntent().getExtras().getString("file_final");
        this.getSupportActionBar().hide();


        TextView file_paths = findViewById(R.id.file_path);
        file_paths.setText("File path is :-" + file_final);
    }
}
