/*
 * Draws a multiplication question and its four choices. The first operand runs 40 to 99 and the
 * second 5 to 35, and both are kept in fields for Answer and option_list.
 */
package com.jalravia.games.pkd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class MultipleModal {
    int num = 0;
    int num2 = 0;

    public int number_1() {
        num = 0;
        num =  new Random().nextInt(60) + 40;

        return num;}


    public int number_2() {
        num2 = 0;

        num2 =  new Random().nextInt(31) + 5;
        return num2;
    }

    public int Answer() {

        return num*num2;
    }


    public ArrayList<String> option_list() {

      ArrayList<String>  ans_list = new ArrayList<String>();

        // The wrong choices sit 35 to 44 and 10 to 14 above the answer and 2 or 3 below it, so
        // none can equal it. For 40 × 5 = 200 they fall in 235..244, 210..214 and 197..198.
        int i = (int) (Answer()+(Math.random() * 10)) + 35;
        int ii = (int) (Answer()+(Math.random() * 5)) + 10;
        int iii = (int) (Answer()+(Math.random() * 2)) - 3;

        ans_list.add(String.valueOf(i));
        ans_list.add(String.valueOf(ii));
        ans_list.add(String.valueOf(iii));
        ans_list.add(String.valueOf(Answer()));
        Collections.shuffle(ans_list);

        return ans_list;
    }
}
