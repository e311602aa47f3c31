/*
 * Feeds LoMainActivity fixed JSON in place of a network reply and checks the grid and the preview
 * screen. Tests either send the JSON to the activity's messageHandler with what 1010, or prime the
 * preference cache before building the activity. A tap is then followed through the
 * started-for-result intent into MainPlayActivity, and its video URI, avatar and number are
 * checked.
 */
package com.velmeza.colorflashscreen.loveacty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.velmeza.colorflashscreen.R;
import com.velmeza.colorflashscreen.TestSupport;
import com.velmeza.colorflashscreen.allview.VideoItem;
import com.velmeza.colorflashscreen.b.VideoRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    // Thumbnails point at a closed port on this machine, so their fetch fails at once.
    private static String material(int n) {
        return "{\"material\":{\"small_image_url\":\"http://127.0.0.1:9/s" + n + ".png\",\"big_image_url\":\"http://127.0.0.1:9/b"
                + n + ".png\",\"video_url\":\"http://127.0.0.1:9/v" + n + ".mp4\"}}";
    }

    /**
     * Three materials across two data entries are expected to flatten in order: 1 and 2 from the
     * first entry, then 3. Grid cell i therefore holds material i+1.
     */
    private static final String FEED = "{\"data\":[{\"conf\":[" + material(1) + "," + material(2) + "]},{\"conf\":[" + material(3) + "]}]}";

    @Test
    public void fetchedFeedFillsShownGridAndCellTapPreviewsThatVideo() throws Exception {
        LoMainActivity main = Robolectric.buildActivity(LoMainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.main_grid);
        // The code's feed address is a placeholder, so the reply is handed on as the fetch thread does.
        main.messageHandler.sendMessage(Message.obtain(null, 1010, FEED));
        // sendMessage only queues the message. Cells exist once the main looper has handled it and
        // laid out the grid, so the test polls until three children are attached.
        TestSupport.idleUntil(() -> grid.getChildCount() == 3);

        List<String> presetNumbers = new ArrayList<>();
        // Collects the preset numbers; feed cells are expected to take their numbers from this
        // list.
        for (VideoItem preset : VideoRepository.getInstance().loadDefaultVideos()) {
            presetNumbers.add(preset.phoneText);
        }
        for (int i = 0; i < 3; i++) {
            VideoItem item = (VideoItem) grid.getAdapter().getItem(i);
            // Cell 0 must hold v1.mp4 and s1.png, cell 1 v2 and s2, and so on. big_image_url is
            // never checked.
            assertEquals("http://127.0.0.1:9/v" + (i + 1) + ".mp4", item.videoUrl);
            assertEquals("http://127.0.0.1:9/s" + (i + 1) + ".png", item.photoUrl);
            String number = ((TextView) grid.getChildAt(i).findViewById(R.id.item_video_text)).getText().toString();
            assertEquals(item.phoneText, number);
            // A cell's number must be one of the presets, but which one is not fixed.
            assertTrue(presetNumbers.contains(number));
        }

        grid.getChildAt(1).performClick();
        // The tap must use startActivityForResult, so a plain startActivity would leave this null.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        Intent preview = started.intent;
        assertEquals(MainPlayActivity.class.getName(), preview.getComponent().getClassName());
        // Feed cells carry "videourl", while header cards carry "videotype" (see the second test).
        // This selects between the remote URL and the bundled clip seen in the preview.
        assertEquals("videourl", preview.getStringExtra("videotype"));
        // The photo extra is the small image URL, not the big one.
        assertEquals("http://127.0.0.1:9/s2.png", preview.getStringExtra("photourl"));
        String number = ((VideoItem) grid.getAdapter().getItem(1)).phoneText;
        assertEquals(number, preview.getStringExtra("phototext"));

        // Robolectric does not start the captured intent itself, so the preview is built from it
        // by hand.
        MainPlayActivity play = Robolectric.buildActivity(MainPlayActivity.class, preview).setup().get();
        assertEquals("http://127.0.0.1:9/v2.mp4", shadowOf((VideoView) play.findViewById(R.id.downvideo_view)).getVideoURIString());
        assertPreviewShows(play, number);
        // Tapping downvideo_jieting must finish the preview.
        play.findViewById(R.id.downvideo_jieting).performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void headerCardTapPreviewsItsBundledClip() {
        // Marks this as a later launch with FEED cached before the activity is built.
        TestSupport.cacheFeed(FEED);
        LoMainActivity main = Robolectric.buildActivity(LoMainActivity.class).setup().get();
        // Card 2 maps to loveflash_love and 289-8967-9875, the same pairing StartTest checks.
        main.findViewById(R.id.main_callvideoreal2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        assertEquals("videotype", started.intent.getStringExtra("videotype"));

        MainPlayActivity play = Robolectric.buildActivity(MainPlayActivity.class, started.intent).setup().get();
        assertEquals("android.resource://com.velmeza.colorflashscreen/" + R.raw.loveflash_love,
                shadowOf((VideoView) play.findViewById(R.id.downvideo_view)).getVideoURIString());
        assertPreviewShows(play, "289-8967-9875");
    }

    @Test
    public void feedPartsThatAreMissingAreSkipped() throws Exception {
        LoMainActivity main = Robolectric.buildActivity(LoMainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.main_grid);
        // The first entry has no conf, and the second's conf starts with an empty object before
        // material(1), so only one usable item remains.
        main.messageHandler.sendMessage(Message.obtain(null, 1010, "{\"data\":[{},{\"conf\":[{}," + material(1) + "]}]}"));
        // A reply with no data at all, handled after the first, must leave that one cell in place.
        main.messageHandler.sendMessage(Message.obtain(null, 1010, "{}"));
        TestSupport.idleUntil(() -> grid.getChildCount() == 1);
        // The single cell is expected to be material(1).
        assertEquals("http://127.0.0.1:9/v1.mp4", ((VideoItem) grid.getAdapter().getItem(0)).videoUrl);
    }

    @Test
    public void cacheThatIsNotJsonLeavesGridEmpty() throws Exception {
        // A cache that fails to parse must still let the screen start.
        TestSupport.cacheFeed("not json");
        LoMainActivity main = Robolectric.buildActivity(LoMainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.main_grid);
        // The adapter count is read straight after setup, with no wait, and must be zero.
        assertEquals(0, grid.getAdapter().getCount());
        // The header card stays visible even though the feed could not be read.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_callvideoreal1).getVisibility());
    }

    private static void assertPreviewShows(MainPlayActivity play, String number) {
        ImageView avatar = play.findViewById(R.id.downvideo_nameview);
        // getCreatedFromResId is the resource id the drawable was loaded from, so this proves the
        // default avatar is shown.
        assertEquals(R.drawable.lovell_callname1, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        assertEquals(number, ((TextView) play.findViewById(R.id.downvideo_textview)).getText().toString());
    }
}
