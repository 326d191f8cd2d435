package com.jalravia.games.pkd;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

public class DivisionModal {
    int num = 0;
    int num2 = 0;

    /**
     * Returns an even dividend from 42 to 198: randOddInt(40, 200) gives an odd 41..197 and the +1
     * makes it even.
     */
    public int number_1() {
        num = 0;
        num = randOddInt(40,200)+ 1;

        return num;}


    /**
     * Returns an even divisor from 4 to 18, which is an odd 3..17 plus one.
     */
    public int number_2() {
        num2 = 0;
        num2 = randOddInt(2,20) + 1;
        return num2;
    }

    /**
     * Reads the operands stored by number_1 and number_2, so call those first. With both still
     * zero, the double division gives NaN. Rounds to one decimal, e.g. 100 / 8 gives 12.5 and 42 /
     * 6 gives 7.0.
     */
    public double    Answer() {

        double result = (double) num / num2;
        // Format with a dot separator so that parseDouble can read it back in any locale
        DecimalFormat df = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.parseDouble(df.format(result));
    }
    /**
     * After min is made odd, (max - min) / 2 must be above zero or nextInt throws. The result is
     * odd and always below max, e.g. (2, 20) gives 3..17.
     */
    public static int randOddInt(int min, int max) {
        // Make sure min is an odd number
        if (min % 2 == 0) {
            min += 1;
        }

        // Generate a random odd integer using the ThreadLocalRandom class
        return min + ThreadLocalRandom.current().nextInt((max - min) / 2) * 2;
    }

    public ArrayList<String> option_list() {

      ArrayList<String>  ans_list = new ArrayList<String>();

        // Each distractor is the whole part of answer + 10, + 4 or + 8, followed by a fixed
        // fraction. So 12.5 gives 22.5, 16.3 and 20.7.
        int i = (int) (Answer()+10);
        int ii = (int) (Answer()+4);
        int iii = (int) (Answer()+8);

        ans_list.add(i+".5");
        ans_list.add(String.valueOf(ii)+".3");
        ans_list.add(String.valueOf(iii)+".7");
        // This is the same String.valueOf(double) text that ExamDataSetup stores as the answer, so
        // the correct option matches it.
        ans_list.add(String.valueOf(Answer()));
        Collections.shuffle(ans_list);

        return ans_list;
    }
}
