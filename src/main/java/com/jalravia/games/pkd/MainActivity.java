/*
 * Shows the home menu: a grid of six coloured tiles between an inflated header and footer. Each
 * tile's click opens a practice screen. Custom turns each position of list into a tile, and the
 * same index picks both the colour in getView and the destination in the click handler. The order
 * of the list.add calls must therefore match those branches. A sound plays each time the screen
 * starts. The footer holds two panels: one opens MenuActivity and the other closes this screen.
 */
package com.jalravia.games.pkd;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalravia.games.pkd.pdf.BaseActivity;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import com.jalravia.games.pkd.puzzal.MenuActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends BaseActivity {

    List<String> list = new ArrayList<String>();
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().hide();
        show_ads = true;
        // This button-press player is released and replaced in onStart, which follows onCreate,
        // before it is ever started.
        mp = MediaPlayer.create(MainActivity.this, R.raw.btn_press);

        GridViewWithHeaderAndFooter gv = findViewById(R.id.list);
        // The positions are 0 Tables through 5 Random; getView and the click handler both key on
        // these indexes.
        list.add("Tables");
        list.add("Addition");
        list.add("Subtraction");
        list.add("Multiplication");
        list.add("Division");
        list.add("Random");

        gv.addHeaderView(getLayoutInflater().inflate(R.layout.headers, null));
        View mfooterView = getLayoutInflater().inflate(R.layout.footers, null);
        gv.addFooterView(mfooterView);
        // Both footer panels are looked up in the inflated footer view, not in the activity
        // layout, because they only exist inside it.
        LinearLayout panel2 = mfooterView.findViewById(R.id.plz_llts);

        LinearLayout panel = mfooterView.findViewById(R.id.math_llts);
        TextView game_lbl = mfooterView.findViewById(R.id.game_lbl);

        ImageView math_logo = mfooterView.findViewById(R.id.math_logo);
        math_logo.setImageResource(R.drawable.splits);

        panel2.setOnClickListener(v -> {
            Intent i = new Intent(MainActivity.this, MenuActivity.class);
            startActivity(i);
        });


        // The footer label is set in code, overriding whatever text the layout holds.
        game_lbl.setText("PDF HUB");

        panel.setOnClickListener(v -> {
           finish();
        });

        Custom custom = new Custom(MainActivity.this, list);
        gv.setAdapter(custom);
    }




    /**
     * Gives a tile a rounded background of one colour; with only setColor called, the gradient
     * type and orientation still leave a solid fill. The code must be a string Color.parseColor
     * accepts, such as "#RRGGBB", or the call throws IllegalArgumentException.
     */
    void draws(LinearLayout ln1,String code){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(code));
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        drawable.setCornerRadius(30f);

        ln1.setBackground(drawable);
    }

    /**
     * Weights the channels by the sRGB relative-luminance coefficients and scales the result to
     * 0..1; anything above 0.7 counts as too light. White gives 1.0 and pure green 0.7152, so both
     * are rejected; pure red gives about 0.21 and passes.
     */
    private static boolean isTooLight(int red, int green, int blue) {
        double brightness = (0.2126 * red + 0.7152 * green + 0.0722 * blue) / 255;
        return brightness > 0.7;
    }
    /**
     * Redraws all three channels until the colour is dark enough, then formats it as uppercase
     * hex; red 255, green 0, blue 0 becomes "#FF0000".
     */
    public static String generateRandomColor() {
        Random random = new Random();
        int red = random.nextInt(256);
        int green = random.nextInt(256);
        int blue = random.nextInt(256);

        while (isTooLight(red, green, blue)) {
            red = random.nextInt(256);
            green = random.nextInt(256);
            blue = random.nextInt(256);
        }

        return String.format("#%02X%02X%02X", red, green, blue);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mp at this point is whatever player the latest onStart created.
        mp.release();
    }

    @Override
    protected void onStart() {
        super.onStart();
             // A new player is created on every start, replacing whatever mp held, which is
             // released first, so the sound plays each time the screen becomes visible.
             mp.release();
             mp = MediaPlayer.create(MainActivity.this, R.raw.windowshade);
        mp.start();
        // Each player frees itself once its sound has finished.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                mediaPlayer.release();

            }
        });
    }

    /**
     * Adapter over the tile labels. getItem and getItemId both return the position, not the label.
     */
    private class Custom extends BaseAdapter {
        Context ctx;
        LayoutInflater inflater;
        List<String> list;


        public Custom(MainActivity k, List<String> list) {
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

            // A new tile is inflated on every call and the view passed in is not reused. The
            // one-element array lets the anonymous listener reach the tile.
            final View[] v = {inflater.inflate(R.layout.home_llts, null)};
            TextView zeros = v[0].findViewById(R.id.number);
            LinearLayout ln = v[0].findViewById(R.id.llts);

            zeros.setText(list.get(i));

            // Positions outside 0 to 5 keep the layout's own background.
            if (i == 0) {
                draws(ln, "#82E0AA");
            } else if (i == 1) {
                draws(ln, "#212F3D");

            } else if (i == 2) {
                draws(ln, "#5DADE2");
            }
            else if (i == 3) {
                draws(ln, "#D4AC0D");
            }
            else if (i == 4) {
                draws(ln, "#CE0974");
            }else if (i == 5) {
                draws(ln, "#4BC27A");
            }

            // setTextSize with a bare number uses sp, so the "Random" label is drawn at 30 sp.
            if (i == 5) {
                zeros.setTextSize(30);
            }

            v[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position chooses the destination. 0 opens Tables; 1 to 4 open Addition
                    // with the "type" extra Add, Minus, Divide or Multiple; 5 opens
                    // RandomNumberFinder. The checks are not in index order, and 3 is tested last.
                    if (i == 0) {
                        Intent intent = new Intent(MainActivity.this, Tables.class);

                        // Scene-transition options exist only from API 21 (Lollipop), so older
                        // devices start the activity without them.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MainActivity.this);
                            MainActivity.this.startActivity(intent, options.toBundle());
                        } else {

                            MainActivity.this.startActivity(intent);
                        }



                    } else if (i == 1) {
                        Intent intent = new Intent(MainActivity.this, Addition.class);
                        intent.putExtra("type","Add");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MainActivity.this);
                            MainActivity.this.startActivity(intent, options.toBundle());
                        } else {

                            MainActivity.this.startActivity(intent);
                        }

                    }
                    else if (i == 2) {
                        Intent intent = new Intent(MainActivity.this, Addition.class);
                        intent.putExtra("type","Minus");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MainActivity.this);
                            MainActivity.this.startActivity(intent, options.toBundle());
                        } else {

                            MainActivity.this.startActivity(intent);
                        }
                    }
                    else if (i == 4) {
                        Intent intent = new Intent(MainActivity.this, Addition.class);
                        intent.putExtra("type","Divide");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MainActivity.this);
                            MainActivity.this.startActivity(intent, options.toBundle());
                        } else {

                            MainActivity.this.startActivity(intent);
                        }

                    }else if (i == 5) {
                        Intent intent = new Intent(MainActivity.this, RandomNumberFinder.class);
                        intent.putExtra("type","Divide");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MainActivity.this);
                            MainActivity.this.startActivity(intent, options.toBundle());
                        } else {

                            MainActivity.this.startActivity(intent);
                        }

                    }else if (i == 3) {
                        Intent intent = new Intent(MainActivity.this, Addition.class);
                        intent.putExtra("type","Multiple");

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MainActivity.this);
                            MainActivity.this.startActivity(intent, options.toBundle());
                        } else {

                            MainActivity.this.startActivity(intent);
                        }

                    }

                }
            });
            return v[0];
        }
    }
}
