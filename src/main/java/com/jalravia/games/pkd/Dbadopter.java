/*
 * Stores quiz questions and per-category scores in a local SQLite database with two tables.
 * Math_tbl holds each question with its options, type, level and a status flag, where "0" is
 * unanswered and "1" answered. SCORE_TBL holds score rows per type. The connection sits in a
 * static field shared by all instances, so open must run before any query or update, and close
 * ends it for every instance. All values, numbers included, are stored as text.
 */
package com.jalravia.games.pkd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Dbadopter {
    static final String CATEGORY_ID = "_id";
    static final String DATABASE_NAME = "Math_DB";
    static final String TABLE_NAME = "Math_tbl",SCORE_TABLE_NAME = "SCORE_TBL";
    static final int DATABASE_VERSION = 2;
    /**
     * Callers read by index: _id is 0, question 1, answer 2, option1–option4 3–6, and level 12.
     */
    static final String CATEGORY_TABLE_CREATE ="create table if not exists " +
            TABLE_NAME + "(_id integer primary key autoincrement,question text not null , answer text not null, option1 text not null" +
            ", option2 text not null , option3 text not null , option4 text not null , user_answer text not null , skip text not null , ttl_correct text not null , wrong text not null , type text not null , level text not null ,  score text not null , level_lock text not null , status text not null);";

    /**
     * score is column 2 here, which Addition reads by index.
     */
    static final String CATEGORY_TABLE_CREATE_SCORE ="create table if not exists " +
            SCORE_TABLE_NAME + "(_id integer primary key autoincrement,type text not null , score text not null, correct text not null, wrong text not null , skip text not null);";

    /**
     * Static, so every instance uses whichever database was opened last.
     */
    static SQLiteDatabase db;
    final Context context;
    DatabaseHelper DBHelper;
    public Dbadopter(Context ctx)
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {

            // A failure to create the tables is only printed and onCreate returns normally.
            try {
                db.execSQL(CATEGORY_TABLE_CREATE);
                db.execSQL(CATEGORY_TABLE_CREATE_SCORE);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Any version change drops both tables and rebuilds them empty, losing all questions
            // and scores.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME );
            db.execSQL("DROP TABLE IF EXISTS " + SCORE_TABLE_NAME );
            onCreate(db);
        }
    }
    //---opens the database---
    public Dbadopter open() throws SQLException
    {
        // Opens or creates the file, running onCreate or onUpgrade as needed, and returns this so
        // calls can chain.
        db = DBHelper.getWritableDatabase();
        return this;
    }
    //---closes the database---
    public void close()
    {
        DBHelper.close();
    }
    public long insert_data_list(String question, String answer, String option1, String option2, String option3, String option4,String type,String level)
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("question",question);
        initialValues.put("answer",answer);
        initialValues.put("option1",option1);
        initialValues.put("option2",option2);
        initialValues.put("option3",option3);
        initialValues.put("option4",option4);
        // Every column is not null, so tracking columns start as empty strings; new rows start
        // unanswered with status "0".
        initialValues.put("user_answer","");
        initialValues.put("skip","");
        initialValues.put("ttl_correct","");
        initialValues.put("wrong","");
        initialValues.put("type",type);
        initialValues.put("level",level);
        initialValues.put("level_lock","1");
        initialValues.put("status","0");
        initialValues.put("score","");

        return db.insert(TABLE_NAME, null, initialValues);
    }


    /**
     * Returns the level of the first unanswered question of the type; with none left, moveToFirst
     * fails and getString throws.
     */
    public String get_level(String type)
    {
        String selectQuery = "Select * from "+ TABLE_NAME + " where type= ?" +
                " and status = '0'";
        Cursor cur = db.rawQuery(selectQuery, new String[]{type});
        cur.moveToFirst();
        String level = cur.getString(cur.getColumnIndex("level"));
        cur.close();

        return  level;

    }
    public Cursor getAllcategories() {
        // Returns seven columns of every question, newest _id first.
        return db.query(TABLE_NAME,
                new String[]{CATEGORY_ID, "question", "answer", "option1","option2","option3","option4"},
                null, null

                , null, null, CATEGORY_ID + " DESC");

    }
    /**
     * Marks the row answered with status "1" and clears skip, without storing an answer.
     */
    public long update_skip(String _id, String user_answer,String ttl_correct) {

        ContentValues cv = new ContentValues();
        cv.put("skip","");
        cv.put("status","1");
//To update a row in a table we need ContentValues.
        return db.update(TABLE_NAME , cv, "_id=" + _id, null);

    }
    public Cursor getrecord_withtype(String type) {
        // Returns at most one unanswered row of the type; without ORDER BY, which matching row
        // comes back is up to SQLite.
        return db.rawQuery("Select * from " + TABLE_NAME + " where type= ?" +
                " and status = '0' limit 1", new String[]{type});

    }

    /**
     * Status "1" makes getrecord_withtype skip this row.
     */
    public long update_sts(String _id, String user_answer,String ttl_correct,String wrong,String score) {

        // The row is matched by _id placed into the where clause, and the number of updated rows
        // is returned.
        ContentValues cv = new ContentValues();
        cv.put("status","1");
        cv.put("user_answer",user_answer);
        cv.put("ttl_correct",ttl_correct);
        cv.put("wrong",wrong);
        cv.put("score",score);
//To update a row in a table we need ContentValues.
        return db.update(TABLE_NAME , cv, "_id=" + _id, null);

    }

    /**
     * Adds a score row for a type; Addition later updates it by _id, not by type.
     */
    public long insert_score_data_list(String type, String score,String correct,String wrong,String skip )
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("type",type);
        initialValues.put("score",score);
        initialValues.put("correct",correct);
        initialValues.put("wrong",wrong);
        initialValues.put("skip",skip);


        return db.insert(SCORE_TABLE_NAME, null, initialValues);
    }
    /**
     * Overwrites score, correct, wrong and skip of the row with the given _id.
     */
    public long update_score_sts(String score, String correct,String wrong,String skip,String _id) {

        ContentValues cv = new ContentValues();
        cv.put("score",score);
        cv.put("correct",correct);
        cv.put("wrong",wrong);
        cv.put("skip",skip);

//To update a row in a table we need ContentValues.
        return db.update(SCORE_TABLE_NAME , cv, "_id=" + _id, null);

    }
    public Cursor getScorerecord_withtype(String type) {
        return db.rawQuery("Select * from " + SCORE_TABLE_NAME + " where type= ?" +
                "  limit 1", new String[]{type});

    }
    /**
     * Requires a score row for the type: moveToFirst is unchecked, so with no match getString
     * throws. The first matching row is read.
     */
    public String get_score(String type)
    {
        String selectQuery = "Select * from "+ SCORE_TABLE_NAME + " where type= ?";
        Cursor cur = db.rawQuery(selectQuery, new String[]{type});
        cur.moveToFirst();
        String score = cur.getString(cur.getColumnIndex("score"));
        cur.close();

        return  score;

    }

    /**
     * Same precondition as get_score: a score row for the type must exist.
     */
    public String get_correct(String type)
    {
        String selectQuery = "Select * from "+ SCORE_TABLE_NAME + " where type= ?";
        Cursor cur = db.rawQuery(selectQuery, new String[]{type});
        cur.moveToFirst();
        String correct = cur.getString(cur.getColumnIndex("correct"));
        cur.close();

        return  correct;

    }

    /**
     * get_wrong and get_skip read their columns the same way and share that precondition.
     */
    public String get_wrong(String type)
    {
        String selectQuery = "Select * from "+ SCORE_TABLE_NAME + " where type= ?";
        Cursor cur = db.rawQuery(selectQuery, new String[]{type});
        cur.moveToFirst();
        String wrong = cur.getString(cur.getColumnIndex("wrong"));
        cur.close();

        return  wrong;

    }
    public String get_skip(String type)
    {
        String selectQuery = "Select * from "+ SCORE_TABLE_NAME + " where type= ?";
        Cursor cur = db.rawQuery(selectQuery, new String[]{type});
        cur.moveToFirst();
        String skip = cur.getString(cur.getColumnIndex("skip"));
        cur.close();

        return  skip;

    }
    /**
     * Counts answered questions (status "1") of the type at the level and adds one; for example,
     * three answered at level 2 gives 4.
     */
    public int get_level_remain_count(String type,String level)
    {

        String selectQuery = "Select * from " + TABLE_NAME + " where type= ?" +
                " and level=? and status = '1'";

        Cursor cur = db.rawQuery(selectQuery, new String[]{type, level});
        cur.moveToFirst();
        int remain_count = cur.getCount() + 1;
        cur.close();

        return remain_count;

    }

}
