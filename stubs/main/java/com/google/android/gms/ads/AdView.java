// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner's place in a layout. With no ad server here no banner fills it, so it stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
