/*
 * Drives the PDF tool screens end to end under Robolectric and checks the files they write with
 * PDFBox. Each test starts a screen with tool(), fills in or picks its input, taps buttons by
 * their labels and runs posted work with idle(). It then reads the written path from the
 * SuccessActivity that follows, through success(). pages() and red() reopen that output, so a test
 * can tell which source pages survived and in what order.
 */
package com.jalravia.games.pkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalravia.games.pkd.pdf.ModifitorActivity;
import com.jalravia.games.pkd.pdf.Removepages_Activity;
import com.jalravia.games.pkd.pdf.SuccessActivity;
import com.jalravia.games.pkd.pdf.TXT_to_pdf_Activity;
import com.jalravia.games.pkd.pdf.Texttopdf;
import com.jalravia.games.pkd.pdf.intentPDF_to_images_Activity;

import java.io.File;
import java.nio.file.Files;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PdfToolsTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every screen gets the same intent: the target class plus the tool name under "type_is",
     * which picked() later expects to see as the screen's title.
     */
    static Intent tool(Class<?> screen, String type) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("type_is", type);
    }

    static int pages(File pdf) throws Exception {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            return document.getNumberOfPages();
        }
    }

    /** The red of a page's middle: the test PDFs' pages differ in it (0, 60, 120, ...). */
    static int red(File pdf, int page) throws Exception {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            java.awt.image.BufferedImage image = new PDFRenderer(document).renderImage(page);
            // getRGB packs ARGB into one int, and shifting by 16 then masking with 0xff keeps the
            // red byte, so 0xFF3C0000 gives 0x3C, which is 60.
            return (image.getRGB(image.getWidth() / 2, image.getHeight() / 2) >> 16) & 0xff;
        }
    }

    /** The path SuccessActivity shows once the screen before it is done. */
    static File success(android.app.Activity from) {
        TextView shown = next(from, SuccessActivity.class).findViewById(R.id.file_path);
        // The label holds the prefix "File path is :-" and then the path, so removing the prefix
        // leaves the path; changing that wording breaks every test here.
        return new File(shown.getText().toString().replace("File path is :-", ""));
    }

    @Test
    public void textToPdfWritesThePdfThatSuccessShows() throws Exception {
        Texttopdf screen = start(Texttopdf.class, tool(Texttopdf.class, "Text to pdf"));
        ((EditText) screen.findViewById(R.id.box)).setText("Title");
        ((EditText) screen.findViewById(R.id.details)).setText("   ");
        tap(screen, "Convert to PDF");
        // Details of only whitespace count as empty, so three spaces are rejected the same as no
        // text.
        assertEquals("Please enter title and description", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.details)).setText("Some words");
        WebView webs = screen.findViewById(R.id.webs);
        // Robolectric does not fire a WebView's client callbacks by itself, so they are fired here
        // to mark the page as loaded before the convert tap.
        shadowOf(webs).performSuccessfulPageLoadClientCallbacks();
        tap(screen, "Convert to PDF");
        idle();
        // The HTML handed to the WebView puts the title in an h2 heading, directly followed by the
        // details.
        assertTrue(shadowOf(webs).getLastLoadDataWithBaseURL().data.contains("<h2>Title</h2>Some words"));
        File written = success(screen);
        assertTrue(written.getPath().startsWith(FOLDER + "/"));
        assertEquals(1, pages(written));
    }

    @Test
    public void txtToPdfShowsTheTextRestyledAndWritesIt() throws Exception {
        TXT_to_pdf_Activity screen = start(TXT_to_pdf_Activity.class, tool(TXT_to_pdf_Activity.class, "TXT to pdf"));
        tap(screen, "Convert to PDF");
        assertEquals("Please select txt file", ShadowToast.getTextOfLatestToast());

        File txt = tmp.newFile("notes.txt");
        Files.writeString(txt.toPath(), "a < b & c\nnext line");
        tap(screen, "Select txt file");
        pick(screen, txt);
        TextView label = screen.findViewById(R.id.select_file);
        // The pick is copied under its own name into the app's external "pdftemps" folder, and the
        // label shows the copy's path, not the source's.
        assertEquals(new File(screen.getExternalFilesDir("pdftemps"), "notes.txt").getPath(), label.getText().toString());
        WebView webs = screen.findViewById(R.id.webs);
        // The text is HTML-escaped and its newlines become <br>, so "a < b & c\nnext line" shows
        // as literal characters on two lines.
        assertTrue(shadowOf(webs).getLastLoadDataWithBaseURL().data.contains("a &lt; b &amp; c<br>next line"));

        tap(screen, "Font size");
        AlertDialog sizes = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing list index 5 and confirming must give a 20px font; the colour dialog, confirmed
        // with its default choice, must give #FFFF00.
        shadowOf(sizes).clickOnItem(5);
        sizes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tap(screen, "Text color");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        String page = shadowOf(webs).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("font-size: 20px") && page.contains("color: #FFFF00"));

        tap(screen, "Convert to PDF");
        File written = success(screen);
        assertTrue(written.getPath().startsWith(FOLDER + "/"));
        assertEquals(1, pages(written));
    }

    @Test
    public void pdfToImagesRendersEveryPage() throws Exception {
        intentPDF_to_images_Activity screen = start(intentPDF_to_images_Activity.class,
                tool(intentPDF_to_images_Activity.class, "PDF to images"));
        tap(screen, "Start");
        assertEquals("Please select a valid pdf file", ShadowToast.getTextOfLatestToast());

        tap(screen, "Select pdf file");
        pick(screen, pdf(tmp.newFile("three.pdf"), 3));
        tap(screen, "Start");
        idle();
        File prefix = success(screen);
        for (int i = 0; i < 3; i++) {
            // Success shows a name prefix, not a file; page i is written as prefix + "_image" + i
            // + ".jpg", counting from 0.
            File image = new File(prefix.getPath() + "_image" + i + ".jpg");
            assertTrue(image.getPath(), image.length() > 0);
        }
        // A three-page PDF yields exactly indexes 0 to 2, with no fourth image.
        assertFalse(new File(prefix.getPath() + "_image3.jpg").exists());
    }

    /** Picks the PDF in Removepages_Activity and starts. */
    static Removepages_Activity picked(String type, File pdf) {
        Removepages_Activity screen = start(Removepages_Activity.class, tool(Removepages_Activity.class, type));
        assertEquals(type, ((TextView) screen.findViewById(R.id.ttllss)).getText().toString());
        tap(screen, "Select pdf file");
        pick(screen, pdf);
        tap(screen, "Start");
        idle();
        return screen;
    }

    /** Picks a 3-page PDF in Removepages_Activity and starts, which opens the page grid. */
    ModifitorActivity pages(String type) throws Exception {
        // The pages are told apart by colour: page i of this file is expected to read red 60 * i.
        return next(picked(type, pdf(tmp.newFile("three.pdf"), 3)), ModifitorActivity.class);
    }

    @Test
    public void removePagesWritesThePagesLeft() throws Exception {
        File unreadable = tmp.newFile("second-page-empty.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(new PDRectangle(200, 300)));
            // The zero-by-zero second page makes conversion fail, which must give a toast and
            // start no activity.
            document.addPage(new PDPage(new PDRectangle(0, 0)));
            document.save(unreadable);
        }
        assertNull(shadowOf(picked("Remove pages", unreadable)).getNextStartedActivity());
        assertEquals("Could not convert this pdf file", ShadowToast.getTextOfLatestToast());

        ModifitorActivity grid = pages("Remove pages");
        // The "pdf_imags_path" extra is only a folder name; the page images sit under
        // FOLDER/images, one per page, so three pages give three files.
        String images = FOLDER + "/images/" + grid.getIntent().getStringExtra("pdf_imags_path");
        assertEquals(3, new File(images).list().length);
        // The label's parent is the page cell, so the delete button found from it belongs to page
        // 2.
        View page2 = (View) find(grid.getWindow().getDecorView(), "Page 2").getParent();
        page2.findViewById(R.id.delete).performClick();
        idle();
        // Labels are renumbered after a delete, so the old page 3 now reads "Page 2" and no "Page
        // 3" is left.
        assertTrue(find(grid.getWindow().getDecorView(), "Page 3") == null);

        File taken = new File(FOLDER, new File(images).getName() + "_.pdf");
        // A directory at the output path makes writing fail, which must toast, start nothing and
        // keep the page images for a retry.
        taken.mkdirs();
        tap(grid, "Start");
        idle();
        assertEquals("Could not write the pdf file", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals(3, new File(images).list().length);
        taken.delete();

        tap(grid, "Start");
        idle();
        File written = success(grid);
        // The output is named after the image folder with "_.pdf" appended, at FOLDER's top level.
        assertEquals(new File(images).getName() + "_.pdf", written.getName());
        assertEquals(2, pages(written));
        assertEquals(0, red(written, 0));
        // Red 0 then 120 shows that pages 1 and 3 were kept, in order, and page 2 was dropped.
        assertEquals(120, red(written, 1));
        // The image folder is removed after success without the test waiting for it, so this polls
        // up to 50 times 100 ms, which is 5 seconds, before asserting it is gone.
        for (int i = 0; i < 50 && new File(images).exists(); i++) Thread.sleep(100);
        assertFalse(new File(images).exists());
    }

    @Test
    public void splitPdfWritesOnePdfAPage() throws Exception {
        ModifitorActivity grid = pages("Split PDF");
        String name = grid.getIntent().getStringExtra("pdf_imags_path");
        // In split mode there is no delete button to show, so every page is written out.
        assertFalse(grid.findViewById(R.id.delete).isShown());
        tap(grid, "Start");
        idle();
        File last = success(grid);
        // The path shown is the last page written, inside FOLDER/split.
        assertEquals(FOLDER + "/split", last.getParent());
        for (int i = 0; i < 3; i++) {
            // Page i goes to "<name>_<i>.pdf", counting from 0, and red 60 * i confirms that it
            // holds source page i.
            File page = new File(FOLDER + "/split/" + name + "_" + i + ".pdf");
            assertEquals(1, pages(page));
            assertEquals(60 * i, red(page, 0));
        }
    }
}
