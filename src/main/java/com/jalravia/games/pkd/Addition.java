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

/**
 * Quiz screen for one operation type. Each question is the single unanswered row of that type.
 * Answering marks the row answered, updates the score row and loads the next row after a delay.
 */
public class Addition extends AppCompatActivity {
    GridView grid;
    TextView quiz,level_txt,score_is,ttl_ques;
    ArrayList<String> list = new ArrayList<>();
    MediaPlayer mp;
    Custom adpts;
    String answer,id,quesion;
    String get_type,level_is;
    String user_selected = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Explode transitions and scene transition options exist only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            Explode explode = new Explode();
            getWindow().setEnterTransition(explode);
            getWindow().setExitTransition(explode);
        }
        setContentView(R.layout.activity_addition);
        getSupportActionBar().hide();
        grid = (GridView) findViewById(R.id.grid);
        quiz = (TextView) findViewById(R.id.quiz);
        level_txt = (TextView) findViewById(R.id.level);
        score_is = (TextView) findViewById(R.id.score_is);
        ttl_ques = (TextView) findViewById(R.id.ttl_ques);
        // The "type" extra is required. It is matched against the type column of both tables and
        // mapped to a score row by get_type_id.
        get_type = getIntent().getExtras().getString("type");
        mp = MediaPlayer.create(this, R.raw.applause_1);

        AppCompatButton score_btn = (AppCompatButton) findViewById(R.id.score_btn);
        score_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Addition.this,ScoreActivity.class);
                  if (Build.VERSION.SDK_INT >= 21) {
                    startActivity(i,
                            ActivityOptions.makeSceneTransitionAnimation(Addition.this).toBundle());
                } else {
                    startActivity(i);
                }
            }
        });


        Dbadopter dbadopter = new Dbadopter(Addition.this);
        dbadopter.open();
        // The query has limit 1, so the loop runs at most once. The list then holds exactly four
        // options, or none when every row of this type is answered.
        Cursor clist = dbadopter.getrecord_withid(get_type);
        if (clist.getCount() > 0) {
            if (clist.moveToFirst()) {
                do {
                    // Column indexes follow the table schema: 0 is _id, 1 question, 2 answer, 3 to
                    // 6 the options, 12 level.
                    id = clist.getString(0);
                    quesion = clist.getString(1);
                    answer = clist.getString(2);
                    String opsn1 = clist.getString(3);
                    String opsn2 = clist.getString(4);
                    String opsn3 = clist.getString(5);
                    String opsn4 = clist.getString(6);
                    level_is = clist.getString(12);
                    list.add(opsn1);
                    list.add(opsn2);
                    list.add(opsn3);
                    list.add(opsn4);
                    level_txt.setText("Level -   "+level_is);

                } while (clist.moveToNext());
            }
        }
        clist.close();
        quiz.setText(quesion);
        dbadopter.close();

        // The adapter holds this same list instance. Clearing it in next_question also empties
        // what the old adapter shows until the new adapter is set.
        adpts = new Custom(Addition.this, list, answer,id,user_selected);
        grid.setAdapter(adpts);
    }

    /**
     * Arguments to update_sts are positional. ttl_correct lands in the ttl_correct column and
     * wrongs in the wrong column, whatever that method names its parameters.
     */
    void next_question(String id1, String user_answer, String ttl_correct, String wrongs, String score) {
        list.clear();
        answer = "";
        quesion = "";
        user_selected = "";
        Dbadopter dbadopter = new Dbadopter(Addition.this);
        dbadopter.open();
        // The row is marked answered before the query runs, otherwise the same question could be
        // fetched again.
        dbadopter.update_sts(id1, user_answer, ttl_correct, wrongs, score);
        // This local shadows the field. An empty result leaves it "", and the new adapter shows an
        // empty grid.
        String id = "";
        Cursor clist = dbadopter.getrecord_withid(get_type);
        if (clist.getCount() > 0) {
            if (clist.moveToFirst()) {
                do {
                    id = clist.getString(0);
                    quesion = clist.getString(1);
                    answer = clist.getString(2);
                    String opsn1 = clist.getString(3);
                    String opsn2 = clist.getString(4);
                    String opsn3 = clist.getString(5);
                    String opsn4 = clist.getString(6);
                    level_is = clist.getString(12);
                    list.add(opsn1);
                    list.add(opsn2);
                    list.add(opsn3);
                    list.add(opsn4);
                   level_txt.setText("Level -  "+level_is);
                } while (clist.moveToNext());
            }
        }

        clist.close();
        quiz.setText(quesion);
        dbadopter.close();
        adpts = new Custom(Addition.this, list, answer, id,user_selected);
        grid.setAdapter(adpts);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already run, so level_is holds the current question's level here.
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
     * The 2500 ms delay lets the colours and sound play before the grid is replaced. coins is "50"
     * for a correct pick and "0" for a wrong one.
     */
    private void handler_is(final String id, final String user_answer, final String correct, final String wrongs, final String coins) {

        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                next_question(id, user_answer, correct, wrongs, coins);

                // Runs after next_question, so the remaining count uses the new question's level.
                update_scoremake(coins,correct,wrongs,"0",get_type_id(get_type));

            }
        }, 2500);
    }

    public void get_scores() {
        Dbadopter dbadopter = new Dbadopter(Addition.this);
        dbadopter.open();
        String scores = dbadopter.getEmployeeName(get_type);
        score_is.setText("Score " + scores);
        int ttl_pendings = dbadopter.get_level_remain_count(get_type,level_is);
        ttl_ques.setText("" + ttl_pendings);
        dbadopter.close();
    }

    /**
     * Maps the type to a score row _id. Any other type falls back to "1".
     */
    public String get_type_id(String get_type)
    {
        String ids = "1";
        if (get_type.equalsIgnoreCase("Add")){ ids = "1";} else if (get_type.equalsIgnoreCase("Minus")){ ids = "2";}else if (get_type.equalsIgnoreCase("Divide")){ ids = "3";}else if (get_type.equalsIgnoreCase("Multiple")){ ids = "4";}
        return ids;
    }

    /**
     * The stored score must parse as an integer. Example with a stored score of 200: score "50"
     * stores 250, and score "0" stores 150. With a stored 0 and score "0", the row is left
     * unchanged. The correct, wrong and skip columns get this answer's values as given, not
     * running totals.
     */
    public void update_scoremake(String score, String correct, String wong, String skip, String rows) {
        Dbadopter dbadopter = new Dbadopter(Addition.this);
        dbadopter.open();
        String scores = dbadopter.getEmployeeName(get_type);
        int si_numberc = Integer.parseInt(score);

        if (si_numberc != 0) {
            int scoress = (Integer.parseInt(scores)) + (si_numberc);
            dbadopter.update__score_sts(String.valueOf(scoress),correct,wong,skip,rows);
        } else {
            int scoress = (Integer.parseInt(scores)) + (si_numberc);
            if (scoress > 0)
            {
                int i_numberz = scoress-50;
                dbadopter.update__score_sts(String.valueOf(i_numberz),correct,wong,skip,rows);
            }
        }



            int ttl_pendings = dbadopter.get_level_remain_count(get_type,level_is);
            ttl_ques.setText("" + ttl_pendings);
            // In the score table, column 2 is score.
            Cursor clist = dbadopter.getScorerecord_withid(get_type);
            if (clist.getCount() > 0) {
                if (clist.moveToFirst()) {
                    do {
                        String coins = clist.getString(2);
                        score_is.setText("Score  " + coins);
                    } while (clist.moveToNext());
                }
            }
            clist.close();
            dbadopter.close();


    }

    /**
     * Adapter for one question. user_selected stays "" until a pick is made, and it controls both
     * the click listeners and the colouring.
     */
    private class Custom extends BaseAdapter {
        List<String> list;
        Context ctx;
        LayoutInflater inflater;
        String answer,id;
        String user_selected = "";


        public Custom(Addition adds, ArrayList<String> your_array_list, String answer, String Ids, String user_selected) {
            this.list = your_array_list;
            ctx = adds;
            this.answer = answer;
            this.id = Ids;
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

            View v1 = inflater.inflate(R.layout.grid_custo_llts, null);
            final LinearLayout llts = (LinearLayout) v1.findViewById(R.id.llts);
            final TextView ans = (TextView) v1.findViewById(R.id.ans);

            ans.setText(list.get(position));
            // After a pick, the right option turns green. The other options turn red only when the
            // pick was wrong.
            if (!user_selected.equalsIgnoreCase(""))
            {
                // Options and the answer are compared as text, ignoring case.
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

            // Listeners are attached only while nothing is picked, so each question takes one
            // answer.
            if (user_selected.equalsIgnoreCase("")) {
                v1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (list.get(position).equalsIgnoreCase(answer)) {
                            llts.setBackgroundResource(R.drawable.green_bgs);
                            make_correct_sound();
                            handler_is(id, list.get(position), "1", "0", "50");

                        } else {
                            make_wrong_sound();
                            handler_is(id, list.get(position), "0", "1", "0");
                        }
                        // Set before the redraw, so getView paints the colours and stops attaching
                        // listeners.
                        user_selected = list.get(position);
                        adpts.notifyDataSetChanged();

                    }
                });
            }

            return v1;

        }

    }
}
