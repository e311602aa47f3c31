/*
 * Robolectric tests for choosing an avatar, the interstitial ad's load cycle, a stored Umeng
 * preference, and CryptoUtil's DES decryption. Each test builds real activities, drives them by
 * clicking their views, and then checks started intents, toasts, drawables or returned bytes.
 */
package com.velmeza.colorflashscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.ImageView;

import com.umeng.a.f.b.s;
import com.umeng.commonsdk.statistics.internal.PreferenceWrapper;
import com.velmeza.colorflashscreen.b.CryptoUtil;
import com.velmeza.colorflashscreen.loveacty.AlreadyDownActivity;
import com.velmeza.colorflashscreen.loveacty.AvatarActivity;
import com.velmeza.colorflashscreen.loveacty.LoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

@RunWith(RobolectricTestRunner.class)
public class AvatarAdsAnalyticsTest {
    @Test
    public void avatarPickedFromMainScreenShowsOnScreensOpenedAfter() throws Exception {
        TestSupport.resetDatabase();
        LoMainActivity main = Robolectric.buildActivity(LoMainActivity.class).setup().get();
        main.findViewById(R.id.main_avatar).performClick();
        // Tapping the avatar button must start AvatarActivity for a result, with request code
        // 10001.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        AvatarActivity avatars = Robolectric.buildActivity(AvatarActivity.class, started.intent).setup().get();
        RecyclerView grid = avatars.findViewById(R.id.avatar_recycle);
        // Eight avatars are offered.
        assertEquals(8, grid.getAdapter().getItemCount());
        // Picks the third cell, which the test later expects to appear as lovell_callname3.
        grid.getChildAt(2).performClick();
        assertEquals("success", ShadowToast.getTextOfLatestToast());
        avatars.findViewById(R.id.avatar_about).performClick();
        // The avatar_about button closes the avatar screen.
        assertTrue(avatars.isFinishing());

        main.findViewById(R.id.main_laser_lin).performClick();
        // A screen opened after the choice must show the picked drawable in its avatar view.
        AlreadyDownActivity downloads = Robolectric.buildActivity(AlreadyDownActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ImageView avatar = downloads.findViewById(R.id.down_callcir1);
        assertEquals(R.drawable.lovell_callname3, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void interstitialShowsOnNavigationOnceLoadedAndReloadsAfterClose() throws Exception {
        LoMainActivity main = Robolectric.buildActivity(LoMainActivity.class).setup().get();
        // Waits until the ad has finished loading in the background.
        TestSupport.idleUntil(() -> main.interstitialAd.isLoaded());
        main.findViewById(R.id.main_videoxiazai).performClick();
        // Navigating to the downloads screen shows and uses up the loaded ad, so it no longer
        // reports loaded.
        assertFalse(main.interstitialAd.isLoaded());
        // A new ad then loads on its own, without another navigation.
        TestSupport.idleUntil(() -> main.interstitialAd.isLoaded());
    }

    @Test
    public void umengValueIsTheStoredStringOrEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", new s(context).b());
        // commit writes synchronously, so the next read already sees the stored string.
        PreferenceWrapper.getDefault(context).edit().putString("uopdta", "stored-value").commit();
        assertEquals("stored-value", new s(context).b());
    }

    @Test
    public void desDecryptionFailuresGiveEmptyArray() throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DES takes an 8-byte key, and CBC mode takes an 8-byte IV. Both strings here are 8 ASCII
        // bytes.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("testkey1".getBytes())),
                new IvParameterSpec("12345678".getBytes()));
        // decryptBase64Des takes Base64 text, so the ciphertext is encoded before it is passed in.
        byte[] encrypted = Base64.encode(cipher.doFinal("sample text".getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);

        assertArrayEquals("sample text".getBytes(StandardCharsets.UTF_8), CryptoUtil.decryptBase64Des(encrypted, "testkey1", "12345678"));
        // Each failure case must return an empty array rather than throw. The cases are: input
        // that is not Base64, a wrong key whose output fails the PKCS5 padding check, and a 7-byte
        // IV.
        assertEquals(0, CryptoUtil.decryptBase64Des("not base64 !".getBytes(), "testkey1", "12345678").length);
        assertEquals(0, CryptoUtil.decryptBase64Des(encrypted, "otherkey", "12345678").length);
        assertEquals(0, CryptoUtil.decryptBase64Des(encrypted, "testkey1", "1234567").length);
    }
}
