/*
 * Shows one saved favorite prayer: the favorite id from the intent leads to its stored prayer, and
 * the favorite's time slot picks which of the prayer's three texts, banners, share texts and audio
 * sources is shown. The HTML goes into one WebView and an HTML5 audio player into a second, which
 * plays a downloaded local copy when one exists and streams the link otherwise. Text zoom and
 * night mode are kept in the inherited session, so every font-sheet callback first changes the
 * WebView settings or its page-finished client and then reloads the page through updateContent. A
 * background request refreshes the stored audio list at start.
 */
package com.synerex.dailyprayer.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerex.dailyprayer.R;
import com.synerex.dailyprayer.adapter.BlankFragmentPagerAdapter;
import com.synerex.dailyprayer.fragment.BottomSheetFragment;
import com.synerex.dailyprayer.helper.NestedWebView;
import com.synerex.dailyprayer.helper.PopoverView;
import com.synerex.dailyprayer.helper.Tools;
import com.synerex.dailyprayer.realm.AudioPrayer;
import com.synerex.dailyprayer.realm.Favorite;
import com.synerex.dailyprayer.realm.FavoriteHelper;
import com.synerex.dailyprayer.realm.Prayer;
import com.synerex.dailyprayer.realm.PrayerHelper;
import com.synerex.dailyprayer.retrofit.AudioPrayerResponse;

import io.realm.internal.IOException;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteDetailActivity extends BaseActivity implements PopoverView.PopoverViewDelegate, BottomSheetFragment.OnFontSettingClick {

    @BindView(R.id.wvContent) NestedWebView wvContent;
    @BindView(R.id.btnFont) ImageButton btnFont;
    @BindView(R.id.txtTitle) TextView txtTitle;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.bannerHome) ImageView imgBanner;
    @BindView(R.id.mainScrollView) LinearLayout llBottom;
    @BindView(R.id.webAudio)  WebView webView;
    @BindView(R.id.btnShare) ImageButton btnShare;

    private BottomSheetBehavior bottomSheetBehavior;
    BlankFragmentPagerAdapter adapter;

    /**
     * Time slot of the favorite (1, 2 or 3), set once in onCreate and reused on every reload.
     */
    int currentPosition;

    String prayer_id = "";
    String name = "";
    String fileUrl = "";
    String fullUrl = "";
    String prayerId = "";
    String favId = "";

    Prayer prayer;
    PrayerHelper prayerHelper;
    Favorite fav;
    FavoriteHelper favHelper;

    /**
     * Content height read after each page load by the page-finished client.
     */
    int maxContent = 0;
    String tanggal = "";
    String time = "";
    /**
     * Text sent by the share button; updateContent replaces it for slots 1 to 3.
     */
    String textShare = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_detail);
        ButterKnife.bind(this);
        initToolbar();
        Tools.clearNotifications(getApplicationContext());

        prayer = new Prayer();
        fav = new Favorite();
        // FAV_ID must name a stored favorite whose prayer_id names a stored prayer, since the
        // lookups below are dereferenced without checks.
        favId = getIntent().getStringExtra("FAV_ID");
        prayerHelper = new PrayerHelper(mRealm);
        favHelper = new FavoriteHelper(mRealm);
        fav = favHelper.getFavoriteById(favId);
        prayer_id = fav.getPrayer_id();
        prayer = prayerHelper.getPrayerByTimeId(prayer_id);
        tanggal = prayer.getPrayer_date();
        bottomSheetBehavior = BottomSheetBehavior.from(llBottom);
        adapter = new BlankFragmentPagerAdapter(getSupportFragmentManager(), this, prayer_id);

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Ibadah Harian");
                sendIntent.putExtra(Intent.EXTRA_TEXT, textShare);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });

        // The page-finished client must be installed before the first load in updateContent, or
        // the first page would not get its night or day colors.
        applyMode();
        // Runs in the background; its result is not waited for, so the player below uses whatever
        // audio records are already stored.
        getAudio();

        // The favorite keeps the slot as a string; a value that is not an integer makes
        // Integer.valueOf throw NumberFormatException here.
        currentPosition = Integer.valueOf(fav.getPrayer_time());

        // A step of 0 only seeds or reapplies the stored zoom before the first load.
        initWebView(0);
        updateContent(currentPosition);

        btnFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomSheetDialogFragment modal = new BottomSheetFragment();
                modal.show(getSupportFragmentManager(), modal.getTag());
            }
        });
    }

    @Override
    public void onZoomIn() {
        // Each tap moves the stored text zoom by 10, e.g. 100 to 110, and reloads so the new size
        // takes effect.
        initWebView(10);
        updateContent(currentPosition);
    }

    @Override
    public void onZoomOut() {
        initWebView(-10);
        updateContent(currentPosition);
    }

    @Override
    public void onNightModeChange(Boolean isNightMode) {
        // Both branches persist the flag, install a client that recolors the body with JavaScript
        // once the page is loaded and scrolls down by the content height, then reload so the
        // client runs.
        if(isNightMode){
            session.setNightMode(true);

            wvContent.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"white\");");
                    view.loadUrl("javascript:document.body.style.setProperty(\"background\", \"black\");");
                    view.scrollBy(0, view.getContentHeight());
                    maxContent = view.getContentHeight();
                }
            });
            initWebView(0);
            updateContent(currentPosition);
        }else{
            session.setNightMode(false);

            wvContent.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"black\");");
                    view.loadUrl("javascript:document.body.style.setProperty(\"background\", \"white\");");
                    view.scrollBy(0, view.getContentHeight());
                    maxContent = view.getContentHeight();
                }
            });
            initWebView(0);
            updateContent(currentPosition);
        }
    }

    @Override
    public void popoverViewWillShow(PopoverView view) {
        Log.i("POPOVER","Will show");
    }

    @Override
    public void popoverViewDidShow(PopoverView view) {
        Log.i("POPOVER","Did show");
    }

    @Override
    public void popoverViewWillDismiss(PopoverView view) {
        Log.i("POPOVER","Will dismiss");
    }

    @Override
    public void popoverViewDidDismiss(PopoverView view) {
        Log.i("POPOVER","Did dismiss");
    }

    /**
     * i is the change to the text zoom. A stored value of 0 means no zoom is saved yet, so it is
     * seeded from the WebView's current zoom, e.g. 100; then i is added and saved, and
     * initWebView(-10) afterwards gives 90.
     */
    private void initWebView(int i){
        WebSettings webSettings = wvContent.getSettings();

        Log.d("session zoom", String.valueOf(session.getKeyFont()));
        int currentZoom;
        if(session.getKeyFont() == 0){
            session.setKeyFont(webSettings.getTextZoom());
            currentZoom = session.getKeyFont();
        }else{
            currentZoom = session.getKeyFont();
        }

        currentZoom += i;
        session.setKeyFont(currentZoom);
        webSettings.setTextZoom(session.getKeyFont());
        Log.d("current zoom", String.valueOf(currentZoom));

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Images from the network are blocked even though automatic image loading is enabled.
        webSettings.setBlockNetworkImage(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSaveFormData(false);

        // JavaScript must stay on for the night and day colors, which are applied by javascript:
        // URLs after each load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    /**
     * slot is the time slot (1 to 3). The prayer is read again from Realm on each call. If it is
     * missing, the views and share text are left unchanged.
     */
    public void updateContent(int slot) {
        Prayer prayer;
        prayer = prayerHelper.getPrayerByTimeId(prayer_id);
        // The title is set for any slot, but banner, page, share text and player change only for
        // slots 1 to 3; slots 1 and 2 form one if/else chain and slot 3 is checked on its own, and
        // other values skip all three.
        if (prayer!=null){
            txtTitle.setText("Ibadah "+Tools.formatDate(Tools.getDateFromStringStd(tanggal)));
            //morning
            if(slot == 1){
                Glide.with(this).load("http://media.example//assets/header/morning.jpg")
                    .placeholder(R.drawable.default_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imgBanner);

                wvContent.loadDataWithBaseURL("", prayer.getPrayer_morning(), "text/html", "UTF-8", "");
                // For slot 1 the share text is the morning description, a newline, then the site
                // link built from the prayer date and ending in /ibadah-pagi.
                textShare = prayer.getDesc_morning() + "\n" + "http://site.example/materi.php/"+prayer.getPrayer_date()+"/ibadah-pagi";
                loadPlayer(prayer.getAudio_morning_link(), prayer.getAudio_morning());
            //noon
            } else if(slot == 2){
                Glide.with(this).load("http://media.example//assets/header/noon.jpg")
                    .placeholder(R.drawable.default_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imgBanner);

                wvContent.loadDataWithBaseURL("", prayer.getPrayer_noon(), "text/html", "UTF-8", "");
                textShare = prayer.getDesc_noon() + "\n" + "http://site.example/materi.php/"+prayer.getPrayer_date()+"/ibadah-siang";
                loadPlayer(prayer.getAudio_noon_link(), prayer.getAudio_noon());
            }

            //night
            if(slot == 3){
                Glide.with(this).load("http://media.example//assets/header/night.jpg")
                    .placeholder(R.drawable.default_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imgBanner);

                wvContent.loadDataWithBaseURL("", prayer.getPrayer_night(), "text/html", "UTF-8", "");
                textShare = prayer.getDesc_night() + "\n" + "http://site.example/materi.php/"+prayer.getPrayer_date()+"/ibadah-malam";
                loadPlayer(prayer.getAudio_night_link(), prayer.getAudio_night());
            }

            // fileUrl keeps the path after the media host and name keeps only what follows the pdf
            // folder; for a download URL ending in assets/_upload/pdf/x.pdf, fileUrl starts at
            // assets/ and name is x.pdf.
            fileUrl = prayer.getUrl_download().replace("http://media.example/", "");
            name = prayer.getUrl_download().replace("http://media.example/assets/_upload/pdf/", "");
            fullUrl = prayer.getUrl_download();
        }
    }

    // Loads the audio player, using the local file when it has been downloaded
    public void loadPlayer(String link, String audio_id) {

        webView.setWebChromeClient(new WebChromeClient() {
                                       @Override
                                       public void onShowCustomView(View view, CustomViewCallback callback) {
                                           super.onShowCustomView(view, callback);

                                       }

                                       @Override
                                       public void onHideCustomView() {

                                           super.onHideCustomView();

                                       }
                                   }
        );
        // KitKat and later render the player WebView on a hardware layer, older versions in
        // software.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Lets the audio element load and play without a user gesture.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        String filePath;
        // The local copy is looked up by the stored audio record's file name under IbadahAudio in
        // external storage; with no record, a file named empty in that folder is checked instead.
        AudioPrayer audio = prayerHelper.getPrayerAudioById(audio_id);
        if(audio!=null){
            filePath = Environment.getExternalStorageDirectory() + "/"+ "IbadahAudio" + "/" + audio.getAudio_name();
        }else{
            filePath = Environment.getExternalStorageDirectory() + "/"+ "IbadahAudio" + "/" + "empty";
        }

        String summary = "";
        File f = new File(filePath);
        if(!f.exists()){
            summary = "<audio style='width: 100%;' playsinline controls controlsList='nodownload' preload='auto' >" +
                    "<source src =\"" + TextUtils.htmlEncode(link) +  "\" type ='audio/mp3'>" + "</audio>";
        }else{
            String filepath = Environment.getExternalStorageDirectory() + "/"+ "IbadahAudio" + "/" + audio.getAudio_name();
            summary = "<audio style='width: 100%;' playsinline controls controlsList='nodownload' preload='auto' >" +
                    "<source src = \"file:///" + TextUtils.htmlEncode(filepath) +  "\" type ='audio/mp3'>" + "</audio>";
        }
        webView.loadDataWithBaseURL("", summary, "text/html", "UTF-8", "");
    }

    private void applyMode(){
        if(session.getNightMode()){
            wvContent.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"white\");");
                    view.loadUrl("javascript:document.body.style.setProperty(\"background\", \"black\");");
                    view.scrollBy(0, 0);
                    maxContent = view.getContentHeight();
                }
            });
        }else{
            wvContent.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"black\");");
                    view.loadUrl("javascript:document.body.style.setProperty(\"background\", \"white\");");
                    view.scrollBy(0, 0);
                    maxContent = view.getContentHeight();
                }
            });
        }
    }

    // Fetches the audio list and stores it, keeping the download flag of stored entries
    public void getAudio(){
        Call<AudioPrayerResponse> call = apiService.getAudio(Tools.generateToken());
        call.enqueue(new Callback<AudioPrayerResponse>() {
            @Override
            public void onResponse(Call<AudioPrayerResponse> call, Response<AudioPrayerResponse> response) {

                if (response.isSuccessful()) {
                    if(response.body().getResult().equalsIgnoreCase("ok")){
                        List<AudioPrayer> audio = response.body().getAudio();
                        if (audio != null) {
                            for (int i = 0; i < audio.size(); i++) {
                                // Each entry's created_on string is parsed into its date field
                                // before storing.
                                String created_on = audio.get(i).getCreated_on();
                                audio.get(i).setCreatedDate(Tools.getDateFromStringSent(created_on));
                                AudioPrayer audioDb = mRealm.where(AudioPrayer.class).equalTo("audio_id", audio.get(i).getAudio_id()).findFirst();
                                // Entries already stored as downloaded keep isDownload 1, so the
                                // upsert below does not reset the flag with the server's value.
                                if(audioDb!=null){
                                    if(audioDb.getIsDownload()==1){
                                        audio.get(i).setIsDownload(1);
                                    }
                                }
                            }

                            // The whole list is upserted by primary key in one transaction, which
                            // is cancelled if Realm's IOException is thrown.
                            try {
                                mRealm.beginTransaction();
                                mRealm.copyToRealmOrUpdate(audio);
                                mRealm.commitTransaction();
                            } catch (IOException e) {
                                mRealm.cancelTransaction();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AudioPrayerResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reloads the player with an empty link and audio id, so the page holding the previous
        // source is replaced when the activity is destroyed.
        loadPlayer("", "");
    }

    public void initToolbar(){
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        setSupportActionBar(toolbar);
        // The activity's own title is hidden on the action bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The back arrow closes this screen with finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("Detail Favorit");
    }
}
