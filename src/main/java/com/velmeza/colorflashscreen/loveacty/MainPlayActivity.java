/*
 * Plays a looping call-screen preview and hands off downloads. onCreate picks the source from the
 * intent: the videourl extra when videotype is videourl, otherwise the raw resource in videoraw,
 * with loveflash_pri as the default. The download button calls startDownload, which records the
 * target file in videoFilePath and starts DownLoadActivity with request code 10002.
 * onActivityResult then reads that field, so the two must run in that order on the same instance.
 * onPause and onResume pause and restart playback and pair with Umeng's session calls.
 */
package com.velmeza.colorflashscreen.loveacty;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.velmeza.colorflashscreen.R;
import com.velmeza.colorflashscreen.allview.FlashVideoView;
import com.velmeza.colorflashscreen.allview.LoveCircleView;
import com.velmeza.colorflashscreen.b.FileStorage;
import com.velmeza.colorflashscreen.b.PreferencesUtil;
import com.velmeza.colorflashscreen.b.VideoDatabaseHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Previews a flash video as an incoming call: a feed video from its url ("videourl") or a bundled
 * clip ("videotype"), looping, with the saved avatar and the number. A feed video can be downloaded;
 * a finished download is stored for the downloads screen.
 */
public class MainPlayActivity extends AppCompatActivity implements View.OnClickListener {
    private FlashVideoView videoView;
    private LoveCircleView loveCircleView;
    private TextView textView;
    private ImageView closeView;
    private RelativeLayout downloadLayout;
    // Full path of the file the download screen saves, which the downloads grid plays.
    private String videoFilePath;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.downvideo_jieting:
                finish();
                break;
            case R.id.downvideo_dowanload_real:
                // Only feed videos are downloaded. A bundled clip is already inside the app, so
                // the button only shows the toast.
                if ("videourl".equals(getIntent().getStringExtra("videotype"))) {
                    startDownload();
                } else {
                    Toast.makeText(MainPlayActivity.this, "success", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alreadyplay);

        videoView = findViewById(R.id.downvideo_view);
        loveCircleView = findViewById(R.id.downvideo_nameview);
        textView = findViewById(R.id.downvideo_textview);
        closeView = findViewById(R.id.downvideo_jieting);
        downloadLayout = findViewById(R.id.downvideo_dowanload_real);

        if ("videourl".equals(getIntent().getStringExtra("videotype"))) {
            videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videourl")));
        } else {
            int id = getIntent().getIntExtra("videoraw", R.raw.loveflash_pri);
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + id));
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts as soon as the source is ready, set to loop, so the preview
                // plays without any user action.
                mp.setLooping(true);
                mp.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // If a completion still arrives, playback restarts.
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The player is reset, then VideoView's own playback is stopped. Returning true
                // marks the error as handled, so VideoView shows no error dialog and does not call
                // the completion listener.
                mp.reset();
                try {
                    videoView.stopPlayback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // The avatar id comes from the preference velmeza_nameurl rather than from the intent, so
        // an avatar picked on another screen shows here too.
        loveCircleView.setImageResource(PreferencesUtil.getIntPref(this, "velmeza_nameurl"));
        textView.setText(getIntent().getStringExtra("phototext"));

        // Swings the hang-up button in one-second cycles for as long as the screen is open.
        YoYo.with(Techniques.Swing)
                .duration(1000)
                .repeat(YoYo.INFINITE)
                .playOn(closeView);

        downloadLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    /**
     * Downloads the feed video into the app's folder, under the url's last path segment.
     */
    private void startDownload() {
        String url = getIntent().getStringExtra("videourl");
        String folder = FileStorage.getDirectory("ColorFlashScreen");
        String fileName = Uri.parse(url).getLastPathSegment();
        videoFilePath = folder + fileName;
        Intent intent = new Intent(MainPlayActivity.this, DownLoadActivity.class);
        intent.putExtra("videourl", url);
        intent.putExtra("fullEnPath", folder);
        intent.putExtra("videoFileName", fileName);
        // 10002 is the request code onActivityResult checks for.
        startActivityForResult(intent, 10002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DownLoadActivity clears velmeza_isVideo when it starts and sets it once the file is saved.
        if (requestCode == 10002 && PreferencesUtil.getBoolPref(this, "velmeza_isVideo", false)) {
            VideoDatabaseHelper.insertVideo(VideoDatabaseHelper.getDatabase(this, false), videoFilePath,
                    getIntent().getStringExtra("videourl"), getIntent().getStringExtra("photourl"),
                    PreferencesUtil.getIntPref(this, "velmeza_nameurl"), getIntent().getStringExtra("phototext"));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused only when VideoView reports that the stream can be paused.
        // MobclickAgent.onPause pairs with the onResume call below.
        if (videoView.canPause()) {
            videoView.pause();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On later resumes this restarts the paused clip. On the first resume, before the player
        // is prepared, VideoView keeps the request and starts playback once the source is ready.
        videoView.start();
        MobclickAgent.onResume(this);
    }
}
