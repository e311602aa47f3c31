/*
 * Shows a looping preview video together with the chosen avatar, a caption, a swinging close
 * button and a banner ad. The intent extra "videotype" picks the source. When it equals
 * "videotype", a bundled raw resource plays in imageVideoView. Otherwise the string in
 * "downvideourl" plays in mainVideoView, and isMainVideo records that choice so onResume can
 * restart it. The avatar is the drawable id stored under the "velmeza_nameurl" preference, which
 * AvatarActivity writes. The banner is built in onCreate, reports clicks and impressions through
 * AnalyticsHelper, and is destroyed in onDestroy.
 */
package com.velmeza.colorflashscreen.loveacty;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.velmeza.colorflashscreen.R;
import com.velmeza.colorflashscreen.allview.FlashVideoView;
import com.velmeza.colorflashscreen.allview.LoveCircleView;
import com.velmeza.colorflashscreen.b.PreferencesUtil;
import com.umeng.analytics.MobclickAgent;

public class AlreadyPlayActivity extends AppCompatActivity implements View.OnClickListener {
    private FlashVideoView mainVideoView;
    FlashVideoView imageVideoView;
    private RelativeLayout downloadLayout;
    private LoveCircleView loveCircleView;
    private TextView textView;
    private ImageView closeView;
    private com.facebook.ads.AdView banner;

    /**
     * Time in milliseconds when the banner was last created; null until the first one, and used to
     * skip rebuilding within 5000 ms.
     */
    private Long bannerShowTime;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon simply ends the activity and returns to the previous screen.
            case R.id.downvideo_jieting: {
                finish();
            }
              break;
            // Tapping the download area only shows a toast; nothing is downloaded here.
            case R.id.downvideo_dowanload_real:
                Toast.makeText(AlreadyPlayActivity.this, "success", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * True only when onCreate took the path-based branch; onResume uses it to reload
     * mainVideoView.
     */
    private boolean isMainVideo = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alreadyplay);

        mainVideoView=findViewById(R.id.downvideo_view);
        loveCircleView = findViewById(R.id.downvideo_nameview);
        textView = findViewById(R.id.downvideo_textview);
        closeView = findViewById(R.id.downvideo_jieting);
        imageVideoView = findViewById(R.id.downvideo_img);
        downloadLayout  = findViewById(R.id.downvideo_dowanload_real);


        //load Banner
        long currentTime = System.currentTimeMillis();
        // Math.abs makes the gap count even if the clock moved backwards. For example, a stamp of
        // 10000 and a current time of 13000 give a gap of 3000, which is not above 5000, so no
        // banner is built.
        if(bannerShowTime==null || (Math.abs(currentTime-bannerShowTime)>5000) ) {
            LinearLayout bannerContainer = findViewById(R.id.downvideo_banner);
            // Any earlier banner is destroyed before a new one replaces it.
            if (banner!=null) {
                banner.destroy();
                banner=null;
            }
            banner = new com.facebook.ads.AdView(AlreadyPlayActivity.this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            // Clearing the container first leaves the new banner as its only child.
            bannerContainer.removeAllViews();
            bannerContainer.addView(banner);
            bannerShowTime = System.currentTimeMillis();
            // Set a listener to get notified on changes or when the user interact with the ad.
            banner.setAdListener(new com.facebook.ads.AdListener() {

                @Override
                public void onError(Ad ad, AdError error) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    AnalyticsHelper.logEvent(AlreadyPlayActivity.this, AnalyticsHelper.bannerEvent, AnalyticsHelper.downPlayEvent ,"left");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    AnalyticsHelper.logEvent(AlreadyPlayActivity.this, AnalyticsHelper.bannerEvent, AnalyticsHelper.downPlayEvent ,"show");

                }
            });

            // Request an ad
            banner.loadAd();
        }



        String videotype = getIntent().getStringExtra("videotype");
        // Only the exact literal "videotype" selects the raw-resource branch; any other value,
        // including a missing extra (null), goes to the else branch.
        if("videotype".equals(videotype)){
            mainVideoView.setVisibility(View.GONE);
            imageVideoView.setVisibility(View.VISIBLE);
            // In this branch "downvideourl" is read as an int resource id, with
            // R.raw.loveflash_down1 as the default. startMainVideo reads the same key as a string.
            int id = getIntent().getIntExtra("downvideourl", R.raw.loveflash_down1);
            imageVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + id));
            imageVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Looping keeps the clip repeating; the completion listener restarts playback
                    // if it ends anyway.
                    mp.setLooping(true);
                    mp.start();
                }
            });
            imageVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    imageVideoView.start();
                }
            });

            imageVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The error handler resets the player and stops playback. Returning true marks
                    // the error as handled, so VideoView does not show its own error dialog.
                    mp.reset();

                    try {
                        imageVideoView.stopPlayback();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    return true;
                }
            });
        }else{
            mainVideoView.setVisibility(View.VISIBLE);
            imageVideoView.setVisibility(View.GONE);
            isMainVideo = true;
            startMainVideo();
        }

        // The stored value is used directly as a drawable resource id.
        int id =  PreferencesUtil.getIntPref(this, "velmeza_nameurl");
        loveCircleView.setImageResource(id);

        String downinfo = getIntent().getStringExtra("downphototext");
        textView.setText(downinfo);

        // Each swing lasts 1000 ms and repeats indefinitely.
        YoYo.with(Techniques.Swing)
                .duration(1000)
                .repeat(YoYo.INFINITE)
                .playOn(closeView);

        downloadLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    /**
     * Points mainVideoView at the "downvideourl" string and attaches the same loop, restart and
     * error handling as the raw-resource branch. It runs from onCreate and again on every onResume
     * when isMainVideo is true. Each run sets the path again, so playback starts over.
     */
    private void startMainVideo(){
        if (mainVideoView == null) {
            return;
        }
        String url = getIntent().getStringExtra("downvideourl");
        mainVideoView.setVideoPath(url);
        mainVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });
        mainVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mainVideoView.start();
            }
        });

        mainVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.reset();

                try {
                        mainVideoView.stopPlayback();
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return true;
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner can be null here if onCreate's time check skipped building it.
        if (banner != null) {
            banner.destroy();
            banner=null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mainVideoView is paused even when it is hidden in the raw-resource branch; canPause
        // guards the call.
        if(mainVideoView.canPause()){
            mainVideoView.pause();
        }
        // onPause and onResume each call MobclickAgent, so the Umeng analytics session follows the
        // screen's visibility.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!mainVideoView.isPlaying()){
            mainVideoView.resume();
        }
        MobclickAgent.onResume(this);
        // For path-based video, the source is reloaded on every resume, including the first one
        // right after onCreate.
        if(isMainVideo){
            startMainVideo();
        }
    }

}
