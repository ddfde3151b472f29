/*
 * Binds the door list to rows of name plus open button, and passes button taps to an optional
 * OnDoorClickListener. The caller may swap the whole list with setDoorEntities, which redraws
 * every row. A null list shows no rows.
 */
package com.tortenor.property.activities.opendoor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.dd.CircularProgressButton;
import com.tortenor.property.entities.OpenDoorEntity;

import java.util.ArrayList;

/**
 * Rows of the key list: the door's name and a button that opens it.
 */
public class OpenDoorAdapter extends RecyclerView.Adapter<OpenDoorAdapter.DoorViewHolder> {

    /**
     * Gets the row position and its CircularProgressButton, so the caller can find the door and
     * update that button.
     */
    public interface OnDoorClickListener {
        void onClick(int position, CircularProgressButton v);
    }

    private final Context context;
    /**
     * Held by reference and may be null; getItemCount then reports 0.
     */
    private ArrayList<OpenDoorEntity.DoorEntity> doorEntities;
    private OnDoorClickListener clickListener;

    public OpenDoorAdapter(Context context, ArrayList<OpenDoorEntity.DoorEntity> doorEntities) {
        this.context = context;
        this.doorEntities = doorEntities;
    }

    public void setClickListener(OnDoorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list and redraws all rows, with no diff of old and new.
     */
    public void setDoorEntities(ArrayList<OpenDoorEntity.DoorEntity> doorEntities) {
        this.doorEntities = doorEntities;
        notifyDataSetChanged();
    }

    @Override
    public DoorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_open_door_key, parent, false);
        return new DoorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DoorViewHolder holder, int position) {
        holder.nameText.setText(doorEntities.get(position).getName());
        // A new listener is set on each bind, replacing the one a recycled holder carried for its
        // earlier row.
        holder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Position is read when the click happens, not when the row was bound, so it
                    // stays right after items move. RecyclerView returns NO_POSITION (-1) while a
                    // row is being removed.
                    clickListener.onClick(holder.getAdapterPosition(), holder.openButton);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return doorEntities == null ? 0 : doorEntities.size();
    }

    public static class DoorViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;
        private final CircularProgressButton openButton;

        public DoorViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_door_name);
            openButton = (CircularProgressButton) itemView.findViewById(R.id.btn_open_door);
        }

        public CircularProgressButton getOpenButton() {
            return openButton;
        }
    }
}
