package com.jalravia.games.pkd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class SubtractionModal {
    int num = 0;
    int num2 = 0;

    /**
     * Operands run 60..99 and 10..49, so the answer runs from 11 to 89 and is never negative.
     */
    public int number_1() {
        num = 0;
        num = new Random().nextInt(40) + 60;
        return num;
    }

    public int number_2() {
        num2 = 0;
        num2 = new Random().nextInt(40) + 10;
        return num2;
    }

    public int Answer() {
        return num - num2;
    }

    /**
     * Distractors fall at answer + 35..44, answer + 10..14 and answer - 3..-2, as in AddtionHolder,
     * so all four options differ.
     */
    public ArrayList<String> option_list() {
        ArrayList<String> list = new ArrayList<>();
        int h1 = (int) (Answer() + (Math.random() * 10)) + 35;
        int h2 = (int) (Answer() + (Math.random() * 5)) + 10;
        int h3 = (int) (Answer() + (Math.random() * 2)) - 3;
        list.add(String.valueOf(h1));
        list.add(String.valueOf(h2));
        list.add(String.valueOf(h3));
        list.add(String.valueOf(Answer()));
        Collections.shuffle(list);
        return list;
    }
}
