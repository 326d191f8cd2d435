/*
 * Builds the multiplication-table screen's rows in memory during onCreate and gives them to a
 * plain one-line list adapter; nothing is read from or written to storage.
 */
package com.jalravia.games.pkd;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalravia.games.pkd.pdf.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The multiplication tables of 1 to 20, ten rows each, e.g. "7 x 8 = 56".
 */
public class Tables extends BaseActivity {
    List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        settitle("Tables");
        // The outer loop is the table and the inner loop the multiplier, so a row's index is (n -
        // 1) * 10 + (i - 1), e.g. 7 x 8 lands at 6 * 10 + 7 = 67.
        for (int n = 1; n <= 20; n++) {
            for (int i = 1; i <= 10; i++) {
                list.add(n + " x " + i + " = " + (n * i));
            }
        }
        ListView lv = findViewById(R.id.list);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list));
    }
}
