/*
 * Base class for the Robolectric tests, with static helpers that drive screens the way a user
 * does. A test starts an activity and drains the main looper, follows the intent a screen launched
 * into the next screen, finds visible text and taps its clickable ancestor, and answers a file
 * chooser with a file Uri. Fixture writers make zero-filled files and real multi-page PDFs. Each
 * test's changes under /storage are compared against a snapshot and deleted afterwards.
 */
package com.jalravia.games.pkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What every test shares: the host's media and permissions, and removal of what a test wrote. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The PDF hub's folder on emulated external storage; the dashboard test checks that it exists,
     * and My files lists what is placed in it.
     */
    static final String FOLDER = "/storage/emulated/0/Documents/PDFMAKER";
    private final Set<File> before = new HashSet<>();

    @Before
    public void host() {
        // Robolectric's MediaPlayer shadow needs media info to prepare a source; here every source
        // lasts 1000 ms and has no preparation delay, so sounds finish once the looper is idled
        // past that length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Async tasks run on the calling thread, so their results are in place by the time the
        // test checks them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The snapshot is taken before the test writes anything; removeWhatItMade deletes only the
        // paths that are not in it.
        before.addAll(tree(new File("/storage")));
    }

    @After
    public void removeWhatItMade() {
        List<File> made = tree(new File("/storage"));
        made.removeAll(before);
        // Reverse path order puts a folder's children before the folder itself, because
        // File.delete removes a directory only when it is empty.
        made.sort(Comparator.comparing(File::getPath).reversed());
        made.forEach(File::delete);
    }

    /**
     * Lists f and everything below it depth-first, or nothing when f does not exist.
     */
    private static List<File> tree(File f) {
        List<File> all = new ArrayList<>();
        if (!f.exists()) return all;
        all.add(f);
        File[] children = f.listFiles();
        if (children != null) for (File c : children) all.addAll(tree(c));
        return all;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and becoming visible; the idle
        // afterwards runs whatever those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that from started last, with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return start(screen, started);
    }

    /** The shown TextView (or Button) with exactly this text. */
    static TextView find(View root, String text) {
        // isShown skips text inside hidden tabs or gone containers, so a tap only lands on text a
        // user could see.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text as a user does: the nearest view around it that listens for clicks. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // Before this click, the loop climbs from the label to the first ancestor with a click
        // listener, such as the tile that holds a grid label.
        view.performClick();
    }

    /** A file of that many zero bytes, with its folders. */
    static void sized(File file, long length) throws Exception {
        file.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // setLength extends the new empty file, so it reads back as zeros without any bytes
            // being written.
            f.setLength(length);
        }
    }

    /** A real PDF of the given pages, each a different colour, written through PdfDocument. */
    static File pdf(File file, int pages) throws Exception {
        PdfDocument document = new PdfDocument();
        for (int i = 0; i < pages; i++) {
            // Each page is 200 x 300 and is numbered from 1.
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(200, 300, i + 1).create());
            Canvas canvas = page.getCanvas();
            // Page i is filled with rgb(60i, 100, 200): page 0 is rgb(0, 100, 200) and page 1 is
            // rgb(60, 100, 200).
            canvas.drawColor(Color.rgb(60 * i, 100, 200));
            document.finishPage(page);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
        }
        document.close();
        return file;
    }

    /** Hands a picked file back to the picker that activity started. */
    static void pick(Activity activity, File file) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The screen must have launched a chooser; its wrapped intent is not inspected, and only
        // the result comes back, as a file Uri.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }
}
