/*
 * Keeps one shared repository that builds a fixed list of eight VideoItem entries. Each entry gets
 * its index as position, a display phone text and one of eight caller-name drawables. The list is
 * also stored in videos, so later readers can reach it through getInstance.
 */
package com.velmeza.colorflashscreen.b;

import com.velmeza.colorflashscreen.R;
import com.velmeza.colorflashscreen.allview.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class VideoRepository
{
    private static VideoRepository instance;
    
    /**
     * Null until loadDefaultVideos has run at least once.
     */
    public List<VideoItem> videos;
    
    public static VideoRepository getInstance() {
        // The lock guards only the creation check, so concurrent first calls end up sharing one
        // instance.
        synchronized (VideoRepository.class) {
            if (instance == null) {
                instance = new VideoRepository();
            }
        }
        return instance;
    }

    /**
     * Builds a new list on every call and replaces videos with it. Index i maps to drawable
     * lovell_callname(i+1), so i = 5 gives lovell_callname6.
     */
    public List<VideoItem> loadDefaultVideos() {
        List<VideoItem> items = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            VideoItem item = new VideoItem();
            item.position = i;
            // The branches cover exactly 0 to 7, matching the loop bound. A larger bound would add
            // items whose phoneText and imageRes are never set here.
            if (i == 0) {
                item.phoneText = "001-555-010-0101";
                item.imageRes = R.drawable.lovell_callname1;
            } else if (i == 1) {
                item.phoneText = "001-555-010-0102";
                item.imageRes = R.drawable.lovell_callname2;
            } else if (i == 2) {
                item.phoneText = "001-555-010-0103";
                item.imageRes = R.drawable.lovell_callname3;
            } else if (i == 3) {
                item.phoneText = "001-555-010-0104";
                item.imageRes = R.drawable.lovell_callname4;
            } else if (i == 4) {
                item.phoneText = "001-555-010-0105";
                item.imageRes = R.drawable.lovell_callname5;
            } else if (i == 5) {
                item.phoneText = "02-555-5555";
                item.imageRes = R.drawable.lovell_callname6;
            } else if (i == 6) {
                item.phoneText = "09-555-5555";
                item.imageRes = R.drawable.lovell_callname7;
            } else if (i == 7) {
                item.phoneText = "001-555-010-0108";
                item.imageRes = R.drawable.lovell_callname8;
            }
            
            items.add(item);
        }
        // Any earlier list held in videos is replaced, not merged.
        videos = items;
        return items;
    }
}
