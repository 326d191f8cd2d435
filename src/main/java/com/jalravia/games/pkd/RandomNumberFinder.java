/*
 * Runs a tap-the-number game. A grid shows 1 to 30 in one shuffled order, and a target from 1 to
 * 20 is shown and spoken. next_target stores the target in answer_is, and the grid's click handler
 * compares the tapped label with it. A hit bumps corr, plays a sound and the RunAnimation pop; a
 * miss bumps wrong_is, plays another sound and vibrates. Either way a new target is drawn. The
 * grid order stays fixed during play; only the target changes.
 */
package com.jalravia.games.pkd;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.transition.Explode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravia.games.pkd.pdf.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class RandomNumberFinder extends BaseActivity implements TextToSpeech.OnInitListener {
    Custom adpts;
    List<String> list = new ArrayList<String>();
    MediaPlayer mp;

    TextView number_is;
    TextView correct;
    TextView wrong;
    String answer_is = "";
    int corr = 0;
    int wrong_is = 0;
    private TextToSpeech tts;
    private int soundID;
    private SoundPool soundPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //hide the title bar
       requestWindowFeature(Window.FEATURE_NO_TITLE);

        //make activity on full screen
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        //use the "Explode" transition for entering and leaving
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // One Explode instance serves as both the enter and the exit transition.
            Explode explode = new Explode();
            getWindow().setEnterTransition(explode);
            getWindow().setExitTransition(explode);

        }

        // setContentView comes after the window feature request and the flags, since Android
        // rejects requestWindowFeature once content has been added.
        setContentView(R.layout.activity_random_number_finder);

        settitle("Random Numbers");
        // tts and the three TextViews must be assigned before next_target runs, since it writes
        // number_is and calls tts.speak. The engine initialises asynchronously and reports through
        // onInit.
        tts = new TextToSpeech(this, this);
        setTitle("Play Random number");
        show_ads = true;
        GridView gv = findViewById(R.id.grid);
        number_is = findViewById(R.id.number_is);
        correct = findViewById(R.id.correct);
        wrong = findViewById(R.id.wrong);

        // The list is replaced before the adapter is built. The adapter keeps this same reference,
        // so list.get(i) in the click handler names the cell that was tapped.
        list = option_list();
        next_target();

        adpts = new Custom(RandomNumberFinder.this, list);
        gv.setAdapter(adpts);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String ans_clicked = list.get(i);


                // Both strings hold only digits, so the ignore-case comparison acts as plain
                // equality.
                if (ans_clicked.equalsIgnoreCase(answer_is)) {


                    make_correct_sound();
                    corr++;
                    correct.setText(String.valueOf(corr));
                    // A new target follows every hit, so each target is scored once.
                    next_target();
                    RunAnimation();

                } else {

                    wrong_is++;

                    make_wrong_sound();
                    // A miss also moves on to a new target instead of letting the player retry.
                    next_target();
                    wrong.setText(String.valueOf(wrong_is));
                }

            }
        });

    }

    public ArrayList<String> option_list() {
        ArrayList<String> ls = new ArrayList<String>();
        // Builds "1" to "30" and shuffles them, giving the grid its 30 cells.
        for (int i = 1; i <= 30; i++) {
            ls.add(String.valueOf(i));
        }
        Collections.shuffle(ls);

        return ls;
    }

    private void make_wrong_sound() {

        // Each miss creates a new player that frees itself when done; mp only ever points at the
        // latest one.
        mp = MediaPlayer.create(RandomNumberFinder.this, R.raw.ui_battle_draw_success);
        mp.start();
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        //make vibration
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // From API 26 (Oreo) one 500 ms pulse plays at default strength. Older devices read
            // the pattern as a 0 ms delay, then alternating on and off times: 100 on, 1000 off,
            // 300 on, and so on. An index of -1 plays it once.
            v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {

            long[] pattern = {0, 100, 1000, 300, 200, 100, 500, 200, 100};
            v.vibrate(pattern, -1);

        }

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                mediaPlayer.release();

            }
        });
    }

    private void make_correct_sound() {

        // Each call creates a new MediaPlayer and overwrites mp. Each player releases itself once
        // its sound has played.
        mp = MediaPlayer.create(RandomNumberFinder.this, R.raw.newcross_timeout);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                mediaPlayer.release();

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

            // The last visit's player is let go before mp is replaced.
            if (mp != null) mp.release();
            // The start sound plays on every start, including a return from the background.
            mp = MediaPlayer.create(RandomNumberFinder.this, R.raw.windowshade);
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                mediaPlayer.release();

            }
        });
    }

    /**
     * Draws 1 to 20, so every target is on the 30-number grid; 21 to 30 are shown but never asked.
     * The label, answer_is and the spoken prompt all come from the same b.
     */
    public int next_target() {
        int b = 0;
        b = new Random().nextInt(20) + 1;
        number_is.setText(String.valueOf(b));
        answer_is = String.valueOf(b);

        // QUEUE_FLUSH drops any speech still queued, so a quick tap cuts off the previous prompt.
        tts.speak("Press number  " + String.valueOf(b), TextToSpeech.QUEUE_FLUSH, null, null);
        return b;
    }

    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {
            // If the language data is missing or unsupported, only a toast is shown and the prompt
            // is still spoken.
            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {

                Toast.makeText(this, "Language not supported", Toast.LENGTH_SHORT).show();

            }
            // The first target was drawn before the engine was ready, so it is spoken now.
            tts.speak("Press number  " + answer_is, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            Toast.makeText(this, "Initialization failed", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops and releases the speech engine and the last sound player when the screen is
        // destroyed.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        mp.release();


    }

    /**
     * Scales firstTextView from 70% to 110% around its centre over 600 ms. The view is shown at
     * the start and hidden at the end.
     * clearAnimation cancels a run still in progress after quick taps.
     */
    private void RunAnimation() {
        final TextView tv = findViewById(R.id.firstTextView);
        tv.clearAnimation();

        ScaleAnimation fade_in =  new ScaleAnimation(0.7f, 1.1f, 0.7f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fade_in.setDuration(600);

        tv.startAnimation(fade_in);
        fade_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Grid adapter over the shuffled labels. getItem returns the position, so the click handler
     * reads the label from list directly.
     */
    private class Custom extends BaseAdapter {
        Context ctx;
        LayoutInflater inflater;
        List<String> list;


        public Custom(RandomNumberFinder k, List<String> list) {
            this.list = list;
            this.ctx = k;
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // A fresh cell is inflated on every call, and only its label is set.
            final View[] v = {inflater.inflate(R.layout.random_llts, null)};
            TextView zeros = v[0].findViewById(R.id.number);

            zeros.setText(list.get(i));


            return v[0];
        }
    }
}
