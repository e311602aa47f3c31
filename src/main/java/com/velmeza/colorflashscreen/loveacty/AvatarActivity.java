/*
 * Lists eight bundled avatar drawables in a two-column grid. Tapping one stores its drawable id
 * under "velmeza_nameurl", where AlreadyPlayActivity later reads it. A banner ad is built in
 * onCreate unless lastAdTime is within 6000 ms; errors and impressions also refresh that stamp.
 * The banner is destroyed in onDestroy, and the back icon finishes the screen.
 */
package com.velmeza.colorflashscreen.loveacty;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.velmeza.colorflashscreen.R;
import com.velmeza.colorflashscreen.adapter.AvatarAdapter;
import com.velmeza.colorflashscreen.allview.AvatarItem;

import java.util.ArrayList;
import java.util.List;

public class AvatarActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Backs the adapter; the position passed to the select listener indexes this list.
     */
    private List<AvatarItem> avatarItems;

    private ImageView backButton;

    private AvatarAdapter adapter;

    private AdView banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);


        avatarItems = new ArrayList<>();

        long currentTime = System.currentTimeMillis();
        // Banners are at most one per 6000 ms window. Because onError and onLoggingImpression also
        // restamp lastAdTime, the window counts from the latest of creation, error or impression.
        if(lastAdTime==null || (Math.abs(currentTime-lastAdTime)>6000) ) {
            LinearLayout bannerContainer = findViewById(R.id.avatar_banner);
            if (banner!=null) {
                banner.destroy();
                banner=null;
            }
            banner = new AdView(AvatarActivity.this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            bannerContainer.removeAllViews();
            bannerContainer.addView(banner);
            lastAdTime = System.currentTimeMillis();
            // Set a listener to get notified on changes or when the user interact with the ad.
            banner.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError error) {
                    // A failed load also restarts the 6000 ms window.
                    lastAdTime = System.currentTimeMillis();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    AnalyticsHelper.logEvent(AvatarActivity.this, AnalyticsHelper.bannerEvent, AnalyticsHelper.avatarEvent ,"left");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    lastAdTime = System.currentTimeMillis();
                    // Ad impression logged callback
                    AnalyticsHelper.logEvent(AvatarActivity.this, AnalyticsHelper.bannerEvent, AnalyticsHelper.avatarEvent ,"show");
                }
            });

            // Request an ad
            banner.loadAd();
        }


        // The order of the adds is the grid order: position 0 is lovell_callname1 and position 7
        // is lovell_callname8.
        avatarItems.add(new AvatarItem(R.drawable.lovell_callname1 ));
        avatarItems.add(new AvatarItem(R.drawable.lovell_callname2 ));
        avatarItems.add(new AvatarItem(R.drawable.lovell_callname3 ));
        avatarItems.add(new AvatarItem(R.drawable.lovell_callname4 ));
        avatarItems.add(new AvatarItem(R.drawable.lovell_callname5 ));
        avatarItems.add(new AvatarItem(R.drawable.lovell_callname6));
        avatarItems.add(new AvatarItem(R.drawable.lovell_callname7));

        avatarItems.add(new AvatarItem(R.drawable.lovell_callname8));

        backButton = findViewById(R.id.avatar_about);
        recyclerView = findViewById(R.id.avatar_recycle);
        // Two spans turn the eight items into four rows.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration());

        adapter = new AvatarAdapter(avatarItems, this);
        recyclerView.setAdapter(adapter);
        // selectListener is a public field on the adapter, assigned after setAdapter; it receives
        // the tapped position.
        adapter.selectListener = new AvatarAdapter.AvatarSelectListener() {
            @Override
            public void onAvatarSelected(int position) {
                int res = avatarItems.get(position).resId;
                // The file "LoveSharedFlashUtil" and key "velmeza_nameurl" are what
                // AlreadyPlayActivity reads back.
                SharedPreferences.Editor editor = AvatarActivity.this.getSharedPreferences("LoveSharedFlashUtil", Context.MODE_PRIVATE).edit();
                editor.putInt("velmeza_nameurl", res);
                // commit writes synchronously, so the choice is stored before the toast appears.
                editor.commit();
                Toast.makeText(AvatarActivity.this, "success", Toast.LENGTH_SHORT).show();
            }
        };

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.destroy();
            banner=null;
        }
    }

    /**
     * Millisecond stamp of the last banner creation, error or impression; null until the first
     * banner.
     */
    Long lastAdTime;

    /**
     * Adds 20 pixels of space to the left and bottom of every grid cell; the top and right offsets
     * stay 0.
     */
    public final class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing = 20;


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = spacing;
                outRect.bottom = spacing;
        }
    }
}
