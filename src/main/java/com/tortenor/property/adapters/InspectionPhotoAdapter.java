/*
 * Shows a list of inspection photo paths as RecyclerView items with circular images. It can report
 * taps to a single listener together with the tapped path and position. The create and bind
 * callbacks delegate to createItemHolder and bindItem, and the listener has to be set before items
 * are bound for their taps to be reported.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.stats.CdnImageLoader;

import java.util.List;

public class InspectionPhotoAdapter extends RecyclerView.Adapter<InspectionPhotoAdapter
        .PhotoViewHolder> {
    /**
     * This may be null, in which case bindItem attaches no click handler.
     */
    private OnItemClickListener2 listener;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<String> items;

    public InspectionPhotoAdapter(List<String> items, Context context) {
        this.items = items;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void setDataList(List<String> items) {
        // Only the reference is replaced; getItemCount and bindItem read the new list once the
        // RecyclerView refreshes.
        this.items = items;
    }

    public PhotoViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.view_houseinspection_detail_item, parent,
                false);
        return new PhotoViewHolder(view);
    }

    public void bindItem(final PhotoViewHolder holder, final int position) {
        final String path = items.get(position);
        CdnImageLoader.displayCircleImage(holder.photo, path, 500.0F);
        // The click handler is added only if a listener exists at bind time, so rows bound before
        // setListener get none until they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed on is the one captured when the row was bound.
                    listener.onItemClick(path, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener2 {
        void onItemClick(String key, int position);
    }

    /**
     * Looks up the single photo view once when the holder is created.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }

        private void findViews(View view) {
            photo = (ImageView) view.findViewById(R.id.photo);
        }
    }
}
