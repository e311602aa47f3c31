/*
 * Shows two built-in looping preview videos and a grid of rows read from the video table, and any
 * tap opens AlreadyPlayActivity. onCreate first sets up a Facebook banner, then decrypts the
 * interstitial ad unit id and preloads a Google interstitial. After that it wires up the previews
 * and the grid. Each tap starts the player and shows the interstitial over it if one is loaded.
 * Umeng session tracking follows onResume and onPause, and onDestroy releases the banner.
 */
package com.velmeza.colorflashscreen.loveacty;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velmeza.colorflashscreen.R;
import com.velmeza.colorflashscreen.a.VideoListAdapter;
import com.velmeza.colorflashscreen.allview.FlashVideoView;
import com.velmeza.colorflashscreen.allview.LoveCircleView;
import com.velmeza.colorflashscreen.allview.VideoRecord;
import com.velmeza.colorflashscreen.b.CryptoUtil;
import com.velmeza.colorflashscreen.b.PreferencesUtil;
import com.velmeza.colorflashscreen.b.VideoDatabaseHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AlreadyDownActivity extends AppCompatActivity
{
    private ImageView backButton;
    private RecyclerView downloadList;
    private ImageView privacyButton;
    private FlashVideoView videoView1;
    private FlashVideoView videoView2;
    private RelativeLayout videoLayout1;
    private RelativeLayout videoLayout2;
    private LoveCircleView circleView1;
    private LoveCircleView circleView2;
    private AdView bannerAd;
    private Long lastAdTime;
    /**
     * Reloaded after every close, so a fresh interstitial is usually ready for the next tap.
     */
    public InterstitialAd interstitialAd;
	private VideoListAdapter adapter;
	
    /**
     * Adds 20 px to the left and bottom of every grid cell; the top and right offsets stay 0.
     */
    public final class SpaceItemDecoration extends RecyclerView.ItemDecoration
    {
        private int spacing = 20;

        @Override
        public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
            rect.left = spacing;
            rect.bottom = spacing;
		}
	}

	/**
	 * Wires one preview. The circle shows imageResId and the video plays the raw resource
	 * videoResId in a loop. Tapping the container opens AlreadyPlayActivity with the phone text,
	 * the resource id and the type "videotype".
	 */
	private void setupVideoItem(final FlashVideoView videoView,final RelativeLayout layoutContainer,final int videoResId, int imageResId,final String phoneText, final LoveCircleView circleView)
    {
	    circleView.setImageResource(imageResId);
	    // Builds an android.resource URI from the package name and the raw resource id, so the
	    // video plays from the APK without a file on disk.
	    Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + videoResId);
        videoView.setVideoURI(videoUri);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
			@Override
			public final void onPrepared(MediaPlayer mediaPlayer)
			{
				mediaPlayer.setLooping(true);
			    mediaPlayer.start();
			}
		});
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public final void onCompletion(MediaPlayer mediaPlayer)
            {
	            // Completion restarts the same view, a second way to keep the preview running
	            // besides setLooping.
	            videoView.start();
            }
        });
		
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
            @Override
            public final boolean onError(MediaPlayer mediaPlayer, int what, int extra)
            {
                // The player is reset and playback stopped, so a failing preview stays blank
                // instead of retrying.
                mediaPlayer.reset();
                try
                {
                    videoView.stopPlayback();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
				}
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and the completion listener is not called.
                return true;
            }
        });
        layoutContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                Intent intent = new Intent(AlreadyDownActivity.this, AlreadyPlayActivity.class);
                intent.putExtra("downphototext", phoneText);
                // Here downvideourl carries an int resource id, while grid taps send a String id
                // under the same key, so the receiving screen must tell them apart by videotype.
                intent.putExtra("downvideourl", videoResId);
                intent.putExtra("videotype", "videotype");
                startActivity(intent);
                // The player activity starts first, and the interstitial, if loaded, is shown over
                // it.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
	}
    
    // 显示界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alreadydown);
		backButton = findViewById(R.id.down_about);
		downloadList = findViewById(R.id.down_recycle);
		privacyButton = findViewById(R.id.down_privcy);
        videoView1 = findViewById(R.id.loveimg1);
        videoView2 = findViewById(R.id.loveimg2);
        videoLayout1 = findViewById(R.id.loveimg1_real);
        videoLayout2 = findViewById(R.id.loveimg2_real);
	    circleView1 = findViewById(R.id.down_callcir1);
        circleView2 = findViewById(R.id.down_callcir2);
        
	    long currentTime = System.currentTimeMillis();
        // The banner is built when no earlier time is recorded or more than 5000 ms have passed
        // since it. For example, a recorded time 3000 ms ago skips the block.
        if (lastAdTime == null || Math.abs(currentTime - lastAdTime) > 5000)
        {
            LinearLayout bannerContainer = findViewById(R.id.down_banner);
            // Any older banner is destroyed before being replaced, so its resources are not kept
            // alive.
            if (bannerAd != null)
            {
                bannerAd.destroy();
                bannerAd = null;
            }
            bannerAd = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerAd);
            lastAdTime = System.currentTimeMillis();
            bannerAd.setAdListener(new com.facebook.ads.AdListener()
            {
                @Override
                public final void onAdClicked(Ad ad)
                {
	                // Reports a banner click through AnalyticsHelper with the banner and down
	                // event keys and the label "left".
	                AnalyticsHelper.logEvent(AlreadyDownActivity.this, AnalyticsHelper.bannerEvent, AnalyticsHelper.downEvent, "left");
                }

                @Override
                public final void onAdLoaded(Ad ad)
                {
                
                }

                @Override
                public final void onError(Ad ad, AdError error)
                { 
				
                }

                @Override
                public final void onLoggingImpression(Ad ad)
                {
	                // Reports each banner impression with the same keys and the label "show".
	                AnalyticsHelper.logEvent(AlreadyDownActivity.this, AnalyticsHelper.bannerEvent, AnalyticsHelper.downEvent, "show");
                }
            });
            bannerAd.loadAd();
        }
        // 插页广告单元 ID 以 DES 加密保存，使用前解密
        String adUnitId = new String(CryptoUtil.decryptBase64Des(AnalyticsHelper.cipherTextC.getBytes(), "HANG00OPNULIB888", "87654321"));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public final void onAdClosed()
            {
                super.onAdClosed();
                // Requesting a new ad after each close keeps one ready for the next tap.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public final void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public final void onAdImpression()
            {
                super.onAdImpression();
            }

            @Override
            public final void onAdLeftApplication()
            {
                super.onAdLeftApplication();
            }

            @Override
            public final void onAdLoaded()
            {
                super.onAdLoaded();
            }
        });
        // This is the first load. isLoaded stays false until it completes, so early taps only open
        // the player.
        interstitialAd.loadAd(new AdRequest.Builder().build());
		
        // Both previews show the same stored image id, which falls back to the first caller-name
        // drawable when nothing was saved.
        int selectedImage = PreferencesUtil.getIntPref(this, "velmeza_nameurl");
        setupVideoItem(videoView1, videoLayout1, R.raw.loveflash_down1, selectedImage, "258-1458-9875", circleView1);
        setupVideoItem(videoView2, videoLayout2, R.raw.loveflash_down2, selectedImage, "289-8967-9875", circleView2);
		
		// 列表
		final List<VideoRecord> videos = VideoDatabaseHelper.queryVideos(VideoDatabaseHelper.getDatabase(this, true));
		// The readable handle has already been closed by queryVideos. The grid is made visible and
		// given an adapter only when at least one row exists; otherwise it keeps its
		// layout-defined visibility.
		if (!videos.isEmpty())
        {
			downloadList.setVisibility(View.VISIBLE);
			// Three columns laid out vertically, with 20 px gaps from SpaceItemDecoration.
			GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
			layoutManager.setOrientation(GridLayoutManager.VERTICAL);
			downloadList.setNestedScrollingEnabled(false);
			downloadList.setLayoutManager(layoutManager);
			downloadList.addItemDecoration(new SpaceItemDecoration());
			adapter = new VideoListAdapter(this, videos);
			downloadList.setAdapter(adapter);
			adapter.listener = new VideoListAdapter.OnItemClickListener(){
				@Override
				public final void onItemClick(int position)
                {
                    Intent intent = new Intent(AlreadyDownActivity.this, AlreadyPlayActivity.class);
                    // Grid taps send the record's String id under downvideourl with the type
                    // "video"; for example, the second cell sends videos.get(1).id.
                    intent.putExtra("downvideourl", videos.get(position).id);
                    intent.putExtra("downphototext", videos.get(position).phoneText);
					intent.putExtra("videotype", "video");
					startActivity(intent);
					if (interstitialAd != null && interstitialAd.isLoaded())
					{
						interstitialAd.show();
					}
				}
			};
		}
		
		
		// 事件返回、隐私声明
		backButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public final void onClick(View view)
				{
					finish();
				}
		});
		
		// Opens the privacy document with whichever app handles ACTION_VIEW for the URI.
		// startActivity throws ActivityNotFoundException if no app does.
		privacyButton.setOnClickListener(new View.OnClickListener()
		{
            @Override
            public final void onClick(View view)
			{
                String url = "https://docs.google.com/document/d/PRIVACY_POLICY_DOC_ID/edit?usp=sharing";
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    Intent privacyIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(privacyIntent);
                }
            }
        });
	}
	
	@Override
	public void onDestroy()
    {
        super.onDestroy();
        // The null check covers the case where no banner exists when the activity is destroyed.
        if (bannerAd != null)
        {
            bannerAd.destroy();
            bannerAd = null;
        }
    }
	
    @Override
    protected void onPause()
    {
    	super.onPause();
    	// Paired with the call in onResume, so Umeng can time each visit to this screen.
    	MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }

}
