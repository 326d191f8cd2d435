package com.jalravia.games.pkd;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class Appfunctions {

    SharedPreferences prefs;
    Context context;
    public Appfunctions(Context ctx)
    {
        this.context = ctx;
        File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        File dir = new File(sdCard, "/MYPDF/");
        boolean exists = dir.exists();
    }
    public void save(String keys, String value)
    {
        prefs = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(keys, value);
        editor.apply();
    }

    /**
     * A missing key reads as "0".
     */
    public String get_value(String keys)
    {
        String s_values = "0";
        prefs = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        s_values = prefs.getString(keys, "0");
        return s_values;
    }
    /**
     * Lowers "coins" by one and never below zero: "3" becomes "2", while "0" or a negative value
     * becomes "0". The stored value must parse as an integer.
     */
    public void update_coins()
    {
        String values = get_value("coins");
        int s_values = Integer.parseInt(values);
        int minus_coins = Integer.parseInt(values);
        if (minus_coins >= 1)
        {
            save("coins",""+(s_values-1));
        }
        else
        {
            save("coins","0");
        }

    }
}
