/*
 * Lists the audio files in the "Music Downloader" folder on external storage and lets the user
 * play, share or delete each one, with banner and interstitial ads around it. onCreate scans the
 * folder into the shared items list and binds it through MusicDownloadAdapter. setUpAdapter then
 * attaches per-row button listeners that look up the row at click time. Deleting a file rescans
 * the folder and binds a new adapter over the same list. The back action either loads an AdMob
 * interstitial and finishes once it fails or closes, or finishes directly.
 */
package com.nk.snapmusic.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.nk.snapmusic.MyApps;
import com.nk.snapmusic.R;
import com.nk.snapmusic.activity.MenuActivity;
import com.nk.snapmusic.music_android_util.view.WaitDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MusicDownloadActivity extends AppCompatActivity {

    private static final String SIS_MAIN_DATA = "sis_main_data";

    private boolean isSearchOpen;

    private ImageView btnSettings;

    private LinearLayout layButtons;

    private RecyclerView recView;

    private LinearLayoutManager layoutManager;

    private MusicDownloadAdapter adapter;

    private WaitDialog waitDialog;

    private int requestRWDownloadIndex;

    private static final int RW_PERMISSIONS_REQUEST_CODE = 2135;

    private ImageView btnPlayer;

    private LinearLayout layTitle;
    TextView empty_text;

    /**
     * Single list instance shared with every adapter built here; getAllAudioList clears and
     * refills it in place, so adapters see the new contents without being handed a new list.
     */
    private ArrayList<ModelClass> items = new ArrayList<>();
    private ProgressDialog ad_dialog;
    /**
     * Static reference to the live instance, set in onCreate and cleared in onDestroy, so code
     * outside this class can reach the activity only while it exists.
     */
    public static Activity setting_activity;
    private InterstitialAd interstitialAd;
    AdRequest interstitial_adRequest;
    AdView adView;
    LinearLayout linearAdsBanner;


    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    /**
     * Test-device registration happens before the online check. The method returns without adding
     * anything when offline or when the container already has a child, so repeated calls never
     * stack a second banner.
     */
    void addFBBannerAds() {
        linearAdsBanner = findViewById(R.id.linearAds);
        AdSettings.addTestDevice(MyApps.HASH_ID);
        if (!isOnline())
            return;
        if (linearAdsBanner.getChildCount() > 0)
            return;

        adView = new com.facebook.ads.AdView(this, MyApps.ADS_FACEBOOK_BANNER_ID, AdSize.BANNER_HEIGHT_50);
        linearAdsBanner.addView(adView);
        adView.loadAd();

    }

    /**
     * Shares the adView field with addFBBannerAds, so the field refers to whichever banner was
     * created last.
     */
    void addFBBannerAdsInAdMobContainer() {
        LinearLayout linearLayout = findViewById(R.id.linearAdsadmobnnr);
        AdSettings.addTestDevice(MyApps.HASH_ID);
        if (!isOnline())
            return;
        if (linearLayout.getChildCount() > 0)
            return;

        adView = new com.facebook.ads.AdView(this, MyApps.ADS_FACEBOOK_BANNER_ID, AdSize.BANNER_HEIGHT_50);
        linearLayout.addView(adView);
        adView.loadAd();

    }
    /**
     * The "npa" extra set to "1" is the AdMob network extra that requests non-personalised ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;
    }
    com.google.android.gms.ads.AdView mAdView;

    void addAdMobBannerAds() {
        // A stored flag decides whether the request carries the non-personalised extra; both
        // branches add the view to the container before loading into it.
        boolean showNonPersonalizedAds = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        LinearLayout linearLayout = findViewById(R.id.linearAdsadmobnnr);
        if (!isOnline())
            return;
        if (linearLayout.getChildCount() > 0)
            return;
        mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(MyApps.ADS_ADMOB_BANNER_ID);
        if (showNonPersonalizedAds) {
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build();
            linearLayout.addView(mAdView);
            mAdView.loadAd(adRequest);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            linearLayout.addView(mAdView);
            mAdView.loadAd(adRequest);
        }
    }
    /**
     * Order matters here: empty_text must be found before setUpAdapter reads it, and
     * getAllAudioList must fill items before the adapter is built and setUpAdapter checks its
     * count.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        setting_activity = this;
        // Ad setup runs first and any exception from it is caught, so a failing ad library does
        // not stop the rest of the screen from being set up.
        if (isOnline()) {
            try {
                addBannerAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        empty_text = findViewById(R.id.empty_text);
        layButtons = findViewById(R.id.layButtons);
        layTitle = findViewById(R.id.layTitle);
        btnPlayer = findViewById(R.id.btnPlayer);
        recView = findViewById(R.id.recView);
        waitDialog = new WaitDialog(this);
        getAllAudioList();

        adapter = new MusicDownloadAdapter(this, items);
        btnSettings = findViewById(R.id.btnSettings);

        requestRWDownloadIndex = -1;
        setUpAdapter();
        layoutManager = new LinearLayoutManager(this);
        recView.setLayoutManager(layoutManager);
        recView.setItemAnimator(new DefaultItemAnimator());
        recView.addItemDecoration(new DividerItemDecoration(recView.getContext(), DividerItemDecoration.VERTICAL));
        recView.setAdapter(adapter);

        btnPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicDownloadActivity.this, MusicPlayerActivity.class);
                startActivity(intent);
            }
        });


        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MusicDownloadActivity.this, MenuActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the empty message when the adapter has no items at call time; it is not rechecked
     * later, so callers run this again after the list changes, as deleteFile does.
     */
    private void setUpAdapter() {
        if (adapter.getItemCount() <= 0) {
            empty_text.setVisibility(View.VISIBLE);
        } else {
            empty_text.setVisibility(View.GONE);
        }
        adapter.setOnBindViewHolderListener(new MusicDownloadAdapter.OnBindViewHolderListener() {
            @Override
            public void onBindViewHolder(final MusicDownloadAdapter.ViewHolder viewHolder, int position) {
                // Click handlers read getAdapterPosition when clicked rather than the bound
                // position, so they act on the row's current place; a row no longer in the adapter
                // reports -1, which the range checks in playFile, shareFile and deleteFile reject.
                viewHolder.btnPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playFile(viewHolder.getAdapterPosition());
                    }
                });
                viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareFile(viewHolder.getAdapterPosition());
                    }
                });
                viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MusicDownloadActivity.this);
                        builder.setMessage("Do you want to delete this file?");
                        //Setting message manually and performing action on button click
                        builder.setCancelable(true)
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        deleteFile(viewHolder.getAdapterPosition());
                                        dialog.cancel();
                                    }
                                })
                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        //  Action for 'NO' Button
                                        dialog.cancel();
                                    }
                                });
                        //Creating dialog box
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                });
                // The name comes from items at the bound position, the same list the adapter was
                // given.
                viewHolder.txtName.setText(items.get(position).getStr_name());
            }
        });
    }

    private void playFile(int position) {
        // Out-of-range positions and rows missing a name or path are ignored without feedback.
        if (position >= 0 && position < items.size()) {
            String filename = items.get(position).getStr_name();
            String filepath = items.get(position).getStr_path();
            if (filename != null && filepath != null) {
                Intent intent = new Intent(getApplicationContext(), MusicPlayerActivity.class);
                // The stored path is an absolute file path. The player receives it as a file URI
                // and the display name in EXTRA_TEXT.
                intent.setData(Uri.fromFile(new File(filepath)));
                intent.putExtra(Intent.EXTRA_TEXT, filename);
                startActivity(intent);
            }
        }
    }

    void shareFile(int position) {
        if (position >= 0 && position < items.size()) {
            String filename = items.get(position).getStr_name();
            String filepath = items.get(position).getStr_path();

            if (filename != null && filepath != null) {
                File file = new File(filepath);

                // getUriForFile throws IllegalArgumentException if the file lies outside the paths
                // configured for the provider with this authority.
                Uri attachment = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", file);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The chooser lets the user pick a receiving app; the file is passed as a content
                // URI rather than a file URI.
                shareIntent.setType("audio/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, attachment);
                startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
            }
        }
    }

    void deleteFile(int position) {
        if (position >= 0 && position < items.size()) {
            String filename = items.get(position).getStr_name();
            String filepath = items.get(position).getStr_path();
            if (filename != null && filepath != null) {
                // Deletion is tried in stages: the path as given, then its canonical form if the
                // file still exists, and finally Context.deleteFile with only the name, which
                // works in the app's private files directory.
                Uri path_file = Uri.fromFile(new File(filepath));
                File fdelete = new File(path_file.getPath());
                fdelete.delete();

                if (fdelete.exists()) {
                    try {
                        fdelete.getCanonicalFile().delete();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (fdelete.exists()) {
                        getApplicationContext().deleteFile(fdelete.getName());
                    }
                }
                adapter.notifyDataSetChanged();
                // The rescan refills items from disk, so a file that survived every delete attempt
                // reappears in the list.
                getAllAudioList();
                // A fresh adapter is bound, and setUpAdapter reinstalls the listener and
                // refreshes the empty text.
                adapter = new MusicDownloadAdapter(this, items);
                recView.setAdapter(adapter);
                setUpAdapter();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference means code using it sees null once this instance is
        // destroyed.
        setting_activity = null;
    }

    /**
     * The hardware menu key opens the menu screen and consumes the event; every other key goes to
     * the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                Intent intent = new Intent(this, MenuActivity.class);
                startActivity(intent);
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Clears items first, so an unreadable folder leaves the list empty rather than stale. mkdirs
     * creates the folder if it is missing; its result is ignored because listFiles returning null
     * covers that failure.
     */
    public void getAllAudioList() {
        items.clear();

        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music Downloader");
        folder.mkdirs();

        File[] songs = folder.listFiles();

        // The directory may be unreadable, e.g. without storage permission
        if (songs == null) {
            return;
        }

        for (File file : songs) {

            // Only regular files whose extension, lowercased by getExt, is m4a, mp3 or opus are
            // listed; for example "Song.MP3" is kept, while "cover.jpg" or a subfolder is skipped.
            if (file.isFile()) {
                String extension = getExt(file.getAbsolutePath());
                if(extension != null )
                {
                    if (extension.equals("m4a") || extension.equals("mp3") || extension.equals("opus")) {
                        items.add(new ModelClass(file.getName(), file.getAbsolutePath()));
                    }
                }

            }

        }
    }

    /**
     * Returns the lowercased text after the last dot of the whole path, or null when there is no
     * dot past index 0; "/x/Track.MP3" gives "mp3", while "/x.y/track" gives "y/track", which
     * matches no accepted type.
     */
    public String getExt(String filename)
    {
        String extension = null;
        int dotIndex = filename.lastIndexOf(".");
        if (dotIndex > 0)
        {
            extension = filename.substring(dotIndex + 1).toLowerCase();
        }
        return extension;
    }

    /**
     * getActiveNetworkInfo returns null when no network is active; the resulting exception lands
     * in the catch and the method reports offline.
     */
    private boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo.isConnectedOrConnecting();
        } catch (Exception e) {
        }
        return false;
    }
    /**
     * When adType is "admob", an AdMob banner goes into the AdMob container; otherwise a Facebook
     * banner does. In both cases a Facebook banner is also added to the linearAds container.
     */
    private void addBannerAds() {
        if (!isOnline()) {
            return;
        }

        if (MyApps.adType.equals("admob")) {
            addAdMobBannerAds();
        } else {
            addFBBannerAdsInAdMobContainer();
        }
        addFBBannerAds();
    }
    private void loadInterstitialAd() {
        // A non-cancelable progress dialog blocks the screen while the ad loads; each of the load,
        // failure and close callbacks dismisses it.
        ad_dialog = new ProgressDialog(this);
        ad_dialog.setMessage("Ads Loading..please wait..");
        ad_dialog.setCancelable(false);
        ad_dialog.show();
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        boolean showNonPersonalizedAds = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        if (showNonPersonalizedAds) {
            interstitial_adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            interstitial_adRequest = new AdRequest.Builder()
                    .build();
        }
        interstitialAd = new InterstitialAd(MusicDownloadActivity.this);
        interstitialAd.setAdUnitId(MyApps.ADS_ADMOB_FULLSCREEN_ID);

        interstitialAd.loadAd(interstitial_adRequest);
        // A loaded ad is shown at once; the activity finishes only when the ad fails to load or is
        // closed, both through backScreen.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                ad_dialog.dismiss();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {

                ad_dialog.dismiss();
                backScreen();
            }

            @Override
            public void onAdClosed() {
                ad_dialog.dismiss();
                backScreen();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }
        });

    }

    /**
     * Single exit point used by the back action and the interstitial callbacks.
     */
    private void backScreen() {

        finish();
    }

    @Override
    public void onBackPressed() {
        // With AdMob the activity closes through backScreen once the interstitial fails or is
        // closed; otherwise it closes at once. super.onBackPressed is never called.
        if (MyApps.adType.equals("admob")) {
            loadInterstitialAd();
        } else {
            backScreen();
        }
    }
}
