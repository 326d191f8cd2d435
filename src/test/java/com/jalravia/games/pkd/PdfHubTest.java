/*
 * Drives the PDF hub through Robolectric: the dashboard's tool tiles and their coin gate, the
 * rewarded-ad sheet that grants coins, the My files list with its open, share, path and delete
 * actions, the PDF and image viewers, and the store, share and privacy links in the bottom
 * navigation. Coins are kept by Appfunctions under the key "coins", and the helpers read and write
 * that key directly, so a test can set a balance and check what a tap spent. Most checks look at
 * the intent a tap started, and next() is used where the opened screen itself must be inspected.
 */
package com.jalravia.games.pkd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.jalravia.games.pkd.pdf.DisplayImageActivity;
import com.jalravia.games.pkd.pdf.MyFilesActivity;
import com.jalravia.games.pkd.pdf.PDFDisplayActivity;
import com.jalravia.games.pkd.pdf.PDF_Dashboard;
import com.jalravia.games.pkd.pdf.Removepages_Activity;
import com.jalravia.games.pkd.pdf.SplitPDF_Activity;
import com.jalravia.games.pkd.pdf.TXT_to_pdf_Activity;
import com.jalravia.games.pkd.pdf.Texttopdf;
import com.jalravia.games.pkd.pdf.intentPDF_to_images_Activity;
import com.jalravia.games.pkd.puzzal.MenuActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class PdfHubTest extends AppTest {
    /**
     * Dashboard tile labels, in the order the tests index them; the entries at indices 2 to 4 are
     * the crowned, coin-gated tools.
     */
    static final String[] TOOLS = {"Text to pdf", "TXT to pdf", "PDF to images", "Remove pages", "Split PDF", "Upgrade"};

    static PDF_Dashboard dashboard() {
        return start(PDF_Dashboard.class, new Intent(RuntimeEnvironment.getApplication(), PDF_Dashboard.class));
    }

    /**
     * Writes the balance straight into the app's key-value store under "coins", the same key the
     * dashboard spends from.
     */
    static void coins(String value) {
        new Appfunctions(RuntimeEnvironment.getApplication()).save("coins", value);
    }

    static String coins() {
        return new Appfunctions(RuntimeEnvironment.getApplication()).get_value("coins");
    }

    /** Whether the tile's crown shows. */
    static boolean crowned(Activity dashboard, String tool) {
        // The crown is looked up inside the label's parent, the tile, because every tile has its
        // own crownss view.
        View tile = (View) find(dashboard.getWindow().getDecorView(), tool).getParent();
        return tile.findViewById(R.id.crownss).getVisibility() == View.VISIBLE;
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void dashboardShowsItsToolsAndOpensEachOne() {
        PDF_Dashboard dashboard = dashboard();
        // Starting the dashboard creates the output folder.
        assertTrue(new File(FOLDER).isDirectory());
        // Only PDF to images, Remove pages and Split PDF are crowned; the two text tools and
        // Upgrade are not.
        for (int i = 0; i < TOOLS.length; i++) assertEquals(i >= 2 && i <= 4, crowned(dashboard, TOOLS[i]));
        BottomNavigationView nav = dashboard.findViewById(R.id.nav_view);
        assertEquals(4, nav.getMenu().size());

        // With 5 coins the three crowned tools open directly and spend one coin each, leaving 5 -
        // 3 = 2, as checked after the loop.
        coins("5");
        // Split PDF also starts Removepages_Activity, and every tool receives its own tile label
        // as the type_is extra.
        Class<?>[] opened = {Texttopdf.class, TXT_to_pdf_Activity.class, intentPDF_to_images_Activity.class,
                Removepages_Activity.class, Removepages_Activity.class};
        for (int i = 0; i < opened.length; i++) {
            tap(dashboard, TOOLS[i]);
            Intent intent = started(dashboard);
            assertEquals(opened[i].getName(), intent.getComponent().getClassName());
            assertEquals(TOOLS[i], intent.getStringExtra("type_is"));
        }
        assertEquals("2", coins());

        // The bottom links leave the hub: Puzzles opens the puzzle menu, and Math Game opens the
        // seeding screen.
        tap(dashboard, "Puzzles");
        assertEquals(MenuActivity.class.getName(), started(dashboard).getComponent().getClassName());
        tap(dashboard, "Math Game");
        assertEquals(ExamDataSetup.class.getName(), started(dashboard).getComponent().getClassName());
    }

    @Test
    public void rewardedAdUnlocksTheGatedTools() {
        PDF_Dashboard dashboard = dashboard();
        // With no coins, a crowned tile opens the watch-video sheet and starts no screen.
        tap(dashboard, "Remove pages");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNull(started(dashboard));

        sheet.findViewById(R.id.watch_video).performClick();
        idle();
        // With no ad filled, the load fails, a toast reports it, and the sheet stays open for
        // another try.
        assertEquals("Add loadng Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());

        // With a load filled ahead (3 here), watching closes the sheet and leaves a balance of 3.
        RewardedAd.fillNextLoad(3);
        sheet.findViewById(R.id.watch_video).performClick();
        idle();
        assertFalse(sheet.isShowing());
        assertEquals("3", coins());

        // The next crowned tap opens its screen and spends one coin: 3 - 1 = 2.
        tap(dashboard, "Remove pages");
        assertEquals(Removepages_Activity.class.getName(), started(dashboard).getComponent().getClassName());
        assertEquals("2", coins());
        // While coins remain, the crowns are hidden; Split PDF is the tile checked.
        assertFalse(crowned(dashboard, "Split PDF"));
    }

    @Test
    public void anAdPreloadedOnceConsentIsGatheredShowsAtOnce() {
        // The fill is set before the dashboard starts, so the load the dashboard makes on start
        // already holds an ad, and the watch tap grants coins with no idle in between.
        RewardedAd.fillNextLoad(2);
        PDF_Dashboard dashboard = dashboard();
        tap(dashboard, "Split PDF");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.watch_video).performClick();
        assertEquals("2", coins());
        assertFalse(sheet.isShowing());
        // The sheet is still the latest dialog, so the tap opened no further dialog.
        assertEquals(sheet, ShadowDialog.getLatestDialog());
    }

    /**
     * Chooses an item of the most recent popup by its title, calling the popup's click listener
     * directly; a title that no item has fails the test.
     */
    static void menu(String title) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void myFilesListsOpensSharesAndDeletes() throws Exception {
        PDF_Dashboard dashboard = dashboard();
        BottomNavigationView nav = dashboard.findViewById(R.id.nav_view);
        // Selecting the files item starts My files, and with the folder empty it shows the no-data
        // view.
        nav.setSelectedItemId(R.id.files);
        MyFilesActivity files = next(dashboard, MyFilesActivity.class);
        assertTrue(files.findViewById(R.id.no_data).isShown());

        File pdf = new File(FOLDER, "report.pdf");
        sized(pdf, 2048);
        // These files are made after the first visit, so a new visit is needed before they are
        // listed.
        sized(new File(FOLDER, "images/page.png"), 10);
        nav.setSelectedItemId(R.id.files);
        files = next(dashboard, MyFilesActivity.class);
        // The first tab lists report.pdf but not the PNG in the images subfolder.
        assertNull(find(files.getWindow().getDecorView(), "page.png"));
        // The detail line is the size in KB, "2 KB" for 2048 bytes, followed by the modified time
        // in this date format.
        assertTrue(find(files.getWindow().getDecorView(), "2 KB " + new java.text.SimpleDateFormat("MMM dd, yyyy hh:mm a").format(pdf.lastModified())) != null);
        tap(files, "report.pdf");
        assertEquals(pdf.getPath(), started(files).getStringExtra("filepath"));

        ((View) find(files.getWindow().getDecorView(), "report.pdf").getParent().getParent()).findViewById(R.id.menu_btn).performClick();
        // The row's overflow button, two levels above its name label, opens the popup that Share
        // is picked from; the started chooser wraps the send intent.
        menu("Share");
        Intent share = started(files).getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("application/pdf", share.getType());
        // The PDF is shared as a content Uri from the app's file provider, not as a raw path.
        assertEquals("content://com.jalravia.games.pkd.pdf/pdfmaker/report.pdf", streams.get(0).toString());
        menu("File path");
        // The path dialog joins its prefix text straight to the file's full path.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "All  files location is " + pdf.getPath()) != null);
        menu("Delete");
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete or share this item?", shadowOf(confirm).getMessage());
        // The confirm dialog offers delete or share, and its negative button is the one that
        // deletes.
        confirm.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(pdf.exists());
        // With the only PDF gone, the list falls back to the no-data view.
        assertTrue(files.findViewById(R.id.no_data).isShown());

        TabLayout tabs = files.findViewById(R.id.tabs);
        // The second tab lists images; tapping one sends its path as the "paths" extra that
        // DisplayImageActivity reads.
        tabs.getTabAt(1).select();
        idle();
        tap(files, "page.png");
        assertEquals(FOLDER + "/images/page.png", started(files).getStringExtra("paths"));
    }

    @Test
    public void pdfScreenIsTitledWithTheFileName() throws Exception {
        // A real two-page PDF, written through PdfDocument, so the viewer has actual pages to
        // count and draw.
        File pdf = pdf(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shown.pdf"), 2);
        PDFDisplayActivity screen = start(PDFDisplayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PDFDisplayActivity.class).putExtra("filepath", pdf.getPath()));
        assertEquals("shown.pdf", screen.getTitle().toString());
        PDFView view = screen.findViewById(R.id.pdfView);
        assertEquals(2, view.getPageCount());
        // the first page's colour, once the viewer's rendering thread has delivered it
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The viewer renders on its own thread, so the test idles the main looper, redraws the
        // view and samples a pixel every 50 ms for up to 10 s.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            idle();
            view.draw(new Canvas(shown));
            int pixel = shown.getPixel(view.getWidth() / 2, 20);
            // Page 1 is filled with rgb(0, 100, 200), and a pixel near the top centre within these
            // margins shows that page reached the view.
            if (Color.red(pixel) < 10 && Math.abs(Color.green(pixel) - 100) < 10 && Color.blue(pixel) > 190) return;
        }
        fail("the viewer drew no page");
    }

    @Test
    public void imageScreenShowsTheImage() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shown.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 30 x 20 PNG; once the screen shows it, only its width is checked.
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DisplayImageActivity screen = start(DisplayImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DisplayImageActivity.class).putExtra("paths", png.getPath()));
        assertEquals("shown.png", screen.getTitle().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imgs)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
    }

    @Test
    public void storeLinksShareAndPrivacy() {
        PDF_Dashboard dashboard = dashboard();
        BottomNavigationView nav = dashboard.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.More);
        // The More item opens a popup, and Rate us opens this package's store page through a
        // market link.
        menu("Rate us");
        assertEquals("market://details?id=com.jalravia.games.pkd", started(dashboard).getDataString());
        menu("Share");
        Intent chooser = started(dashboard);
        assertEquals("https://play.google.com/store/apps/details?id=com.jalravia.games.pkd",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        menu("Privacy policy");
        // Privacy policy opens a WebView screen that loads the activity's own privacy_url.
        PrivacyPolicy privacy = next(dashboard, PrivacyPolicy.class);
        assertEquals(privacy.privacy_url, shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webs)).getLastLoadedUrl());

        nav.setSelectedItemId(R.id.navigation_dashboard);
        // The dashboard navigation item opens a market search for the publisher.
        assertTrue(started(dashboard).getDataString().startsWith("market://search?q=pub:"));
        // Upgrade and the PRO button lead to the same market page of the pro app.
        tap(dashboard, "Upgrade");
        assertEquals("market://details?id=com.texttopdf.converter.app.pro", started(dashboard).getDataString());
        tap(dashboard, "PRO");
        assertEquals("market://details?id=com.texttopdf.converter.app.pro", started(dashboard).getDataString());
    }

    @Test
    public void storeLinksFallBackToTheWebThenToAToast() {
        PDF_Dashboard dashboard = dashboard();
        // checkActivities makes startActivity throw when no activity resolves an intent; only the
        // web store link is made resolvable, so the market link for Upgrade falls back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.texttopdf.converter.app.pro"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        tap(dashboard, "Upgrade");
        assertEquals(web.getDataString(), started(dashboard).getDataString());

        ((BottomNavigationView) dashboard.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        // Nothing resolves the publisher search here, so the toast is shown.
        assertEquals("Could not open Android Google PlayStore, please install the Google play app.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splitScreenOpensWithItsBanner() {
        SplitPDF_Activity screen = start(SplitPDF_Activity.class, new Intent(RuntimeEnvironment.getApplication(), SplitPDF_Activity.class));
        // The split screen carries an AdView banner and hides the action bar.
        assertTrue(screen.findViewById(R.id.adView) instanceof com.google.android.gms.ads.AdView);
        assertFalse(screen.getSupportActionBar().isShowing());
    }
}
