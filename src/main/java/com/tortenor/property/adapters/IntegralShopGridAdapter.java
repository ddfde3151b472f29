/*
 * Shows integral shop goods as grid cells. newView inflates row_integral_shop_grid_item once and
 * stores a GridItemViewHolder in the view's tag; bindView takes that holder back out to fill the
 * title, points, new-item tip and photo, so the child views are looked up only when a cell is
 * inflated.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.IntegralShopEntity;
import com.tortenor.property.stats.CdnImageLoader;

public class IntegralShopGridAdapter extends EntityListAdapter<IntegralShopEntity> {

    public IntegralShopGridAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        View view = inflater.inflate(R.layout.row_integral_shop_grid_item, container, false);
        view.setTag(new GridItemViewHolder(view));
        return view;
    }

    @Override
    public void bindView(IntegralShopEntity person, int position, View view) {
        GridItemViewHolder holder = (GridItemViewHolder) view.getTag();
        holder.bind(person);
    }

    public final class GridItemViewHolder {

        private final ImageView photoImage;
        private final TextView titleText;
        private final TextView pointsText;
        private final ImageView tipImage;

        public GridItemViewHolder(View rootView) {
            photoImage = (ImageView) rootView.findViewById(R.id.photo_img);
            titleText = (TextView) rootView.findViewById(R.id.goods_title_text);
            pointsText = (TextView) rootView.findViewById(R.id.points_text);
            tipImage = (ImageView) rootView.findViewById(R.id.tip_img);
        }

        public void bind(IntegralShopEntity person) {
            titleText.setText(person.getTitle());
            // The points value is shown with a suffix appended, so a value of "50" is shown as
            // "50积分".
            pointsText.setText(String.format("%s积分", person.getIntegralvalue()));
            // Only the exact string "1" shows the tip. Any other value, null included, hides it,
            // which also resets a recycled cell that last showed a new item.
            if ("1".equals(person.getIsnew())) {
                tipImage.setVisibility(View.VISIBLE);
            } else {
                tipImage.setVisibility(View.GONE);
            }

            CdnImageLoader.displayShopImage(photoImage, person.getPhoto());
        }
    }
}
