/*
 * Binds downloaded-video records to RecyclerView cells by handing each record's image url, avatar
 * id and number to the static bindCell of the ListView adapter with the same name. Both grids
 * therefore fill item_video cells the same way. Taps go to the public listener field, which the
 * owner sets after construction.
 */
package com.velmeza.colorflashscreen.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmeza.colorflashscreen.R;
import com.velmeza.colorflashscreen.allview.VideoRecord;

import java.util.List;

/**
 * Cells of the downloads grid: each stored video's image with its avatar and number over it. A tap
 * reports the record's position.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.Holder> {
    private final Context context;
    private final List<VideoRecord> records;
    /**
     * While this is null, taps are ignored.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public VideoListAdapter(Context context, List<VideoRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        VideoRecord record = records.get(position);
        // bindCell opens imgPath with java.net.URL, so it must be a full url with a scheme, not a
        // bare file path.
        com.velmeza.colorflashscreen.adapter.VideoListAdapter.bindCell(holder.itemView, record.imgPath, record.nameImg, record.phoneText);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is read at tap time instead of using the bound one, because the
                    // holder may have moved since binding. It is NO_POSITION (-1) when the item
                    // has been removed.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
