/*
 * Shows the app's main screen: a grid of PDF tool tiles, a bottom navigation bar, footer links and
 * a button for another app. It also gates three tools behind a stored coin count and lets the user
 * earn coins by watching a rewarded ad. Each screen launch first checks the storage or media read
 * permission for the running API level and requests it if missing. Ad work starts in onCreate
 * through ad_loads, which gathers consent and then initializes the ads SDK once to preload an ad.
 * load_sheets, showRewardedVideo and the load callbacks share the cached rewardedAd and the closed
 * flag, and the reward listener writes the coins value that the tiles read back.
 */
package com.jalravia.games.pkd.pdf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalravia.games.pkd.Appfunctions;
import com.jalravia.games.pkd.ExamDataSetup;
import com.jalravia.games.pkd.GoogleMobileAdsConsentManager;
import com.jalravia.games.pkd.PrivacyPolicy;
import com.jalravia.games.pkd.R;
import com.jalravia.games.pkd.puzzal.MenuActivity;
import com.myhubpub.Apps;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

public class PDF_Dashboard extends BaseActivity {
    /**
     * Tile models, filled once in onCreate and handed by reference to the Custom adapter. Their
     * order sets the positions that getView checks for crowns.
     */
    List<ListModal> list = new ArrayList<>();

    /**
     * Used for every permission request here, so onRequestPermissionsResult can tell these apart
     * from requests made elsewhere.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private static final String TAG = "MainActivity";

    /**
     * Assigned in ad_loads during onCreate, before any ad can load, so the dismissal callback in
     * showRewardedVideo finds it set.
     */
    @Nullable
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    /**
     * Shared by both load paths, loadRewardedAd and loadRewardedAd_with_progress.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * True once the ad has shown or been dismissed, and false after a failed show. The reward
     * listener saves coins only while it is true.
     */
    boolean closed;
    /**
     * The one cached ad. Null means none is ready. Both load methods start a request only while it
     * is null, and it is cleared after dismissal or a failed show so the same ad is not shown
     * twice.
     */
    @Nullable
    private RewardedAd rewardedAd;
    boolean isLoading;
        // Use an atomic boolean to ensure mobile ads is only initialized once.
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
                    /**
                     * Returning true marks the tapped item as selected. Home returns true without
                     * acting because this screen is already home.
                     */
                    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            return true;
                        case R.id.navigation_dashboard:
                            open_developer_page();
                            return true;
                        case R.id.files:
                            // Goes through intent(), so the files screen opens only when the read
                            // permission is already held.
                            intent(MyFilesActivity.class);
                            return true;
                        case R.id.More:
                            // Anchors the popup to the bottom-bar view that carries the More id.
                            showPopupMenu(findViewById(R.id.More));
                            return true;
                    }
                    // Unknown ids return false, which leaves the current selection unchanged.
                    return false;
                }
            };

    /**
     * Starts act if the read permission is granted, otherwise requests it. After a grant nothing
     * is started, since onRequestPermissionsResult launches nothing, so the user taps again.
     */
    void intent(Class<?> act)
    {
        // From API 33 (TIRAMISU) image access is covered by READ_MEDIA_IMAGES rather than the
        // storage permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int hasReadMediaPermission = ContextCompat.checkSelfPermission(PDF_Dashboard.this, Manifest.permission.READ_MEDIA_IMAGES);

            // The grant check and the request check are separate ifs on the same permission, so
            // exactly one of them runs.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)== PackageManager.PERMISSION_GRANTED ) {
                Intent intent = new Intent(PDF_Dashboard.this, act);
                startActivity(intent);
            }
            if (hasReadMediaPermission != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES},REQUEST_CODE_ASK_PERMISSIONS);
            }

        }
        else
         {
            // Below API 33 only READ_EXTERNAL_STORAGE decides whether the screen opens.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                 Intent intent = new Intent(PDF_Dashboard.this, act);
                 startActivity(intent);
             }
            int hasReadStoragePermission = ContextCompat.checkSelfPermission(PDF_Dashboard.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(PDF_Dashboard.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Requests only when both read and write are missing. With read granted and write
            // missing, the activity has already started above and no request is made.
            if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED && hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
            }
         }

    }


    /**
     * Fixed absolute folder on primary shared storage, created by create() during onCreate.
     */
    String folder_path="/storage/emulated/0/Documents/PDFMAKER";
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first result is examined. In both request arrays used here that is the
                // read permission (READ_MEDIA_IMAGES or READ_EXTERNAL_STORAGE). A grant does
                // nothing further, and a denial only shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                } else {
                    // Permission Denied
                    Toast.makeText(PDF_Dashboard.this, "Permission Denied", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                // Codes this class did not issue go to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    // Function to show the popup menu
    private void showPopupMenu(View view) {
        // The popup is anchored to the given view and filled from the dashboard_more_menu
        // resource.
        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.dashboard_more_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Rate and feedback both go to feedback(), which opens this app's store
                    // listing.
                    case R.id.rate:
                        feedback();
                        return true;
                    case R.id.share:
                        share();
                        return true;
                    case R.id.feedback:
                        feedback();
                        return true;
                    case R.id.privacy:
                        // Privacy opens without any permission check, unlike the storage-backed
                        // screens.
                        Intent intent = new Intent(PDF_Dashboard.this, PrivacyPolicy.class);
                         startActivity(intent);
                        return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }
    /**
     * Tries the market: scheme for this package first. If no app handles it,
     * ActivityNotFoundException triggers the web URL for the same package instead.
     */
    public void feedback()
    {
        String thisApppackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + thisApppackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + thisApppackageName)));
        }
    }
    /**
     * Same two-step pattern as feedback(), but through MyStartActivity, so a failure of both URIs
     * ends in a toast instead of an exception.
     */
    private void open_developer_page()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        String DeveloperStoreURI = "market://search?q=pub:"+"Example Developer";
        intent.setData(Uri.parse(DeveloperStoreURI));
        boolean ivReturn = MyStartActivity(intent);
        if (!ivReturn)
        {
            String DeveloperStorePcURI = "https://play.google.com/store/apps/dev?id=0000000000000000000";
            intent.setData(Uri.parse(DeveloperStorePcURI));
            ivReturn = MyStartActivity(intent);
            if (!ivReturn) {
                Toast.makeText(this, "Could not open Android Google PlayStore, please install the Google play app.",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true if an activity accepted the intent, and false only when none could handle it.
     * Other exceptions are not caught here.
     */
    public boolean MyStartActivity(Intent aIntent)
    {
        try
        {
            startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            return false;
        }
    }
        /**
         * Sends the store link as plain text through a chooser titled with the app name, so the
         * user picks a target each time.
         */
        void share()
        {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id="+getPackageName());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.app_name)));
        }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById below, or the lookups would find
        // nothing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_dashboard);
       // The button passes a fixed package name to Apps.open_app_on_play_store; the Upgrade tile
       // does the same.
       AppCompatButton btn =  findViewById(R.id.pro_version);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Apps p = new Apps(PDF_Dashboard.this);
                p.open_app_on_play_store("com.texttopdf.converter.app.pro");
            }
        });
        getSupportActionBar().hide();
        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        GridViewWithHeaderAndFooter list_views = findViewById(R.id.list);

        // Resulting positions: 0 Text to pdf, 1 TXT to pdf, 2 PDF to images, 3 Remove pages, 4
        // Split PDF, 5 Upgrade. getView shows crowns by position 2–4, while clicks dispatch by
        // name. Reordering this list means updating that position check too.
        list.add(new ListModal(R.drawable.txtxtxt,"Text to pdf"));
        list.add(new ListModal(R.drawable.txtxtxt,"TXT to pdf"));
        list.add(new ListModal(R.drawable.pdfto_img,"PDF to images"));
        list.add(new ListModal(R.drawable.remoessss,"Remove pages"));
        list.add(new ListModal(R.drawable.splits,"Split PDF"));
        list.add(new ListModal(R.drawable.dimonds,"Upgrade"));
        // Inflated with no parent, so the root's layout_* attributes are not applied. The footer
        // is added before setAdapter is called.
        View footers = getLayoutInflater().inflate(R.layout.footers, null);
        list_views.addFooterView(footers);
        LinearLayout plz_llts = footers.findViewById(R.id.plz_llts);
        LinearLayout math_llts = footers.findViewById(R.id.math_llts);

        // Both footer rows go through intent(), so they share the same permission gate as the
        // files tab.
        plz_llts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    intent(MenuActivity.class);

            }
        });
        math_llts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    intent(ExamDataSetup.class);

            }
        });
        Custom custom = new Custom(PDF_Dashboard.this,list);
        list_views.setAdapter(custom);
        // create() prepares the output folder before ad_loads starts consent and ad work.
        create();
        ad_loads();

    }
    /**
     * Parses the value stored under "coins" on every call. A null or non-numeric stored value
     * makes Integer.parseInt throw NumberFormatException. It is called once per gated tile in each
     * getView and again on each gated click.
     */
    public int coins_counts()
    {
        Appfunctions ap = new Appfunctions(PDF_Dashboard.this);
        return Integer.parseInt(ap.get_value("coins"));
    }
    /**
     * Grid adapter that draws each tile, shows or hides its crown, and routes clicks by tile name.
     */
    private class Custom extends BaseAdapter
    {
        List<ListModal> list;
        Context ctx;
        LayoutInflater inflater;

        public Custom(PDF_Dashboard pdf_dashboard, List<ListModal> list) {
            // Keeps the caller's list reference, so it shares the activity's list object.
            this.list = list;
            this.ctx = pdf_dashboard;
            inflater =(LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Returns the boxed position, not the ListModal. Code needing the model must index list
         * directly.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            // Inflates a fresh view on every call and picks a new random color. A tile's color
            // therefore changes each time the grid rebinds it, for example after invalidateViews.
            View v = inflater.inflate(R.layout.grid_bgs,null);
            TextView number = v.findViewById(R.id.number);
            ImageView imgs = v.findViewById(R.id.imgs);
            LinearLayout llts = v.findViewById(R.id.llts);
            ImageView crowns = v.findViewById(R.id.crownss);
            imgs.setImageResource(list.get(pos).icons);
            number.setText(list.get(pos).name);
            draws(llts,generateRandomColor());

            // Positions 2–4 are the coin-gated tools. Their crown shows only while the stored
            // count is exactly 0.
            if(pos ==2 || pos ==3 || pos == 4)
            {
                if(coins_counts() ==0)
                {
                    crowns.setVisibility(View.VISIBLE);
                }
                else {
                    crowns.setVisibility(View.GONE);
                }
            }
            else {
                crowns.setVisibility(View.GONE);
            }

            // pos is captured by the listener, and the name comparison ignores case. Changing a
            // tile's text in onCreate without changing it here would stop that tile from
            // responding.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (list.get(pos).name.equalsIgnoreCase("Upgrade")) {
                        Apps p = new Apps(PDF_Dashboard.this);
                        p.open_app_on_play_store("com.texttopdf.converter.app.pro");
                    }
                    else if (list.get(pos).name.equalsIgnoreCase("TXT to pdf"))
                    {
                        intent_caller(TXT_to_pdf_Activity.class,list.get(pos).name);
                    }
                    else  if (list.get(pos).name.equalsIgnoreCase("Text to pdf")) {

                        intent_caller(Texttopdf.class,list.get(pos).name);
                    }
                    else  if (list.get(pos).name.equalsIgnoreCase("PDF to images")) {
                        // Gated pattern: with zero coins the ad sheet is offered instead.
                        // Otherwise update_coins runs before the screen is launched through
                        // intent_caller.
                        if(coins_counts() ==0) {
                            // The empty string is only carried through to handle() after the ad is
                            // dismissed.
                            load_sheets("");
                        }
                        else {
                            new Appfunctions(PDF_Dashboard.this).update_coins();
                            intent_caller(intentPDF_to_images_Activity.class, list.get(pos).name);
                        }
                    }
                    else  if (list.get(pos).name.equalsIgnoreCase("Remove pages")) {
                        if(coins_counts() ==0) {
                            load_sheets("");
                        }
                        else {
                            new Appfunctions(PDF_Dashboard.this).update_coins();
                            intent_caller(Removepages_Activity.class, list.get(pos).name);
                        }
                    }
                    else  if (list.get(pos).name.equalsIgnoreCase("Split PDF")) {
                        if(coins_counts() ==0) {
                            load_sheets("");
                        }
                        else {
                            new Appfunctions(PDF_Dashboard.this).update_coins();
                            intent_caller(Removepages_Activity.class, list.get(pos).name);
                        }
                    }


                }
            });
            return v;
        }
    }
    /**
     * Gives the tile container an oval background filled with the given "#RRGGBB" color, which
     * Color.parseColor accepts.
     */
    void draws(LinearLayout linearLayout,String color)
    {

        // Create a GradientDrawable programmatically
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(Color.parseColor(color)); // Set your desired color
        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shape.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM); // Set your desired orientation
        shape.setCornerRadius(20); // Set your desired corner radius
// Set the GradientDrawable as the background for the LinearLayout
        linearLayout.setBackground(shape);
    }
    /**
     * Rejection sampling: draws channels in 0–255 until the color passes isTooLight. Example:
     * (200, 50, 50) gives a luminance of about 0.321, so it is accepted and returned as "#C83232".
     * Each call creates a new Random.
     */
    public static String generateRandomColor() {
        // Generate random RGB values
        Random random = new Random();
        int red = random.nextInt(256);
        int green = random.nextInt(256);
        int blue = random.nextInt(256);

        // Avoid choosing light colors
        while (isTooLight(red, green, blue)) {
            red = random.nextInt(256);
            green = random.nextInt(256);
            blue = random.nextInt(256);
        }

        // Format RGB values into hexadecimal color code
        return String.format("#%02X%02X%02X", red, green, blue);
    }
    // Helper method to determine if a color is too light
    private static boolean isTooLight(int red, int green, int blue) {
        // Colors strictly above this normalized luminance are rejected. Pure green (0,255,0) gives
        // 0.7152 and is rejected, while pure red gives 0.2126 and is kept.
        double threshold = 0.7; // Adjust the threshold as needed
        // Rec. 709 luma weights applied to the 0–255 channels, divided by 255 to give a 0–1 scale.
        // White gives 1.0.
        double luminance = (0.2126 * red + 0.7152 * green + 0.0722 * blue) / 255;
        return luminance > threshold;
    }

    /**
     * Receives the string given to load_sheets once the rewarded ad is dismissed.
     */
    void handle(String from)
    {
    }
    /**
     * Like intent(), but adds the tile name as the "type_is" extra. The else-if means each call
     * either launches or requests, never both.
     */
    void intent_caller(Class<?> act, String type)
    {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (ContextCompat.checkSelfPermission(PDF_Dashboard.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED ) {
                Intent intent = new Intent(PDF_Dashboard.this,act);
                intent.putExtra("type_is",type);
                startActivity(intent);
            }
            else if(ContextCompat.checkSelfPermission(PDF_Dashboard.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES},REQUEST_CODE_ASK_PERMISSIONS);
            }

        }
        else
        {

            if (ContextCompat.checkSelfPermission(PDF_Dashboard.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {
                Intent intent = new Intent(PDF_Dashboard.this,act);
                intent.putExtra("type_is",type);
                startActivity(intent);
            }
            else {
                int hasReadStoragePermission = ContextCompat.checkSelfPermission(PDF_Dashboard.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int hasWriteStoragePermission = ContextCompat.checkSelfPermission(PDF_Dashboard.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // As in intent(), the request is made only when both read and write are missing.
                // If only read is missing and write is granted, nothing happens.
                if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED && hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED)
                {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
                }
            }

        }
    }
    void create()
    {
        // getExternalFilesDir creates the app-specific "/pdf/" directory if needed as a side
        // effect of the call.
        File directory =getExternalFilesDir("/pdf/");
        File actual = new File(folder_path);
        // mkdirs also creates missing parents. Its boolean result is not checked, so a failure
        // here stays silent.
        if(!actual.exists())
        {
            actual.mkdirs();
        }
    }



    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller sees false and proceeds.
        // ad_loads can reach this twice, once directly and once from the consent callback, and the
        // flag keeps SDK initialization and the first ad load to a single run.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {}
        });

        // Load an ad.
        loadRewardedAd();

    }
    /**
     * gatherConsent finishes asynchronously. The check after it lets ads start immediately when
     * consent from an earlier session already allows requests, and the callback covers the case
     * where consent arrives now.
     */
    public void ad_loads() {
        googleMobileAdsConsentManager =
                GoogleMobileAdsConsentManager.getInstance(getContext());
        googleMobileAdsConsentManager.gatherConsent(
                (Activity) getActivity(),
                consentError -> {
                    // A consent error is only logged. Ads may still start below if earlier consent
                    // permits them.
                    if (consentError != null) {
                        // Consent not obtained in current session.
                        Log.w(
                                TAG,
                                String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
                    }

                    if (googleMobileAdsConsentManager.canRequestAds()) {
                        initializeMobileAdsSdk();
                    }

                    googleMobileAdsConsentManager.isPrivacyOptionsRequired();
                });
        // This sample attempts to load ads using consent obtained in the previous session.
        if (googleMobileAdsConsentManager.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    /**
     * The sheet cannot be cancelled by back or outside taps, so only the close button or the watch
     * button dismisses it.
     */
    public void load_sheets(String types) {

        final   RoundedBottomSheetDialog mBottomSheetDialog = new RoundedBottomSheetDialog(getContext());
        View sheetView = getLayoutInflater().inflate(R.layout.fragment_watch_ad_fragments, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.show();
        AppCompatButton watch_video_btn = sheetView.findViewById(R.id.watch_video);
        ImageView close_btn = sheetView.findViewById(R.id.close);

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mBottomSheetDialog.dismiss();
            }
        });

        watch_video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A preloaded ad is shown at once. Without one, a load with a progress dialog
                // starts and the sheet stays open until it succeeds.
                if (rewardedAd!= null) {
                    showRewardedVideo(types);
                    mBottomSheetDialog.dismiss();
                } else {
                    loadRewardedAd_with_progress(types, mBottomSheetDialog);
                }
            }
        });
    }

    /**
     * Reached only from load_sheets when rewardedAd is null, so the load branch always runs and
     * one of the two callbacks dismisses the non-cancellable progress dialog.
     */
    private void loadRewardedAd_with_progress(String types, RoundedBottomSheetDialog mBottomSheetDialog  ) {
        // Create the progress dialog
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Ad Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (rewardedAd == null) {
            isLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();

            // Load the ad asynchronously
            RewardedAd.load(getContext(), AD_UNIT_ID, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.d(TAG, loadAdError.getMessage());
                    rewardedAd = null;
                    isLoading = false;
                    // On failure the progress dialog closes but the bottom sheet stays, so the
                    // user can tap watch again to retry.
                    Toast.makeText(getContext(), "Add loadng Failed", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    // On success both dialogs close and the new ad is shown immediately with the
                    // same types string.
                    rewardedAd = ad;
                    Log.d(TAG, "onAdLoaded");
                    isLoading = false;
                    progressDialog.dismiss();
                    mBottomSheetDialog.dismiss();
                    showRewardedVideo(types);
                }
            });
        }
    }

    /**
     * Silent preload with no UI, used at SDK start and after each dismissal. It does nothing while
     * an ad is already cached.
     */
    private void loadRewardedAd() {
        if (rewardedAd == null) {
            isLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(
                    getContext(),
                    AD_UNIT_ID,
                    adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d(TAG, loadAdError.getMessage());
                            rewardedAd = null;
                            isLoading = false;
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            rewardedAd = ad;
                            Log.d(TAG, "onAdLoaded");
                            isLoading = false;
                        }
                    }
            );
        }
    }

    private void showRewardedVideo(String types) {



        // Does nothing when no ad is cached. The callback is attached before show so every
        // full-screen event is caught.
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    closed = true;
                    Log.d(TAG, "onAdShowedFullScreenContent");

                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // Called when ad fails to show.
                    Log.d(TAG, "onAdFailedToShowFullScreenContent");
                    // A failed show drops the ad and clears closed, so no reward is saved for it.
                    rewardedAd = null;
                    closed = false;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    rewardedAd = null;
                    closed = true;
                    Log.d(TAG, "onAdDismissedFullScreenContent");
                    handle(types);
                    // Preloads the next ad only while consent still allows ad requests.
                    if (googleMobileAdsConsentManager.canRequestAds()) {
                        loadRewardedAd();
                    }

                }
            });

            // getActivity returns this activity, so the cast to Activity succeeds.
            Activity activityContext = (Activity) getActivity();

            // The line below will display the Rewarded Ad to the user.
            rewardedAd.show(
                    activityContext,
                    new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.

                            if(rewardItem.getAmount()>0 && closed)
                            {
                                Appfunctions ap = new Appfunctions(PDF_Dashboard.this);
                                // Writes the reward amount as a string under "coins", the same key
                                // coins_counts parses.
                                ap.save("coins",String.valueOf(rewardItem.getAmount()));
                                // Rebinds the tiles, so the crowns go on this screen too.
                                ((GridViewWithHeaderAndFooter) findViewById(R.id.list)).invalidateViews();

                            }

                            Log.d("TAG", "The user earned the reward." + rewardItem.getAmount());
                        }
                    });
        }
    }

    /**
     * Both helpers return this activity, letting the ad and dialog code call getActivity() and
     * getContext() as it would in a fragment.
     */
    Context getActivity()
    {
        return PDF_Dashboard.this;
    }

    Context getContext()
    {
        return PDF_Dashboard.this;
    }

}
