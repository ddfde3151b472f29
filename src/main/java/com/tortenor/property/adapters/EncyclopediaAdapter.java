/*
 * Provides list rows for encyclopedia entries, each with a title, time, view count and banner
 * thumbnail. The banner's pixel size is worked out once in the constructor and reused for every
 * row. getView recycles rows through a holder stored in the view's tag, so child views are looked
 * up only when a row is first inflated.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.EncyclopediaEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class EncyclopediaAdapter extends BaseAdapter {

    private Context context;
    private List<EncyclopediaEntity> list = new ArrayList<EncyclopediaEntity>();
    /**
     * Each getView call overwrites this with the entry it is binding, so it is only meaningful
     * during that call.
     */
    private EncyclopediaEntity currentItem;
    private LayoutInflater mInflater;

    private final int width;
    private final int height;

    public EncyclopediaAdapter(Context context, List<EncyclopediaEntity> list) {
        super();
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        // The 305 by 138 dip banner size is converted to pixels once here instead of on every row
        // bind.
        width = DensityUtils.dip2px(this.context, 305.0F);
        height = DensityUtils.dip2px(this.context, 138.0F);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder = null;
        currentItem = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder2();
            // Inflating with a null parent means the layout's root layout parameters are not
            // resolved against the list.
            convertView = mInflater.inflate(R.layout.view_encyclopedia_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.encyclopedia_name);
            holder.photoImage = (ImageView) convertView.findViewById(R.id.encyclopedia_photo);
            holder.timeText = (TextView) convertView.findViewById(R.id.encyclopedia_time);
            holder.numText = (TextView) convertView.findViewById(R.id.encyclopedia_num);
            convertView.setTag(holder);
        } else {
            // A reused row already carries its holder as its tag, so no findViewById calls happen
            // on this path.
            holder = (ViewHolder2) convertView.getTag();
        }

        holder.nameText.setText(currentItem.getTitle());

        String time = currentItem.getTime();
        holder.timeText.setText(time);
        holder.numText.setText(currentItem.getViews());

        CdnImageLoader.displayBannerImage(holder.photoImage, currentItem.getThumbnail(), height, width);

        return convertView;
    }

    /**
     * Stores the four child views found at inflation; it is attached to the row as its tag and
     * read back when the row is reused.
     */
    private class ViewHolder2 {
        private TextView nameText;
        private ImageView photoImage;
        private TextView timeText;
        private TextView numText;
    }

}
