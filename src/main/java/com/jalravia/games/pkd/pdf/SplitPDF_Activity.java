/*
 * Shows the split-PDF layout with a banner ad in its adView slot and hides the action bar; it
 * holds no other logic.
 */
package com.jalravia.games.pkd.pdf;

import android.os.Bundle;

import com.jalravia.games.pkd.R;

public class SplitPDF_Activity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_pdf);

        banner_ads(findViewById(R.id.adView));
        getSupportActionBar().hide();

    }


}
