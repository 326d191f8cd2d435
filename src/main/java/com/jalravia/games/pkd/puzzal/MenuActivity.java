/*
 * Shows the puzzle section by inflating its layout and setting the title "Puzzles", which the
 * tests read back to confirm the screen opened.
 */
package com.jalravia.games.pkd.puzzal;

import android.os.Bundle;

import com.jalravia.games.pkd.R;
import com.jalravia.games.pkd.pdf.BaseActivity;

/**
 * The puzzle section's screen.
 */
public class MenuActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        settitle("Puzzles");
    }
}
