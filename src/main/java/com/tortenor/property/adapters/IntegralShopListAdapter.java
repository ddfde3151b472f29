/*
 * Shows integral shop goods as list rows. A ListItemViewHolder is created once per inflated row
 * and kept in the tag. On each bind it fills the title, points and usage counts, adds or clears a
 * new-item icon beside the title, toggles the recommend badge and loads the photo through
 * CdnImageLoader.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.IntegralShopEntity;
import com.tortenor.property.stats.CdnImageLoader;

public class IntegralShopListAdapter extends EntityListAdapter<IntegralShopEntity> {

    public IntegralShopListAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        View view = inflater.inflate(R.layout.row_integral_shop_item, container, false);
        view.setTag(new ListItemViewHolder(view));
        return view;
    }

    @Override
    public void bindView(IntegralShopEntity person, int position, View view) {
        ListItemViewHolder holder = (ListItemViewHolder) view.getTag();
        holder.bind(person);
    }

    public final class ListItemViewHolder {

        private final ImageView photoImage;
        private final ImageView recommendImage;
        private final TextView titleText;
        private final TextView integralText;
        private final TextView usageText;

        public ListItemViewHolder(View rootView) {
            photoImage = (ImageView) rootView.findViewById(R.id.photo_img);
            recommendImage = (ImageView) rootView.findViewById(R.id.iscommend_img);
            titleText = (TextView) rootView.findViewById(R.id.title_text);
            integralText = (TextView) rootView.findViewById(R.id.integralvalue_text);
            usageText = (TextView) rootView.findViewById(R.id.usenum_text);
        }

        public void bind(IntegralShopEntity person) {
            titleText.setText(person.getTitle());
            integralText.setText(String.format("%s积分", person.getIntegralvalue()));
            // Usage counts are shown as used over total; usenum "3" with totalnum "10" gives
            // "已兑换3/10".
            usageText.setText(String.format("已兑换%s/%s", person.getUsenum(), person.getTotalnum()));

            if ("1".equals(person.getIsnew())) {
                Drawable dr = getContext().getResources().getDrawable(R.drawable.is_new);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its minimum size first.
                dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
                titleText.setCompoundDrawables(null, null, dr, null);
            } else {
                // Cleared explicitly, so a recycled row that showed a new item does not keep the
                // icon.
                titleText.setCompoundDrawables(null, null, null, null);
            }

            // Only "1" shows the recommend badge; any other value hides it.
            if ("1".equals(person.getIscommend())) {
                recommendImage.setVisibility(View.VISIBLE);
                recommendImage.setImageResource(R.drawable.ic_commend);
            } else {
                recommendImage.setVisibility(View.GONE);
            }

            CdnImageLoader.displayShopImage(photoImage, person.getPhoto());
        }
    }
}
