/*
 * Fills list rows for buildings that can be recommended: name, location, area, type, a price
 * followed by a styled unit, a thumbnail, a cloud of label tags and a recommend button. A button
 * click goes to the ItemClickListener given at construction, with the row position stored in the
 * button's tag so the receiver can tell which building was chosen. Rows are recycled through a
 * holder kept in the view tag, so every field, the click listener and the tag cloud are rebuilt on
 * each getView call.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.BuildingRecommendListEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DensityUtils;
import com.tortenor.property.widgets.TagCloudLayout;

import java.util.ArrayList;
import java.util.List;

public class BuildingRecommendListAdapter extends BaseAdapter
{
	private Context context;
	private List<BuildingRecommendListEntity> list = new ArrayList<BuildingRecommendListEntity>();
	private LayoutInflater mInflater;

	private BuildingRecommendListEntity currentItem;

	private final int width;
	private final int height;
	/**
	 * Called on every recommend button click with no null check, so it must not be null while rows
	 * can be clicked.
	 */
	private ItemClickListener listener;
	/**
	 * HTML markup for the unit suffix, which Html.fromHtml renders smaller and in a fixed color
	 * right after the price.
	 */
	private static final String priceUnitHtml = "<font color=\"#434343\"><small><font>\u5143/m\u00B2</font></small></font>";

	public BuildingRecommendListAdapter(Context context, List<BuildingRecommendListEntity> dataSource, ItemClickListener listener)
	{
		this.context = context;
		list = dataSource;
		mInflater = LayoutInflater.from(context);
		width = DensityUtils.dip2px(this.context, 305);
		height = DensityUtils.dip2px(this.context, 138);
		this.listener = listener;
	}
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		currentItem = list.get(position);

		final ViewHolder2 holder;
		if(convertView == null)
		{
			holder = new ViewHolder2();
			convertView = mInflater.inflate(R.layout.buildingrecommend_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.photoView = (ImageView) convertView.findViewById(R.id.photo);
			holder.addressView = (TextView)convertView.findViewById(R.id.address);
			holder.areaView =(TextView)convertView.findViewById(R.id.area);
			holder.priceView =(TextView)convertView.findViewById(R.id.price);
			holder.tagLayout = (TagCloudLayout)convertView.findViewById(R.id.tag);
			holder.recommendButton =(TextView) convertView.findViewById(R.id.btn_tuijian);
			holder.typeView =(TextView) convertView.findViewById(R.id.type);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder2) convertView.getTag();
		}

		holder.nameView.setText(currentItem.getName());
		holder.addressView.setText(currentItem.getPosition());

		//设置不同颜色字体的文字
		StringBuilder sb =new StringBuilder();
		// The price is inserted unescaped, so any HTML characters in it are parsed as markup too;
		// a null price becomes the text "null".
		sb.append(currentItem.getPrice()).append(priceUnitHtml);
		Spanned temp = Html.fromHtml(sb.toString());
		holder.priceView.setText(temp);
		holder.areaView.setText("建筑面积:"+currentItem.getArea());
		holder.typeView.setText(currentItem.getBuildingtype());

		CdnImageLoader.displayBannerImage(holder.photoView, currentItem.getThumbnail(), height, width);

		holder.recommendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is set at click time from the position captured for this binding, so a
				// recycled row reports the row it currently shows; receivers read v.getTag() as an
				// Integer.
				holder.recommendButton.setTag(position);

				// v is the recommend button itself, the same view whose tag was just set.
				listener.onItemClick(v);
			}
		});


		// Needed because a recycled row still holds the previous building's tags; without it tags
		// would pile up as the list scrolls.
		holder.tagLayout.removeAllViews();
		if(currentItem.getLabel()!=null && currentItem.getLabel().size() > 0) {
			for (String text : currentItem.getLabel()){
				TextView textView = new TextView(context);
				LinearLayout.MarginLayoutParams margin = new LinearLayout.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textView.setTextColor(context.getResources().getColor(R.color.gray_pressed));
				textView.setBackground(context.getResources().getDrawable(R.drawable.tag_corner));
				// Two spaces on each side give the text room inside the rounded tag background.
				text = "  " + text + "  ";
				textView.setText(text);
				// setMargins takes pixels, not dp, so these gaps differ in physical size across
				// screen densities.
				margin.setMargins(140, 20, 140, 20);
				holder.tagLayout.addView(textView, margin);
			}
		}
		else
		{
			// With no labels, one empty text view is added so the cloud still holds a single
			// child.
			TextView textView = new TextView(context);
			LinearLayout.MarginLayoutParams margin = new LinearLayout.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textView.setText("");
			holder.tagLayout.addView(textView, margin);
		}
		return convertView;
	}

	private class ViewHolder2
	{
		private TextView nameView;
		private TextView addressView;
		private TextView priceView;
		private TextView typeView;
		private TextView areaView;
		private TagCloudLayout tagLayout;
		private TextView recommendButton;
		private ImageView photoView;
	}
	
	public interface ItemClickListener
	{
		void onItemClick(View v);
	}
}
