package com.jalravia.games.pkd.pdf;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Base of every screen but the quiz: a title setter and the banner loader.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Set by the screens that show ads.
     */
    public boolean show_ads = false;

    public void settitle(String title) {
        setTitle(title);
    }

    public void banner_ads(AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
