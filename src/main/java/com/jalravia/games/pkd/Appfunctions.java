/*
 * Stores string values in a private preferences file named "prefs" and reads missing keys as "0".
 */
package com.jalravia.games.pkd;

import android.content.Context;
import android.content.SharedPreferences;

public class Appfunctions {

    SharedPreferences prefs;
    Context context;
    public Appfunctions(Context ctx)
    {
        this.context = ctx;
    }
    public void save(String key, String value)
    {
        prefs = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String get_value(String key)
    {
        prefs = context.getSharedPreferences("prefs",Context.MODE_PRIVATE);
        return prefs.getString(key, "0");
    }
    /**
     * Lowers the stored coin count by one, never below zero; a non-numeric stored value makes
     * parseInt throw.
     */
    public void update_coins()
    {
        int coins = Integer.parseInt(get_value("coins"));
        if (coins >= 1)
        {
            save("coins",""+(coins-1));
        }
        else
        {
            save("coins","0");
        }

    }
}
