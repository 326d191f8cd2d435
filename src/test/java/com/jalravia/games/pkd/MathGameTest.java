/*
 * Drives the math game through Robolectric, starting from a first launch: the seeding screen, the
 * menu tiles, the quiz's scoring of right and wrong picks, the score list, the tables list, the
 * tap-the-number grid and the puzzle link. Every test after the first reaches the menu through
 * menu(), which passes through the seeding screen as a fresh install does. What the screens stored
 * is read back through Dbadopter with plain SQL counts, so the checks cover both the screen text
 * and the rows it wrote.
 */
package com.jalravia.games.pkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravia.games.pkd.puzzal.MenuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

public class MathGameTest extends AppTest {
    /**
     * Each pair holds the menu label and the type extra the quiz receives; the same type string
     * keys the seeded question rows and score rows.
     */
    static final String[][] TILES = {{"Addition", "Add"}, {"Subtraction", "Minus"}, {"Multiplication", "Multiple"}, {"Division", "Divide"}};

    /** The app's first run of the math game: ExamDataSetup seeds, then opens the menu. */
    static MainActivity menu() {
        ExamDataSetup setup = start(ExamDataSetup.class, new Intent(RuntimeEnvironment.getApplication(), ExamDataSetup.class));
        return next(setup, MainActivity.class);
    }

    /**
     * Opens the app database through Dbadopter, runs a query that yields one number (such as a
     * count) on the static Dbadopter.db handle, and returns the first column of the first row
     * before closing.
     */
    static int count(String sql) {
        Dbadopter dbadopter = new Dbadopter(RuntimeEnvironment.getApplication()).open();
        Cursor cursor = Dbadopter.db.rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        dbadopter.close();
        return count;
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void setupSeedsOnceThenOpensTheMenu() {
        ExamDataSetup setup = start(ExamDataSetup.class, new Intent(RuntimeEnvironment.getApplication(), ExamDataSetup.class));
        // The seeding screen reports the back key as handled.
        assertTrue(setup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        next(setup, MainActivity.class);
        assertTrue(setup.isFinishing());
        for (String[] tile : TILES) {
            // Each of the four types is seeded with 100 question rows, and each of the four score
            // rows starts at "0".
            assertEquals(100, count("select count(*) from Math_tbl where type = '" + tile[1] + "'"));
        }
        assertEquals(4, count("select count(*) from SCORE_TBL where score = '0'"));

        // A second launch must not seed again, so the question table still holds 4 x 100 = 400
        // rows.
        ExamDataSetup again = start(ExamDataSetup.class, new Intent(RuntimeEnvironment.getApplication(), ExamDataSetup.class));
        next(again, MainActivity.class);
        assertEquals(400, count("select count(*) from Math_tbl"));
    }

    @Test
    public void menuTilesOpenTheirScreens() {
        MainActivity menu = menu();
        tap(menu, "Tables");
        assertEquals(Tables.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        for (String[] tile : TILES) {
            tap(menu, tile[0]);
            Intent quiz = shadowOf(menu).getNextStartedActivity();
            // All four arithmetic tiles open the same Addition screen, and only the type extra
            // differs.
            assertEquals(Addition.class.getName(), quiz.getComponent().getClassName());
            assertEquals(tile[1], quiz.getStringExtra("type"));
        }
        tap(menu, "Random");
        assertEquals(RandomNumberFinder.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // The PDF HUB tile finishes the menu screen.
        tap(menu, "PDF HUB");
        assertTrue(menu.isFinishing());
    }

    /** Taps the option that is, or is not, the sum the question asks for, and waits out the delay. */
    static void answer(Addition quiz, boolean right) {
        // The player is captured before the tap so the check below can prove that the tap swapped
        // in a new sound.
        MediaPlayer before = quiz.mp;
        // A question reads like "12 + 30 = ?": dropping " = ?" and splitting on " + " gives the
        // two operands, so this helper only fits addition questions.
        String[] sum = text(quiz, R.id.quiz).replace(" = ?", "").split(" \\+ ");
        String answer = String.valueOf(Integer.parseInt(sum[0]) + Integer.parseInt(sum[1]));
        for (String option : quiz.list) {
            // option.equals(answer) == right selects the first correct option when right is true
            // and the first wrong one otherwise.
            if (option.equals(answer) == right) {
                tap(quiz, option);
                break;
            }
        }
        MediaPlayer sound = quiz.mp;
        assertNotEquals(before, sound);
        // Idling 2500 ms lets the 1000 ms sound set in AppTest play out, and by then the player
        // must have been released into END.
        idleFor(2500);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }

    @Test
    public void quizScoresRightAndWrongPicks() {
        MainActivity menu = menu();
        tap(menu, "Addition");
        Addition quiz = next(menu, Addition.class);
        String first = text(quiz, R.id.quiz);
        assertEquals("Level -   1", text(quiz, R.id.level));
        answer(quiz, true);
        // A right pick adds 50 and moves on: the question text changes, the counter shows 2, and
        // one question row is marked with status '1'.
        assertEquals("Score  50", text(quiz, R.id.score_is));
        assertNotEquals(first, text(quiz, R.id.quiz));
        assertEquals("2", text(quiz, R.id.ttl_ques));
        assertEquals(1, count("select count(*) from Math_tbl where status = '1'"));
        // A wrong pick takes the score from 50 to 0, and a second wrong pick leaves it at 0, so
        // the score stays at zero or above.
        answer(quiz, false);
        assertEquals("Score  0", text(quiz, R.id.score_is));
        answer(quiz, false);
        assertEquals("Score  0", text(quiz, R.id.score_is));
    }

    @Test
    public void scoresShowEachQuizType() {
        menu();
        Dbadopter dbadopter = new Dbadopter(RuntimeEnvironment.getApplication()).open();
        // The first four arguments land as score 150, correct 1, wrong 2 and skip 0 on the
        // Multiple row, as the list row checked below confirms.
        dbadopter.update_score_sts("150", "1", "2", "0", "4");
        dbadopter.close();
        Addition quiz = start(Addition.class, new Intent(RuntimeEnvironment.getApplication(), Addition.class).putExtra("type", "Multiple"));
        // A quiz opened with type Multiple shows that type's stored score in its header.
        assertEquals("Score 150", text(quiz, R.id.score_is));
        tap(quiz, "Scores");
        ListView rows = next(quiz, ScoreActivity.class).findViewById(R.id.list);
        // Rows follow ScoreActivity's fixed type order, so index 0 is Add and index 2 is Multiple.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("Add   Score 0   Correct 0   Wrong 0   Skip 0", rows.getAdapter().getItem(0));
        assertEquals("Multiple   Score 150   Correct 1   Wrong 2   Skip 0", rows.getAdapter().getItem(2));
    }

    @Test
    public void tablesListEveryTableToTwenty() {
        MainActivity menu = menu();
        tap(menu, "Tables");
        Tables tables = next(menu, Tables.class);
        ListView rows = tables.findViewById(R.id.list);
        assertEquals("Tables", tables.getTitle().toString());
        assertEquals(200, rows.getAdapter().getCount());
        // Ten rows per table puts 7 x 8 at 60 + 7 = 67 and the last of the 200 rows, 20 x 10, at
        // 199.
        assertEquals("7 x 8 = 56", rows.getAdapter().getItem(67));
        assertEquals("20 x 10 = 200", rows.getAdapter().getItem(199));
    }

    @Test
    public void randomNumberGameCountsHitsAndMisses() {
        MainActivity menu = menu();
        tap(menu, "Random");
        RandomNumberFinder game = next(menu, RandomNumberFinder.class);
        GridView grid = game.findViewById(R.id.grid);
        String target = text(game, R.id.number_is);
        // The target is also spoken through TextToSpeech, after the prefix "Press number" and two
        // spaces.
        assertEquals("Press number  " + target, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        TextView cell = find(grid, target);
        // performItemClick goes through the grid's item listener, the same route a user's tap on
        // that cell takes.
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        assertEquals("1", text(game, R.id.correct));
        MediaPlayer hit = game.mp;

        // A second cell, 25, is tapped and counts as a miss.
        cell = find(grid, "25");
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        assertEquals("1", text(game, R.id.wrong));
        // After 1000 ms, the media length from AppTest, both the hit sound and the miss sound have
        // played through to END, and the miss has also vibrated for 500 ms.
        idleFor(1000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(hit).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(game.mp).getState());
        assertEquals(500, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void puzzleSectionOpensFromTheMathMenu() {
        MainActivity menu = menu();
        tap(menu, "Puzzles");
        assertEquals("Puzzles", next(menu, MenuActivity.class).getTitle().toString());
    }
}
