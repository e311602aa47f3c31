/*
 * Downloads a video from the "videourl" extra into the path and file name given by "fullEnPath"
 * and "videoFileName", showing progress as it goes. Progress travels from HttpClient through
 * FileCallback into the FileStorage singleton, whose listener this activity sets. When the
 * download finishes, the preference "velmeza_isVideo" becomes true and the bar reads "Apply it".
 * With a network connection, a native express ad sized to the screen width is requested and placed
 * in adPlaceholder once loaded. Closing or pressing back sets result code 1113.
 */
package com.velmeza.colorflashscreen.loveacty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.net.http.HttpClient;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.velmeza.colorflashscreen.R;
import com.velmeza.colorflashscreen.b.CryptoUtil;
import com.velmeza.colorflashscreen.b.FileCallback;
import com.velmeza.colorflashscreen.b.FileStorage;
import com.velmeza.colorflashscreen.b.NetworkUtil;
import com.velmeza.colorflashscreen.b.PreferencesUtil;

public class DownLoadActivity extends FragmentActivity {
    private RelativeLayout downloadBar;
    TextView progressText;
    ProgressBar progressBar;
    private ImageView closeButton;
    NativeExpressAdView nativeAdView;
    RelativeLayout adPlaceholder;

    /**
     * Returns result code 1113 with an empty intent, so the caller can tell this screen was
     * closed.
     */
    private void finishWithResult() {
        Intent activityResult = new Intent();
        setResult(1113, activityResult);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load);


        // The flag starts false here, so it is true only after this download's onFinish runs.
        PreferencesUtil.putBoolPref(this, "velmeza_isVideo", false);

        progressBar = findViewById(R.id.video_dowanload_progress);
        downloadBar = findViewById(R.id.video_dowanload_barreal);
        progressText = findViewById(R.id.video_dowanload_textnum);
        closeButton = findViewById(R.id.close_window);
        adPlaceholder = findViewById(R.id.video_adplaceholder);


        final Context context = this;
        // The ad is requested only when a network is available at creation.
        if (NetworkUtil.isNetworkAvailable(context)) {
            nativeAdView = new NativeExpressAdView(context);
            // Get the screen's width in dp.
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = getResources().getDisplayMetrics().density;
            // Converts the pixel width to dp, rounded to the nearest whole number. For example,
            // 1080 px at density 3.0 gives 360.5, which truncates to 360.
            int adWidth = (int) (outMetrics.widthPixels / density + 0.5f);

            // Adjust the width accordingly.
            int width, height;
            // The width is clamped to the range 280 to 1200 dp.
            if (adWidth < 280) {
                width = 280;
            } else if (adWidth > 1200) {
                width = 1200;
            } else {
                width = adWidth;
            }

            // The height is two thirds of the width minus 20, then clamped to 250 to 1200. For
            // example, width 360 gives 240 - 20 = 220, which is raised to 250; width 600 gives
            // 380.
            height = 2 * width / 3 - 20;

            if (height < 250) {
                height = 250;
            } else if (height > 1200) {
                height = 1200;
            }

            // Set ad size and ad unit ID.
            final AdSize adSize = new AdSize(width, height);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad unit id is not stored as plain text. It comes from decrypting
            // AnalyticsHelper.cipherTextD with CryptoUtil.decryptBase64Des and the two given
            // strings.
            byte[] cipherTextD = AnalyticsHelper.cipherTextD.getBytes();
            String id = new String(CryptoUtil.decryptBase64Des(cipherTextD, "YOUR_DES_KEY_HERE", "87654321"));
            nativeAdView.setAdUnitId(id);
            nativeAdView.setAdSize(adSize);

            // Video ads start muted.
            VideoOptions videoOptions =
                    new VideoOptions.Builder().setStartMuted(true).build();
            nativeAdView.setVideoOptions(videoOptions);
            nativeAdView.getVideoController().setVideoLifecycleCallbacks(
                    new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });

            nativeAdView.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The network is checked again at load time, and the placeholder is made
                    // visible only in this branch.
                    if (NetworkUtil.isNetworkAvailable(context) && adPlaceholder != null) {
                        LayoutInflater inflater = (LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        FrameLayout frameLayout =
                                (FrameLayout) inflater.inflate(R.layout.nativeview_layout, adPlaceholder, false);

                        adPlaceholder.setVisibility(View.VISIBLE);
                        frameLayout.removeAllViews();

                        // A view can have only one parent, so the ad is detached from any earlier
                        // one; otherwise addView would throw IllegalStateException.
                        ViewParent parent = nativeAdView.getParent();
                        if(parent!=null){
                            ((ViewGroup)parent).removeAllViews();
                        }
                        frameLayout.addView(nativeAdView);

                        // Clearing the placeholder keeps a single ad frame even if onAdLoaded runs
                        // more than once.
                        adPlaceholder.removeAllViews();
                        adPlaceholder.addView(frameLayout);
                    }
                }
            });

            nativeAdView.loadAd(adRequest);
        }



        // The listener lives on the FileStorage singleton. Setting it replaces any listener set
        // before, and onDestroy clears it.
        FileStorage.getInstance().listener = new FileStorage.ProgressListener() {
            @Override
            public void onStart() {
                progressBar.setProgress(0);
                progressText.setText("Loading...0%");
            }

            @Override
            public void onProgress(float progress) {
                // The progress fraction is multiplied by 100 and truncated. For example, 0.425
                // shows as 42%.
                progressBar.setProgress((int)(progress*100));
                progressText.setText("Loading..." + (int)(progress*100) + "%");
            }

            @Override
            public void onFinish() {
                PreferencesUtil.putBoolPref(DownLoadActivity.this, "velmeza_isVideo", true);
                // This exact text is also the state that the download bar's click handler checks.
                progressText.setText("Apply it");
            }
        };


        FileStorage storage = FileStorage.getInstance();
        String url = getIntent().getStringExtra("videourl");
        String endPath = getIntent().getStringExtra("fullEnPath");
        String fileName = getIntent().getStringExtra("videoFileName");
        // FileCallback receives the storage singleton, so it is what drives the listener set
        // above.
        FileCallback downloadTask = new FileCallback(storage, endPath, fileName);
        HttpClient.get(url).tag(DownLoadActivity.this).execute(downloadTask);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });

        downloadBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until onFinish has set the text to "Apply it".
                if("Apply it".equals(progressText.getText().toString())){
                    Toast.makeText(DownLoadActivity.this, "success", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // All HttpClient requests are cancelled, and the listener is cleared so no later callback
        // touches this activity's views.
        HttpClient.getInstance().cancelAll();
        FileStorage.getInstance().listener = null;
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
    }
}
