/*
 * Runs one arithmetic quiz screen for the category named by the "type" extra. Dbadopter supplies
 * one unanswered question at a time, which fills the question text and a four-option grid drawn by
 * the inner Custom adapter. A tap plays a sound and colours the grid. After a delay the question
 * row is marked answered, the next one is loaded and the category's score row is adjusted. The
 * fields answer, question, level_is and list are shared state that each load clears and refills
 * before a fresh adapter is set.
 */
package com.jalravia.games.pkd;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Explode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;
import java.util.List;

public class Addition extends AppCompatActivity {
    GridView grid;
    TextView quiz,level_txt,score_is,ttl_ques;
    /**
     * Holds the current question's four options in column order; the adapter keeps this same list
     * object rather than a copy.
     */
    ArrayList<String> list = new ArrayList<>();
    MediaPlayer mp;
    Custom adapter;
    String answer,id,question;
    String type,level_is;
    String user_selected = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so the fullscreen and
        // transition setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Explode explode = new Explode();
            getWindow().setEnterTransition(explode);
            getWindow().setExitTransition(explode);
        }
        setContentView(R.layout.activity_addition);
        getSupportActionBar().hide();
        grid = findViewById(R.id.grid);
        quiz = findViewById(R.id.quiz);
        level_txt = findViewById(R.id.level);
        score_is = findViewById(R.id.score_is);
        ttl_ques = findViewById(R.id.ttl_ques);
        // The "type" extra must be present; it selects both the question rows and the score row
        // for the whole visit.
        type = getIntent().getExtras().getString("type");
        mp = MediaPlayer.create(this, R.raw.applause_1);

        AppCompatButton score_btn = findViewById(R.id.score_btn);
        score_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Addition.this,ScoreActivity.class);
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(i,
                            ActivityOptions.makeSceneTransitionAnimation(Addition.this).toBundle());
                } else {
                    startActivity(i);
                }
            }
        });


        Dbadopter dbadopter = new Dbadopter(Addition.this);
        dbadopter.open();
        // The query returns at most one row with status '0', so the loop runs at most once and
        // list ends with four options; with no such row nothing is added and the grid stays empty.
        Cursor clist = dbadopter.getrecord_withtype(type);
        if (clist.getCount() > 0) {
            if (clist.moveToFirst()) {
                do {
                    id = clist.getString(0);
                    question = clist.getString(1);
                    answer = clist.getString(2);
                    String option1 = clist.getString(3);
                    String option2 = clist.getString(4);
                    String option3 = clist.getString(5);
                    String option4 = clist.getString(6);
                    // Column 12 is level in the Math_tbl schema.
                    level_is = clist.getString(12);
                    list.add(option1);
                    list.add(option2);
                    list.add(option3);
                    list.add(option4);
                    level_txt.setText("Level -   "+level_is);

                } while (clist.moveToNext());
            }
        }
        clist.close();
        quiz.setText(question);
        dbadopter.close();

        // The adapter captures answer and id at construction, so it is rebuilt for every question
        // instead of being updated.
        adapter = new Custom(Addition.this, list, answer,id,user_selected);
        grid.setAdapter(adapter);
    }

    /**
     * Marks row id1 answered with the player's choice and flags, which removes it from
     * getrecord_withtype. It then reloads the next unanswered row of the same type and sets a new
     * adapter. The score argument goes only to the question row; the running total is changed by
     * update_scoremake.
     */
    void next_question(String id1, String user_answer, String ttl_correct, String wrong, String score) {
        list.clear();
        answer = "";
        question = "";
        user_selected = "";
        Dbadopter dbadopter = new Dbadopter(Addition.this);
        dbadopter.open();
        dbadopter.update_sts(id1, user_answer, ttl_correct, wrong, score);
        // This local shadows the field, which keeps the first question's id; with no row left it
        // stays empty and the grid shows no options.
        String id = "";
        Cursor clist = dbadopter.getrecord_withtype(type);
        if (clist.getCount() > 0) {
            if (clist.moveToFirst()) {
                do {
                    id = clist.getString(0);
                    question = clist.getString(1);
                    answer = clist.getString(2);
                    String option1 = clist.getString(3);
                    String option2 = clist.getString(4);
                    String option3 = clist.getString(5);
                    String option4 = clist.getString(6);
                    level_is = clist.getString(12);
                    list.add(option1);
                    list.add(option2);
                    list.add(option3);
                    list.add(option4);
                   level_txt.setText("Level -  "+level_is);
                } while (clist.moveToNext());
            }
        }

        clist.close();
        quiz.setText(question);
        dbadopter.close();
        adapter = new Custom(Addition.this, list, answer, id,user_selected);
        grid.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already run, so level_is holds the loaded question's level when the
        // remaining count is queried.
        get_scores();
        // The player made in onCreate, or the one left by the last visit, is let go before mp is
        // replaced.
        mp.release();
        mp = MediaPlayer.create(this, R.raw.windowshade);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                mp.release();
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A sound still playing is let go with the screen; finished players release themselves.
        mp.release();
    }

    /**
     * Points mp at a new player that releases itself when playback ends.
     */
    private void make_wrong_sound() {
        mp = MediaPlayer.create(this, R.raw.wrong_answer_1);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                mp.release();
            }

        });

    }

    private void make_correct_sound() {
        mp = MediaPlayer.create(this, R.raw.applause_1);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                mp.release();
            }

        });

    }

    /**
     * Waits 2500 ms so the coloured grid and sound are seen before the next question replaces
     * them. The question row is updated first, then the score row chosen by get_type_id, with skip
     * always "0". A correct tap passes coins "50", correct "1" and wrong "0".
     */
    private void next_question_delayed(final String id, final String user_answer, final String correct, final String wrong, final String coins) {

        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                next_question(id, user_answer, correct, wrong, coins);

                update_scoremake(coins,correct,wrong,"0",get_type_id(type));

            }
        }, 2500);
    }

    /**
     * Shows the stored total for this type and a count of answered questions at the current level
     * plus one; both lookups need a score row for the type.
     */
    public void get_scores() {
        Dbadopter dbadopter = new Dbadopter(Addition.this);
        dbadopter.open();
        String scores = dbadopter.get_score(type);
        score_is.setText("Score " + scores);
        int ttl_pendings = dbadopter.get_level_remain_count(type,level_is);
        ttl_ques.setText("" + ttl_pendings);
        dbadopter.close();
    }

    public String get_type_id(String type)
    {
        String id = "1";
        // Matching ignores case, and any other type falls back to "1"; the result is used as the
        // _id of the score row.
        if (type.equalsIgnoreCase("Add")){ id = "1";} else if (type.equalsIgnoreCase("Minus")){ id = "2";}else if (type.equalsIgnoreCase("Divide")){ id = "3";}else if (type.equalsIgnoreCase("Multiple")){ id = "4";}
        return id;
    }

    /**
     * Non-zero points are added to the stored total. Zero points take 50 off, but only while the
     * total is above zero; otherwise no score row is written. Examples: 100 with 50 points becomes
     * 150, 100 with 0 points becomes 50, and 0 with 0 points is left alone. correct and wrong are
     * written as given, so the row holds the last answer's flags, not totals.
     */
    public void update_scoremake(String score, String correct, String wrong, String skip, String row_id) {
        Dbadopter dbadopter = new Dbadopter(Addition.this);
        dbadopter.open();
        String stored_score = dbadopter.get_score(type);
        int points = Integer.parseInt(score);

        if (points != 0) {
            int new_score = Integer.parseInt(stored_score) + points;
            dbadopter.update_score_sts(String.valueOf(new_score),correct,wrong,skip,row_id);
        } else {
            int new_score = Integer.parseInt(stored_score) + points;
            if (new_score > 0)
            {
                int lowered_score = new_score-50;
                dbadopter.update_score_sts(String.valueOf(lowered_score),correct,wrong,skip,row_id);
            }
        }



            // Refreshes both counters after the write; column 2 of SCORE_TBL is score.
            int ttl_pendings = dbadopter.get_level_remain_count(type,level_is);
            ttl_ques.setText("" + ttl_pendings);
            Cursor clist = dbadopter.getScorerecord_withtype(type);
            if (clist.getCount() > 0) {
                if (clist.moveToFirst()) {
                    do {
                        String saved_score = clist.getString(2);
                        score_is.setText("Score  " + saved_score);
                    } while (clist.moveToNext());
                }
            }
            clist.close();
            dbadopter.close();


    }

    /**
     * Draws the options for one question. While user_selected is empty every view gets a click
     * listener. The first tap records the choice and redraws without listeners, so later taps do
     * nothing until the next question's adapter replaces this one.
     */
    private class Custom extends BaseAdapter {
        List<String> list;
        Context ctx;
        LayoutInflater inflater;
        String answer,id;
        String user_selected = "";


        public Custom(Addition addition, ArrayList<String> list, String answer, String id, String user_selected) {
            this.list = list;
            ctx = addition;
            this.answer = answer;
            this.id = id;
            this.user_selected = user_selected;
            inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new view is inflated on every call and convertView is not reused, so each redraw
            // starts from the default background.
            View v1 = inflater.inflate(R.layout.grid_custo_llts, null);
            final LinearLayout llts = v1.findViewById(R.id.llts);
            final TextView ans = v1.findViewById(R.id.ans);

            ans.setText(list.get(position));
            // After a choice, the option equal to the answer turns green and every other option
            // turns red, unless the choice was right. Example: answer "68", choice "66": "68" is
            // green and the other three are red. With choice "68", only "68" is coloured.
            if (!user_selected.equalsIgnoreCase(""))
            {
                if(list.get(position).equalsIgnoreCase(answer))
                {
                    llts.setBackgroundResource(R.drawable.green_bgs);
                    ans.setTextColor(Color.WHITE);
                }
                else
                {
                    if (answer.equalsIgnoreCase(user_selected))
                    {

                    }
                    else {
                        llts.setBackgroundResource(R.drawable.wrong_bgs);
                        ans.setTextColor(Color.WHITE);
                    }

                }

            }

            if (user_selected.equalsIgnoreCase("")) {
                v1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A right tap awards 50 points and a wrong one 0, passed on as strings.
                        if (list.get(position).equalsIgnoreCase(answer)) {
                            llts.setBackgroundResource(R.drawable.green_bgs);
                            make_correct_sound();
                            next_question_delayed(id, list.get(position), "1", "0", "50");

                        } else {
                            make_wrong_sound();
                            next_question_delayed(id, list.get(position), "0", "1", "0");
                        }
                        // Setting the selection before notifyDataSetChanged makes the redraw show
                        // the colours and drop the listeners, so each question takes one answer.
                        user_selected = list.get(position);
                        adapter.notifyDataSetChanged();

                    }
                });
            }

            return v1;

        }

    }
}
