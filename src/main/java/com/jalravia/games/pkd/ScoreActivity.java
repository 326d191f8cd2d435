package com.jalravia.games.pkd;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalravia.games.pkd.pdf.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One row for each quiz type with its score, correct, wrong and skip, as the score table holds
 * them.
 */
public class ScoreActivity extends BaseActivity {
    List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        settitle("Scores");
        Dbadopter dbadopter = new Dbadopter(ScoreActivity.this);
        dbadopter.open();
        // The same type strings that ExamDataSetup seeds the score rows with.
        for (String type : new String[]{"Add", "Minus", "Multiple", "Divide"}) {
            list.add(type + "   Score " + dbadopter.get_score(type)
                    + "   Correct " + dbadopter.get_correct(type)
                    + "   Wrong " + dbadopter.get_wrong(type)
                    + "   Skip " + dbadopter.get_skip(type));
        }
        dbadopter.close();
        ListView lv = findViewById(R.id.list);
        lv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list));
    }
}
