/*
 * A plain holder for one video table row, filled field by field.
 */
package com.velmeza.colorflashscreen.allview;

/**
 * One row of the video table: a downloaded video. Its id is the saved file's path.
 */
public class VideoRecord {
    public String id;
    /**
     * In rows that MainPlayActivity stores, this holds the url the video was downloaded from, not
     * a file path.
     */
    public String videoPath;
    public String imgPath;
    public int nameImg;
    public String phoneText;

    public VideoRecord(String id, String videoPath, String imgPath, int nameImg, String phoneText) {
        this.id = id;
        this.videoPath = videoPath;
        this.imgPath = imgPath;
        this.nameImg = nameImg;
        this.phoneText = phoneText;
    }
}
