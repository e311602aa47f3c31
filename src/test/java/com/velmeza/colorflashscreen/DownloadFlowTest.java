/*
 * Runs the download flow end to end against a local HTTP server that serves a fixed 40000-byte
 * clip at /clips/flash.mp4 and answers 404 for every other path. The main test goes from feed grid
 * to preview, download, the downloads list and the player. It checks the saved bytes, the
 * preference flag, the stored row and the extras passed between screens. Further tests cover a
 * failed download, the result code on back press, and how the video table treats a duplicate id
 * and row order.
 */
package com.velmeza.colorflashscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;
import com.velmeza.colorflashscreen.allview.VideoRecord;
import com.velmeza.colorflashscreen.b.FileStorage;
import com.velmeza.colorflashscreen.b.PreferencesUtil;
import com.velmeza.colorflashscreen.b.VideoDatabaseHelper;
import com.velmeza.colorflashscreen.loveacty.AlreadyDownActivity;
import com.velmeza.colorflashscreen.loveacty.AlreadyPlayActivity;
import com.velmeza.colorflashscreen.loveacty.DownLoadActivity;
import com.velmeza.colorflashscreen.loveacty.LoMainActivity;
import com.velmeza.colorflashscreen.loveacty.MainPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadFlowTest {
    /**
     * The bytes are compared with the saved file byte for byte.
     */
    private final byte[] clip = new byte[40000];
    /**
     * Counts every request the server receives, so the failure test can wait until the download
     * has been tried.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private String base;

    @Before
    public void serveClip() throws Exception {
        TestSupport.resetDatabase();
        // A fixed seed gives the same clip on every run.
        new Random(7).nextBytes(clip);
        // Port 0 makes the system choose a free port, which base records after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().equals("/clips/flash.mp4");
            // A length of -1 sends headers with no body, as HttpServer defines for the 404 case.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? clip.length : -1);
            // Closing the body stream completes the exchange.
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) {
                    body.write(clip);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void downloadedFeedVideoIsListedAmongDownloadsAndPlays() throws Exception {
        // A cached feed with one video. Its thumbnail path gets a 404 from the server, so only the
        // video itself downloads.
        TestSupport.cacheFeed("{\"data\":[{\"conf\":[{\"material\":{\"small_image_url\":\"" + base + "/thumb.png\","
                + "\"big_image_url\":\"\",\"video_url\":\"" + base + "/clips/flash.mp4\"}}]}]}");
        LoMainActivity main = Robolectric.buildActivity(LoMainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.main_grid);
        grid.getChildAt(0).performClick();
        MainPlayActivity preview = Robolectric.buildActivity(MainPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The number the main screen assigned to this video, which later screens must show
        // unchanged.
        String number = preview.getIntent().getStringExtra("phototext");

        preview.findViewById(R.id.downvideo_dowanload_real).performClick();
        ShadowActivity.IntentForResult started = shadowOf(preview).getNextStartedActivityForResult();
        String folder = FileStorage.getDirectory("ColorFlashScreen");
        assertEquals(folder, started.intent.getStringExtra("fullEnPath"));
        // The file name is the last segment of the video url.
        assertEquals("flash.mp4", started.intent.getStringExtra("videoFileName"));
        DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class, started.intent).setup().get();
        TextView progressText = download.findViewById(R.id.video_dowanload_textnum);
        // The progress text reads Apply it once the whole file has been saved.
        TestSupport.idleUntil(() -> "Apply it".equals(progressText.getText().toString()));
        File saved = new File(folder, "flash.mp4");
        assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));
        assertTrue(PreferencesUtil.getBoolPref(download, "velmeza_isVideo", false));
        download.findViewById(R.id.video_dowanload_barreal).performClick();
        // With the file saved, the apply button shows the success toast.
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        // Online, the native ad lands in its placeholder once it reports loaded.
        assertEquals(1, ((ViewGroup) download.findViewById(R.id.video_adplaceholder)).getChildCount());
        download.findViewById(R.id.close_window).performClick();
        // Closing the window returns 1113, and receiveResult delivers it to the preview's
        // onActivityResult, which stores the row because the flag is set.
        assertEquals(1113, shadowOf(download).getResultCode());
        shadowOf(preview).receiveResult(started.intent, 1113, new Intent());

        main.findViewById(R.id.main_videoxiazai).performClick();
        AlreadyDownActivity downloads = Robolectric.buildActivity(AlreadyDownActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = downloads.findViewById(R.id.down_recycle);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Exactly one stored video, labelled with the preview's number.
        assertEquals(1, list.getChildCount());
        assertEquals(number, ((TextView) list.getChildAt(0).findViewById(R.id.item_video_text)).getText().toString());
        list.getChildAt(0).performClick();
        Intent play = shadowOf(downloads).getNextStartedActivity();
        // Tapping a stored row starts the player with videotype video.
        assertEquals("video", play.getStringExtra("videotype"));
        downloads.findViewById(R.id.down_privcy).performClick();
        // The privacy button opens an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(downloads).getNextStartedActivity().getAction());

        AlreadyPlayActivity player = Robolectric.buildActivity(AlreadyPlayActivity.class, play).setup().get();
        // The player plays the saved file's path, which is the row's id.
        assertEquals(saved.getPath(), shadowOf((VideoView) player.findViewById(R.id.downvideo_view)).getVideoPath());
        assertEquals(number, ((TextView) player.findViewById(R.id.downvideo_textview)).getText().toString());
        player.findViewById(R.id.downvideo_jieting).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void failedDownloadStaysLoadingAndStoresNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPlayActivity.class)
                .putExtra("videotype", "videourl").putExtra("videourl", base + "/clips/gone.mp4").putExtra("phototext", "02-555-5555");
        MainPlayActivity preview = Robolectric.buildActivity(MainPlayActivity.class, intent).setup().get();
        preview.findViewById(R.id.downvideo_dowanload_real).performClick();
        ShadowActivity.IntentForResult started = shadowOf(preview).getNextStartedActivityForResult();
        DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class, started.intent).setup().get();
        TestSupport.idleUntil(() -> requests.get() == 1);
        // Waits for the request, gives the worker thread time to finish, then runs whatever it
        // posted to the main looper.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        // The progress text stays at its starting value.
        assertEquals("Loading...0%", ((TextView) download.findViewById(R.id.video_dowanload_textnum)).getText().toString());
        download.findViewById(R.id.video_dowanload_barreal).performClick();
        // No success toast is shown for an unsaved file.
        assertFalse(ShadowToast.showedToast("success"));
        download.findViewById(R.id.close_window).performClick();
        shadowOf(preview).receiveResult(started.intent, 1113, new Intent());
        // The flag was never set, so even result 1113 leaves the video table empty.
        assertTrue(VideoDatabaseHelper.queryVideos(VideoDatabaseHelper.getDatabase(preview, true)).isEmpty());
    }

    /** Android hands on the result that is set when the activity starts finishing. */
    public static class ResultAtFinish extends DownLoadActivity {
        /**
         * Holds the result code at the first finish only; the isFinishing check keeps later finish
         * calls from overwriting it.
         */
        Integer codeAtFinish;

        @Override
        public void finish() {
            if (!isFinishing()) {
                codeAtFinish = shadowOf(this).getResultCode();
            }
            super.finish();
        }
    }

    @Test
    public void backOnDownloadScreenReturnsResult1113() {
        Intent intent = new Intent().putExtra("videourl", base + "/clips/flash.mp4").putExtra("fullEnPath", FileStorage.getDirectory("ColorFlashScreen"))
                .putExtra("videoFileName", "flash.mp4");
        ResultAtFinish download = Robolectric.buildActivity(ResultAtFinish.class, intent).setup().get();
        download.onBackPressed();
        // Back press must set 1113 before finishing.
        assertEquals(Integer.valueOf(1113), download.codeAtFinish);
    }

    @Test
    public void duplicateIdKeepsFirstRowAndRowsComeBackInStorageOrder() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        VideoDatabaseHelper.insertVideo(VideoDatabaseHelper.getDatabase(context, false), "/b.mp4", "vb", "ib", 2, "0102");
        VideoDatabaseHelper.insertVideo(VideoDatabaseHelper.getDatabase(context, false), "/a.mp4", "va", "ia", 1, "0101");
        // The third insert repeats id /b.mp4 with other values.
        VideoDatabaseHelper.insertVideo(VideoDatabaseHelper.getDatabase(context, false), "/b.mp4", "vx", "ix", 9, "0109");
        List<VideoRecord> rows = VideoDatabaseHelper.queryVideos(VideoDatabaseHelper.getDatabase(context, true));
        // The first row for /b.mp4 is kept unchanged, and rows come back in insertion order, b
        // before a, not sorted by id.
        assertEquals(2, rows.size());
        assertEquals("/b.mp4", rows.get(0).id);
        assertEquals("vb", rows.get(0).videoPath);
        assertEquals(2, rows.get(0).nameImg);
        assertEquals("/a.mp4", rows.get(1).id);
    }
}
