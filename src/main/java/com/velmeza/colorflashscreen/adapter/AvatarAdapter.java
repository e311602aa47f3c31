/*
 * Shows each AvatarItem's drawable in an item_avatar cell of a RecyclerView and reports taps
 * through the public selectListener, which the owner sets after construction. The adapter only
 * reads the list it is given, so the owner must notify it after changing that list.
 */
package com.velmeza.colorflashscreen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velmeza.colorflashscreen.R;
import com.velmeza.colorflashscreen.allview.AvatarItem;

import java.util.List;

/**
 * Cells of the avatar grid, one avatar each. A tap reports the avatar's position.
 */
public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.Holder> {
    private final List<AvatarItem> items;
    private final Context context;
    public AvatarSelectListener selectListener;

    public interface AvatarSelectListener {
        void onAvatarSelected(int position);
    }

    public AvatarAdapter(List<AvatarItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_avatar, parent, false));
    }

    /**
     * This requires item_avatar's root view to be an ImageView, or the cast throws
     * ClassCastException. Each bind sets a new click listener, which replaces the one left from
     * the cell's previous item.
     */
    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(items.get(position).resId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectListener != null) {
                    // The position is read at tap time, so a recycled or shifted holder reports
                    // its current item, and -1 (NO_POSITION) if the item was removed.
                    selectListener.onAvatarSelected(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
