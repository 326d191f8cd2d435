/*
 * Produces one two-digit addition problem and four shuffled options; number_1 and number_2 must
 * run before Answer or option_list, which read the stored operands.
 */
package com.jalravia.games.pkd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class AddtionHolder {

    int num = 0;
    int num2 = 0;
    public int number_1()
    {
        num=0;
        num = new Random().nextInt(90) + 10;
        return num;
    }
    public int number_2()
    {
        num2 =0;
        num2 = new Random().nextInt(90) + 10;
        return num2;
    }


    public int Answer()
    {
        return num+num2;
    }

    public ArrayList<String> option_list()
    {
        ArrayList<String> list = new ArrayList<>();
        // Wrong options never equal the answer: h1 is 35–44 above it, h2 10–14 above, h3 2 or 3
        // below. Example: 23+45=68 gives 103–112, 78–82, and 65 or 66.
        int h1 = (int) (Answer()+ (Math.random() * (10))+35);
       int h2 = (int) (Answer()+ (Math.random() * (5))+10);
        int h3 = (int) (Answer()+ (Math.random() * (2))-3);
        list.add(String.valueOf(h1));
        list.add(String.valueOf(h2));
        list.add(String.valueOf(h3));
        list.add(String.valueOf(Answer()));
        Collections.shuffle(list);
        return list;
    }
}
