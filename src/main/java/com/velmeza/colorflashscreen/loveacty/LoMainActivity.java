/*
 * Builds the app's home screen: a grid whose header holds two looping local video cards, followed
 * by remote video items parsed from a JSON feed. On first launch, or when nothing is cached,
 * showDownDialog fetches the feed on a background thread behind a loading dialog and caches any
 * non-empty response in "LoveSharedFlashUtil"; otherwise the cached text is used. Both paths post
 * message 1010 to messageHandler, which dismisses the dialog, parses the feed into itemList and
 * refreshes the adapter. Every navigation starts a child activity with request code 10001 and then
 * shows the preloaded interstitial if ready; returning may reload the banner through the 6-second
 * throttle in loadBannerAd.
 */
package com.velmeza.colorflashscreen.loveacty;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velmeza.colorflashscreen.R;
import com.velmeza.colorflashscreen.adapter.VideoListAdapter;
import com.velmeza.colorflashscreen.allview.FlashVideoView;
import com.velmeza.colorflashscreen.allview.LoveCircleView;
import com.velmeza.colorflashscreen.allview.LoveGrideView;
import com.velmeza.colorflashscreen.allview.VideoItem;
import com.velmeza.colorflashscreen.b.CryptoUtil;
import com.velmeza.colorflashscreen.b.HttpUtil;
import com.velmeza.colorflashscreen.b.NetworkUtil;
import com.velmeza.colorflashscreen.b.PreferencesUtil;
import com.velmeza.colorflashscreen.b.SharedViews;
import com.velmeza.colorflashscreen.b.VideoRepository;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoMainActivity extends AppCompatActivity implements View.OnClickListener {

    private VideoListAdapter adapter;
    /**
     * Backing list shared with the adapter by reference; messageHandler appends parsed items here
     * and then calls notifyDataSetChanged.
     */
    private List<VideoItem> itemList = new ArrayList<VideoItem>();


    private LoveGrideView gridView;
    private ImageView downloadImage;

    private FlashVideoView videoView1;
    private FlashVideoView videoView2;
    private RelativeLayout videoLayout1;
    private RelativeLayout videoLayout2;
    private LoveCircleView circleView1;
    private LoveCircleView circleView2;
    /**
     * Image resource read from preferences once in onCreate and shown in both header cards' circle
     * views.
     */
    private int avatarRes;
    private AdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lomain);

        findViewById(R.id.main_laser_lin).setOnClickListener(this);
        findViewById(R.id.main_avatar).setOnClickListener(this);
        downloadImage = findViewById(R.id.main_videoxiazai);
        gridView = findViewById(R.id.main_grid);

        avatarRes = PreferencesUtil.getIntPref(this, "velmeza_nameurl");

        //GridView HeaderView
        View headerView = LayoutInflater.from(this).inflate(R.layout.headlomain_layout, null);

        videoView1 = headerView.findViewById(R.id.main_callvideo1);
        videoView2 = headerView.findViewById(R.id.main_callvideo2);
        videoLayout1 = headerView.findViewById(R.id.main_callvideoreal1);
        videoLayout2 = headerView.findViewById(R.id.main_callvideoreal2);
        circleView1 = headerView.findViewById(R.id.main_callcir1);
        circleView2 = headerView.findViewById(R.id.main_callcir2);
        // Each header card plays a bundled raw video and carries a fixed number string that is
        // passed to the player when the card is tapped.
        setupVideoCard(videoView1, videoLayout1, R.raw.loveflash_pri, avatarRes, "258-1458-9875", circleView1);
        setupVideoCard(videoView2, videoLayout2, R.raw.loveflash_love, avatarRes, "289-8967-9875", circleView2);
        gridView.addHeaderView(headerView);


        loadBannerAd();

        // The interstitial unit id is not stored in plain text; it is decrypted from
        // AnalyticsHelper's cipher text with the same DES helper used for the feed address.
        String admobID = new String(CryptoUtil.decryptBase64Des(AnalyticsHelper.cipherTextC.getBytes(), "YOUR_DES_KEY", "YOUR_DES_IV"));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(admobID);

        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requesting a new ad as soon as one closes keeps an interstitial ready for the
                // next navigation, since every show path checks isLoaded first.
                AdRequest adRequest1 = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest1);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // The first-launch flag is cleared before any fetch, so if the device is offline then,
        // nothing is cached and the next launch takes the empty-cache branch, which calls
        // showDownDialog.
        if (PreferencesUtil.getBoolPref(LoMainActivity.this, "velmeza_isFirst", true)) {
            PreferencesUtil.putBoolPref(LoMainActivity.this, "velmeza_isFirst", false);
            if (NetworkUtil.isNetworkAvailable(LoMainActivity.this)) {
                showDownDialog();
            }

        } else {
            SharedPreferences preferences2 = getSharedPreferences("LoveSharedFlashUtil", MODE_PRIVATE);
            String receivedJsonS = preferences2.getString("velmeza_JsonString", "");
            if (TextUtils.isEmpty(receivedJsonS)) {
                showDownDialog();
            } else {
                // Cached JSON goes through the same handler path as a fresh download; because
                // sendMessage only queues it on the main looper, it is handled after onCreate
                // returns, when the adapter below already exists.
                Message almessage = new Message();
                almessage.what = 1010;
                almessage.obj = receivedJsonS;
                messageHandler.sendMessage(almessage);
            }
        }

        adapter = new VideoListAdapter(LoMainActivity.this, itemList);
        gridView.setAdapter(adapter);
        // Remote items open the player with their URLs and random caption, and "videourl" as the
        // type, unlike the header cards, which pass a raw resource id.
        adapter.onItemClickListener = new VideoListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int pos) {

                Intent intent = new Intent(LoMainActivity.this, MainPlayActivity.class);
                intent.putExtra("videourl", itemList.get(pos).videoUrl);
                intent.putExtra("photourl", itemList.get(pos).photoUrl);
                intent.putExtra("phototext", itemList.get(pos).phoneText);
                intent.putExtra("videotype", "videourl");
                LoMainActivity.this.startActivityForResult(intent, 10001);

                // The interstitial is shown after the child activity is started, so it appears
                // over that activity; if no ad has loaded yet, navigation simply proceeds without
                // one.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        };

        // The download icon bounces for one second per cycle, repeating without end for the
        // activity's lifetime.
        YoYo.with(Techniques.Bounce)
                .duration(1000)
                .repeat(YoYo.INFINITE)
                .playOn(downloadImage);

        downloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoMainActivity.this.startActivityForResult(new Intent(LoMainActivity.this, AlreadyDownActivity.class), 10001);

                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });

    }

    /**
     * The loading dialog is stored in SharedViews' static fields so messageHandler can dismiss it
     * later; touches outside do not cancel it, so it stays up until message 1010 arrives.
     */
    private void showDownDialog() {
        SharedViews.progressDialog = new Dialog(this, R.style.CustomDialog);
        SharedViews.rootView = View.inflate(this, R.layout.lovedialog_layout, null);
        SharedViews.loadingImage = SharedViews.rootView.findViewById(R.id.dialog_anim_ima);
        SharedViews.loadingImage.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loverote);
        SharedViews.loadingImage.startAnimation(animation);
        SharedViews.progressDialog.setContentView(SharedViews.rootView);
        SharedViews.progressDialog.setCanceledOnTouchOutside(false);
        SharedViews.progressDialog.show();

        // The network request runs off the main thread; only the resulting message is handed back
        // to the main looper.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                byte[] resultByte = CryptoUtil.decryptBase64Des("zKwWFHLRKyvUx1rX6Th7OZ8VlNZRwZprGmr5l6XXNFgtKYBfL1mdIkBPf5W7qb3T86waUhhzS4V7qybDxfQOZkfp4HKmqHiEMF5DtdA/wjARxpqvPB0yQgFt1VgKcEUfvo1k+nFsQspeXYQsTKIQqh==".getBytes(), "YOUR_DES_KEY", "YOUR_DES_IV");
                String jsonString = HttpUtil.fetchText(new String(resultByte));
                // Empty or failed responses are not cached, so the empty-cache branch in onCreate
                // retries the download on a later launch.
                if (!TextUtils.isEmpty(jsonString)) {
                    SharedPreferences preferences1 = getSharedPreferences("LoveSharedFlashUtil", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences1.edit();
                    editor.putString("velmeza_JsonString", jsonString);
                    editor.commit();
                }
                // Message 1010 is sent even when the response is empty, so the dialog is always
                // dismissed; the handler then skips parsing.
                Message tmessage = new Message();
                tmessage.what = 1010;
                tmessage.obj = jsonString;
                messageHandler.sendMessage(tmessage);
            }
        };
        thread.start();
    }

    /**
     * Created during field initialisation on the main thread, so this handler is bound to the main
     * looper and its callback may touch views and the adapter.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The dialog is dismissed before parsing, so it closes whether or not the JSON is
            // usable.
            if (msg.what == 1010) {
                if (SharedViews.progressDialog != null) {
                    SharedViews.progressDialog.dismiss();
                }
                String receivedJson = (String) msg.obj;
                if (!TextUtils.isEmpty(receivedJson)) {
                    try {
                        JSONObject jsonObject = new JSONObject(receivedJson);
                        JSONArray jsondataA = jsonObject.optJSONArray("data");
                        // Expected shape is data[] → conf[] → material{small_image_url,
                        // big_image_url, video_url}; a missing data or conf array ends that loop,
                        // and conf entries without material are skipped.
                        for (int i = 0; jsondataA != null && i < jsondataA.length(); i++) {
                            JSONObject jsonObject1 = jsondataA.optJSONObject(i);
                            JSONArray jsonarray = jsonObject1.optJSONArray("conf");
                            for (int j = 0; jsonarray != null && j < jsonarray.length(); j++) {
                                JSONObject jso = jsonarray.optJSONObject(j);
                                JSONObject mats = jso.optJSONObject("material");
                                if (mats == null) {
                                    continue;
                                }
                                String smallImageUrl = mats.optString("small_image_url");
                                String bigImageUrl = mats.optString("big_image_url");
                                String videoUrl = mats.optString("video_url");


                                // Each remote item gets an avatar image and a caption picked at
                                // random from the preset list, which is loaded lazily on the
                                // singleton the first time it is empty.
                                VideoRepository photoRepository = VideoRepository.getInstance();
                                // nextInt(8) yields 0..7, so videos must hold at least 8 entries.
                                // Photo and text use independent indices, so any picture can pair
                                // with any text.
                                int photoIndex = new Random().nextInt(8);
                                // build the preset list on first use
                                if (photoRepository.videos == null || photoRepository.videos.size() <= 0) {
                                    photoRepository.videos = photoRepository.loadDefaultVideos();
                                }
                                int photoRe = photoRepository.videos.get(photoIndex).imageRes;
                                VideoRepository textRepository = VideoRepository.getInstance();
                                int textIndex = new Random().nextInt(8);
                                if (textRepository.videos == null || textRepository.videos.size() <= 0) {
                                    textRepository.videos = textRepository.loadDefaultVideos();
                                }
                                String phoneTextS = textRepository.videos.get(textIndex).phoneText;
                                itemList.add(new VideoItem(smallImageUrl,bigImageUrl,videoUrl,photoRe,phoneTextS));
                            }
                        }
                        // The adapter is notified once after the whole feed is appended rather
                        // than per item.
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // Malformed JSON is only logged; the list keeps whatever it held before
                        // this message.
                        e.printStackTrace();
                    }
                }
            }

            return false;
        }
    });


    /**
     * Wires one header card: loads the raw video into the view, keeps it playing, and makes the
     * surrounding layout open the player for that same resource.
     */
    private void setupVideoCard(final FlashVideoView videoView, final RelativeLayout videoLayout, final int videoraw, int imaRes, final String text, LoveCircleView circleView) {
        circleView.setImageResource(imaRes);
        // The android.resource URI addresses the bundled video by its numeric resource id within
        // this package.
        Uri uriVideo = Uri.parse("android.resource://" + getPackageName() + "/" + videoraw);
        videoView.setVideoURI(uriVideo);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is set on the prepared player, so playback restarts without a visible
                // stop.
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Restarting on completion keeps the card playing if a completion event still
                // arrives.
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @SuppressWarnings("TryWithIdenticalCatches")
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // On a playback error the player is reset and the view stopped; returning true
                // tells the media player the error has been handled.
                mediaPlayer.reset();
                try {
                    videoView.stopPlayback();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // Tapping a card passes the raw resource id and its fixed number, with "videotype" as the
        // type value.
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoMainActivity.this, MainPlayActivity.class);
                intent.putExtra("phototext", text);
                intent.putExtra("videoraw", videoraw);
                intent.putExtra("videotype", "videotype");
                LoMainActivity.this.startActivityForResult(intent, 10001);

                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * Static, so the count survives across instances of this activity for the whole process; it
     * limits the onActivityResult banner reload to one.
     */
    static int adShownCount;
    /**
     * True once the current banner has logged an impression; reset to false when a new banner
     * loads.
     */
    private boolean adShown = false;
    /**
     * Time of the last banner request, error or impression; null until the first call to
     * loadBannerAd.
     */
    private Long lastBannerTime;

    /**
     * Throttles banner reloads: e.g., an impression at t=0 makes a call at t=4000 ms return early,
     * while a call at t=7000 ms replaces the banner.
     */
    private void loadBannerAd() {
        //考虑从playactivity返回显示时间间隔
        long currentTime = System.currentTimeMillis();
        if (lastBannerTime != null) {
            long intervalLong = currentTime - lastBannerTime;
            // The absolute value also blocks a reload if the wall clock moved backwards by up to 6
            // seconds.
            if (Math.abs(intervalLong) <= 6000) {
                return;
            }
        }

        LinearLayout adContainer = findViewById(R.id.main_banner);
        // The previous banner is destroyed before a new one is created, so only one banner view
        // lives in the container.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        bannerAd = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);
        // The timestamp is set at request time, so rapid repeated calls are throttled even before
        // the ad loads.
        lastBannerTime = System.currentTimeMillis();

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A load error also restarts the 6-second window, delaying the next reload
                // attempt.
                lastBannerTime = System.currentTimeMillis();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adShown = false;
            }

            @Override
            public void onAdClicked(Ad ad) {
                AnalyticsHelper.logEvent(LoMainActivity.this, AnalyticsHelper.bannerEvent, AnalyticsHelper.mainEvent, "left");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Marks the banner as seen, which is what lets onActivityResult reload it, and
                // restarts the throttle window.
                adShown = true;
                lastBannerTime = System.currentTimeMillis();
                AnalyticsHelper.logEvent(LoMainActivity.this, AnalyticsHelper.bannerEvent, AnalyticsHelper.mainEvent, "show");
            }
        });
        bannerAd.loadAd();
    }

    public InterstitialAd interstitialAd;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child screen returns here with request code 10001; the banner is reloaded only if
        // it was seen and no reload has happened yet in this process.
        if (requestCode == 10001) {
            if (adShown && adShownCount == 0) {
                loadBannerAd();
                adShownCount++;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is destroyed with the activity to release its resources; the field is cleared
        // so it is not reused.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking is paired across onPause and onResume so screen time is
        // counted only while visible.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View view) {
        // The two header buttons open different child screens but share the same request code and
        // interstitial step.
        switch (view.getId()) {
            case R.id.main_laser_lin:
                LoMainActivity.this.startActivityForResult(new Intent(LoMainActivity.this, AlreadyDownActivity.class), 10001);

                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;
            case R.id.main_avatar:
                LoMainActivity.this.startActivityForResult(new Intent(LoMainActivity.this, AvatarActivity.class), 10001);

                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                break;

        }
    }
}
