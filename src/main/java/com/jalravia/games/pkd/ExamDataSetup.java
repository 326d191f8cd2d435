/*
 * Seeds the local question database on first launch, then hands over to the main menu. onCreate
 * asks Dbadopter for rows of type "Add". If any exist, seeding is taken as already done and
 * MainActivity opens at once; otherwise MakeSetup runs on a background thread. MakeSetup writes
 * one zeroed score row per operation, then 100 question rows each for addition, subtraction,
 * division and multiplication, each with four shuffled options and a level, and opens MainActivity
 * when it returns. The back key is swallowed while this screen is up.
 */
package com.jalravia.games.pkd;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalravia.games.pkd.pdf.BaseActivity;

import java.util.ArrayList;

public class ExamDataSetup extends BaseActivity {
    ImageView loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_data_setup);
        getSupportActionBar().hide();
        loading = findViewById(R.id.loading);
        // The same animated drawable is both the placeholder and the loaded image, so the spinner
        // shows from the first frame.
        Glide.with(this)
                .load(R.drawable.loading_loads)
                .placeholder(R.drawable.loading_loads)
                .into(loading);

        Dbadopter dbadopter = new Dbadopter(ExamDataSetup.this);
        dbadopter.open();
     // Only addition rows are counted; a count above zero is read as proof that seeding already
     // ran for every operation.
     Cursor cursor=   dbadopter.getrecord_withtype("Add");
     if (cursor.getCount() > 0){
         intent(MainActivity.class);
         finish();
     }else {
    new MakeSetup().execute();
     }
     // The cursor and this connection are closed straight after the task is started; MakeSetup
     // opens its own Dbadopter, so it does not rely on this one staying open.
     cursor.close();
     dbadopter.close();
    }

    void intent(Class<?> classz){
        Intent i = new Intent(ExamDataSetup.this, classz);
        startActivity(i);
    }
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
          // Disable the back button while the setup runs
          return true;
      }
      return super.onKeyDown(keyCode, event);
  }

    /**
     * The String parameters and result are not used; doInBackground returns null and onPostExecute
     * only navigates.
     */
    private class MakeSetup  extends AsyncTask<String , String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Each generator is reused for all 100 rows of its operation and keeps the last drawn
            // operands in fields, so in every pass number_1 and number_2 must run before Answer
            // and option_list, which read those fields.
            AddtionHolder addtionHolder = new AddtionHolder();
            SubtractionModal subtractionmodal = new SubtractionModal();
            DivisionModal divisionModal = new DivisionModal();
            MultipleModal multipleModal = new MultipleModal();

            Dbadopter dbadopter = new Dbadopter(ExamDataSetup.this);
            dbadopter.open();

            int add_level = 1;
            // One score row per operation, with every counter at zero, is written before any
            // question.
            dbadopter.insert_score_data_list("Add","0","0","0","0");

            dbadopter.insert_score_data_list("Minus","0","0","0","0");

            dbadopter.insert_score_data_list("Divide","0","0","0","0");

            dbadopter.insert_score_data_list("Multiple","0","0","0","0");

            // The level rises before the insert whenever s is a multiple of 16. Levels therefore
            // run 1 (s 1..15, 15 rows), 2 to 6 (16 rows each) and 7 (s 96..100, 5 rows).
            // Both branches insert the same row; only the increment differs.
            for (int s = 1; s <= 100; s++) {
                int first = addtionHolder.number_1();
                int second = addtionHolder.number_2();
                int ans = addtionHolder.Answer();
                ArrayList<String> optionlist = addtionHolder.option_list();

                if (s % 16 == 0) {
                    add_level++;
                    dbadopter.insert_data_list(first + " + " + second + " = ?", String.valueOf(ans), optionlist.get(0), optionlist.get(1), optionlist.get(2), optionlist.get(3), "Add", String.valueOf(add_level));
                } else {
                    dbadopter.insert_data_list(first + " + " + second + " = ?", String.valueOf(ans), optionlist.get(0), optionlist.get(1), optionlist.get(2), optionlist.get(3), "Add", String.valueOf(add_level));

                }
            }
            // The subtraction, division and multiplication loops repeat the addition loop's level
            // scheme, so each operation gets levels 1 to 7 with the same row counts.
            int minus_level = 1;
            for (int s = 1; s <= 100; s++) {

                int first = subtractionmodal.number_1();
                int second = subtractionmodal.number_2();
                int ans = subtractionmodal.Answer();
                ArrayList<String> optionlist = subtractionmodal.option_list();

                if (s % 16 == 0) {
                    minus_level++;
                    dbadopter.insert_data_list(first + " - " + second + " = ?", String.valueOf(ans), optionlist.get(0), optionlist.get(1), optionlist.get(2), optionlist.get(3), "Minus", String.valueOf(minus_level));
                } else {

                    dbadopter.insert_data_list(first + " - " + second + " = ?", String.valueOf(ans), optionlist.get(0), optionlist.get(1), optionlist.get(2), optionlist.get(3), "Minus", String.valueOf(minus_level));

                }
            }
            int divide_level = 1;
            for (int s = 1; s <= 100; s++) {
                // DivisionModal draws an even dividend from 42 to 198 and an even divisor from 4
                // to 18, and Answer rounds the quotient to one decimal. For 42 ÷ 4 it stores
                // "10.5", and the options are "20.5", "14.3", "18.7" and "10.5" in shuffled order.
                int first = divisionModal.number_1();
                int second = divisionModal.number_2();

                // The double is turned into text, so a whole quotient such as 44 ÷ 4 is stored as
                // "11.0". This is the same text that option_list uses for its correct entry, so
                // the stored answer matches one option exactly.
                String ans =String.valueOf(divisionModal.Answer());
                ArrayList<String> optionlist = divisionModal.option_list();

                if (s % 16 == 0) {
                    divide_level++;
                    dbadopter.insert_data_list(first + " ÷ " + second + " = ?", ans, optionlist.get(0), optionlist.get(1), optionlist.get(2), optionlist.get(3), "Divide", String.valueOf(divide_level));
                } else {
                    dbadopter.insert_data_list(first + " ÷ " + second + " = ?", ans, optionlist.get(0), optionlist.get(1), optionlist.get(2), optionlist.get(3), "Divide", String.valueOf(divide_level));

                }
            }

            int multiple_level = 1;
            for (int s = 1; s <= 100; s++) {
                int first = multipleModal.number_1();
                int second = multipleModal.number_2();

                String ans = String.valueOf(multipleModal.Answer());


                ArrayList<String> optionlist = multipleModal.option_list();

                if (s % 16 == 0) {
                    multiple_level++;
                    dbadopter.insert_data_list(first + " x " + second   + " = ?", ans, optionlist.get(0), optionlist.get(1), optionlist.get(2), optionlist.get(3), "Multiple", String.valueOf(multiple_level));
                } else {
                    dbadopter.insert_data_list(first + " x " + second   + " = ?", ans, optionlist.get(0), optionlist.get(1), optionlist.get(2), optionlist.get(3), "Multiple", String.valueOf(multiple_level));

                }
            }
            // The connection is closed after all 404 inserts: 4 score rows and 400 questions.
            dbadopter.close();

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // This runs on the UI thread after doInBackground returns; finish removes the loader
            // so that back from the menu does not land on it.
            Intent i = new Intent(ExamDataSetup.this, MainActivity.class);
            startActivity(i);
            finish();
        }



    }
}
