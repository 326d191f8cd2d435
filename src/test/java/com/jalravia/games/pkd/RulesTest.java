/*
 * Checks the app's rules apart from the PDF output: the arithmetic question models, the quiz
 * table, the coin floor, the My Files list, unreadable picks and the media permission gate. Each
 * test builds its own data, such as rows, preferences or sized files, then asserts through the
 * public calls or the screen's views. The screen tests use the inherited start, tap, pick and idle
 * helpers and the shared FOLDER.
 */
package com.jalravia.games.pkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravia.games.pkd.pdf.MyFilesActivity;
import com.jalravia.games.pkd.pdf.PDF_Dashboard;
import com.jalravia.games.pkd.pdf.Removepages_Activity;
import com.jalravia.games.pkd.pdf.intentPDF_to_images_Activity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends AppTest {

    @Test
    public void everyQuestionHasFourDifferentOptionsWithItsAnswer() {
        AddtionHolder add = new AddtionHolder();
        SubtractionModal minus = new SubtractionModal();
        MultipleModal multiple = new MultipleModal();
        DivisionModal divide = new DivisionModal();
        // 500 rounds sample many random draws; each model is called in the order number_1,
        // number_2, then Answer and option_list.
        for (int i = 0; i < 500; i++) {
            add.number_1();
            add.number_2();
            check(String.valueOf(add.Answer()), add.option_list());
            int a = minus.number_1(), b = minus.number_2();
            assertEquals(a - b, minus.Answer());
            // Subtraction must never give a negative answer, so number_2 is expected never to
            // exceed number_1.
            assertTrue(minus.Answer() >= 0);
            check(String.valueOf(minus.Answer()), minus.option_list());
            multiple.number_1();
            multiple.number_2();
            check(String.valueOf(multiple.Answer()), multiple.option_list());
            divide.number_1();
            divide.number_2();
            check(String.valueOf(divide.Answer()), divide.option_list());
        }
    }

    private static void check(String answer, ArrayList<String> options) {
        // The set built from the options must hold four distinct values with the answer among
        // them; on failure the message prints the whole list.
        assertEquals(options.toString(), 4, new HashSet<>(options).size());
        assertTrue(answer + " in " + options, options.contains(answer));
    }

    @Test
    public void answeredRowsLeaveTheQuizAndCountTowardTheLevel() {
        Dbadopter dbadopter = new Dbadopter(RuntimeEnvironment.getApplication()).open();
        // The last two arguments are type and level; column 12 of a row read back holds that
        // level.
        long first = dbadopter.insert_data_list("1 + 1 = ?", "2", "2", "3", "4", "5", "Add", "1");
        dbadopter.insert_data_list("2 + 2 = ?", "4", "4", "5", "6", "7", "Add", "2");
        dbadopter.insert_data_list("3 - 1 = ?", "2", "2", "3", "4", "5", "Minus", "1");
        // Before any answer, the level-1 count for "Add" is 1.
        assertEquals(1, dbadopter.get_level_remain_count("Add", "1"));
        Cursor all = dbadopter.getAllcategories();
        assertEquals(3, all.getCount());
        all.close();

        // update_sts marks the row `first` with user_answer 3, ttl_correct 0 and wrong 1, as the
        // raw query below confirms.
        dbadopter.update_sts(String.valueOf(first), "3", "0", "1", "0");
        // Answered rows drop out of getrecord_withtype, so only the 2 + 2 row is left for "Add".
        Cursor row = dbadopter.getrecord_withtype("Add");
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("2 + 2 = ?", row.getString(1));
        assertEquals("2", row.getString(12));
        row.close();
        // After the answer, get_level("Add") reports "2" and the Add level-1 count grows from 1 to
        // 2, while the Minus count stays at 1.
        assertEquals("2", dbadopter.get_level("Add"));
        assertEquals(2, dbadopter.get_level_remain_count("Add", "1"));
        assertEquals(1, dbadopter.get_level_remain_count("Minus", "1"));
        // Dbadopter.db is a static handle, read directly here to check the stored columns.
        Cursor answered = Dbadopter.db.rawQuery("select user_answer, ttl_correct, wrong from Math_tbl where _id = ?", new String[]{String.valueOf(first)});
        answered.moveToFirst();
        assertEquals("3 0 1", answered.getString(0) + " " + answered.getString(1) + " " + answered.getString(2));
        answered.close();
        dbadopter.close();
    }

    @Test
    public void coinsNeverGoBelowZero() {
        Appfunctions appfunctions = new Appfunctions(RuntimeEnvironment.getApplication());
        // update_coins leaves coins at "0" whether they start at zero or at a negative value.
        appfunctions.save("coins", "0");
        appfunctions.update_coins();
        assertEquals("0", appfunctions.get_value("coins"));
        appfunctions.save("coins", "-4");
        appfunctions.update_coins();
        assertEquals("0", appfunctions.get_value("coins"));
    }

    private static List<String> rows(MyFilesActivity files) {
        ListView list = files.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.names), size = list.getChildAt(i).findViewById(R.id.pts);
            // Joins the first two space-separated parts of the size text, so a number, a space and
            // a unit become number plus unit; a label with fewer than two parts throws here.
            rows.add(name.getText() + " " + size.getText().toString().split(" ")[0] + size.getText().toString().split(" ")[1]);
        }
        // Sorting makes the check independent of the adapter's order; only the list's laid-out
        // children are counted.
        rows.sort(null);
        return rows;
    }

    @Test
    public void myFilesSizesAndFilters() throws Exception {
        sized(new File(FOLDER, "small.pdf"), 500);
        // Sizes map to labels this way: 500 bytes shows 500B, 1024 shows 1KB, and 3 * 1048576 + 5
        // shows 3MB with the remainder dropped.
        sized(new File(FOLDER, "big.pdf"), 3 * 1048576 + 5);
        sized(new File(FOLDER, "old.pdf.bak"), 1024);
        sized(new File(FOLDER, "notes.txt"), 10);
        sized(new File(FOLDER, "images/a.png"), 10);
        sized(new File(FOLDER, "images/b.jpg"), 10);
        sized(new File(FOLDER, "images/c.gif"), 10);
        MyFilesActivity files = start(MyFilesActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFilesActivity.class));
        // The first tab lists old.pdf.bak with the PDFs but leaves out notes.txt and everything
        // under images.
        assertEquals(List.of("big.pdf 3MB", "old.pdf.bak 1KB", "small.pdf 500B"), rows(files));
        ((com.google.android.material.tabs.TabLayout) files.findViewById(R.id.tabs)).getTabAt(1).select();
        idle();
        // The second tab lists a.png and b.jpg but not c.gif.
        assertEquals(List.of("a.png 10B", "b.jpg 10B"), rows(files));
    }

    @Test
    public void aPickThatCannotBeReadIsNotConverted() throws Exception {
        Removepages_Activity remove = start(Removepages_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Removepages_Activity.class).putExtra("type_is", "Remove pages"));
        tap(remove, "Select pdf file");
        Intent chooser = shadowOf(remove).getNextStartedActivity();
        Uri unreadable = Uri.parse("content://nowhere/missing.pdf");
        // The registered stream throws on its first read, so copying the picked document fails.
        shadowOf(remove.getContentResolver()).registerInputStreamSupplier(unreadable, () -> new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("gone");
            }
        });
        shadowOf(remove).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(unreadable));
        idle();
        // A failed copy leaves the label empty, and Start keeps rejecting the pick.
        assertEquals("", ((TextView) remove.findViewById(R.id.select_lbl)).getText().toString());
        tap(remove, "Start");
        assertEquals("Please select a valid pdf file", ShadowToast.getTextOfLatestToast());

        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.pdf");
        // Plain text under a .pdf name must fail conversion, and no next screen opens.
        Files.writeString(broken.toPath(), "not a pdf");
        intentPDF_to_images_Activity images = start(intentPDF_to_images_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), intentPDF_to_images_Activity.class));
        tap(images, "Select pdf file");
        pick(images, broken);
        tap(images, "Start");
        idle();
        assertNull(shadowOf(images).getNextStartedActivity());
    }

    @Test
    public void toolsWaitForTheMediaPermission() {
        // With READ_MEDIA_IMAGES denied, tapping a tool must request the permission instead of
        // opening the tool.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        new Appfunctions(RuntimeEnvironment.getApplication()).save("coins", "0");
        PDF_Dashboard dashboard = start(PDF_Dashboard.class, new Intent(RuntimeEnvironment.getApplication(), PDF_Dashboard.class));
        tap(dashboard, "Text to pdf");
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dashboard).getNextStartedActivity().getAction());
        // The permission request is the only thing started; the tool screen waits for the grant.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(dashboard).getLastRequestedPermission().requestedPermissions[0]);
        dashboard.onRequestPermissionsResult(123, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
    }
}
