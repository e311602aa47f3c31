/*
 * Carries either a preset cell or a feed video for the grid adapter. The no-argument constructor
 * leaves every url null and every number 0 until the fields are assigned.
 */
package com.velmeza.colorflashscreen.allview;

/**
 * One flash video cell: a preset (position, number and avatar) or a feed video with its image and
 * video urls.
 */
public class VideoItem {
    public int position;
    public String phoneText;
    public int imageRes;
    // The small image is the cell's thumbnail.
    public String photoUrl;
    public String bigPhotoUrl;
    public String videoUrl;

    public VideoItem() {
    }

    /**
     * This constructor serves feed videos, and position keeps its default of 0.
     */
    public VideoItem(String photoUrl, String bigPhotoUrl, String videoUrl, int imageRes, String phoneText) {
        this.photoUrl = photoUrl;
        this.bigPhotoUrl = bigPhotoUrl;
        this.videoUrl = videoUrl;
        this.imageRes = imageRes;
        this.phoneText = phoneText;
    }
}
