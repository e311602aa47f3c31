/*
 * Checks a first launch of LoMainActivity: the app class and the Facebook SDK must be up, and the
 * feed progress dialog must show and then close. Both header cards must show their bundled clip,
 * default avatar and fixed number, and the banner slot must hold an ad view. The wait in between
 * uses TestSupport.idleUntil, since the dialog closes only once a worker thread's result reaches
 * the main looper.
 */
package com.velmeza.colorflashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdView;
import com.velmeza.colorflashscreen.b.SharedViews;
import com.velmeza.colorflashscreen.loveacty.LoMainActivity;
import com.velmeza.colorflashscreen.loveacty.VelmeZaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartShowsBothHeaderPreviewsWithDefaultAvatarAndNumber() throws Exception {
        LoMainActivity main = Robolectric.buildActivity(LoMainActivity.class).setup().get();
        // Robolectric creates the Application that the manifest names, so this proves the manifest
        // names VelmeZaApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof VelmeZaApp);
        assertTrue(FacebookSdk.isInitialized());
        // First online launch: the feed dialog shows until the fetch returns.
        assertSame(SharedViews.progressDialog, ShadowDialog.getLatestDialog());
        TestSupport.idleUntil(() -> !SharedViews.progressDialog.isShowing());

        // Each row holds a card container, its VideoView id, its avatar ImageView id and the raw
        // clip that VideoView must play. Row 0 is card 1.
        int[][] cards = {
                {R.id.main_callvideoreal1, R.id.main_callvideo1, R.id.main_callcir1, R.raw.loveflash_pri},
                {R.id.main_callvideoreal2, R.id.main_callvideo2, R.id.main_callcir2, R.raw.loveflash_love}};
        String[] numbers = {"258-1458-9875", "289-8967-9875"};
        for (int i = 0; i < 2; i++) {
            ViewGroup card = main.findViewById(cards[i][0]);
            assertEquals("android.resource://com.velmeza.colorflashscreen/" + cards[i][3],
                    shadowOf((VideoView) card.findViewById(cards[i][1])).getVideoURIString());
            ImageView avatar = card.findViewById(cards[i][2]);
            assertEquals(R.drawable.lovell_callname1, shadowOf(avatar.getDrawable()).getCreatedFromResId());
            // The number is read from the card's third child by position, so reordering the card
            // layout breaks this check even when the number is right.
            assertEquals(numbers[i], ((TextView) card.getChildAt(2)).getText().toString());
        }
        // Only the banner's first child is checked, and it must be the Facebook AdView.
        assertTrue(((ViewGroup) main.findViewById(R.id.main_banner)).getChildAt(0) instanceof AdView);
    }
}
