/*
 * Fills ListView cells for feed videos and provides bindCell, the static routine the RecyclerView
 * adapter in package a also uses for its cells. getView reuses the recycled cell when the ListView
 * offers one, binds the item, and installs a click listener that forwards the captured position.
 * bindCell sets the avatar and number at once and loads the picture on a new thread. The
 * ImageView's tag records which url the cell currently wants, and that tag is checked before and
 * after the load.
 */
package com.velmeza.colorflashscreen.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeza.colorflashscreen.R;
import com.velmeza.colorflashscreen.allview.LoveCircleView;
import com.velmeza.colorflashscreen.allview.VideoItem;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Cells of the main grid: each feed video's thumbnail with its avatar and number over it. A tap
 * reports the cell's position in the list.
 */
public class VideoListAdapter extends BaseAdapter {
    private final Context context;
    private final List<VideoItem> items;
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public VideoListAdapter(Context context, List<VideoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ids are the positions themselves, so they do not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        // Inflate only when the ListView has no recycled cell to hand back.
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        }
        VideoItem item = items.get(position);
        bindCell(cell, item.photoUrl, item.imageRes, item.phoneText);
        // A fresh listener on every call replaces the one from the cell's earlier position, so the
        // captured position always matches the current bind.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return cell;
    }

    /**
     * Fills an item_video cell: avatar and number at once, the image fetched from imageUrl on a
     * worker thread. The tag keeps a late image off a cell that was bound again meanwhile.
     */
    public static void bindCell(View cell, final String imageUrl, int avatarRes, String phoneText) {
        ((LoveCircleView) cell.findViewById(R.id.item_video_avatar)).setImageResource(avatarRes);
        ((TextView) cell.findViewById(R.id.item_video_text)).setText(phoneText);
        final ImageView image = cell.findViewById(R.id.item_video_image);
        // When the url equals the current tag, the load for this cell is already done or running,
        // so it is not started again. For example, a row bound twice during layout keeps its
        // picture instead of blanking and refetching it. A null url never matches and always
        // starts a load.
        if (imageUrl != null && imageUrl.equals(image.getTag())) {
            return;
        }
        image.setTag(imageUrl);
        // Clearing the picture stops a reused cell from showing the previous item's image while
        // the new one loads.
        image.setImageDrawable(null);
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // try-with-resources closes the stream. Any failure leaves bitmap null: a null or
                // malformed url, a network error, or data that decodeStream cannot decode.
                try (InputStream in = new URL(imageUrl).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                // Views may only be changed on the main thread, so the result is posted to the
                // main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is applied only if the cell still wants this url. For
                        // example, if a cell bound to url A is rebound to B before A arrives, its
                        // tag is now B and A's bitmap is dropped. A failed load sets nothing, and
                        // the cell stays blank.
                        if (loaded != null && imageUrl.equals(image.getTag())) {
                            image.setImageBitmap(loaded);
                        }
                    }
                });
            }
        }.start();
    }
}
