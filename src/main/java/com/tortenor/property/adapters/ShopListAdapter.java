/*
 * Binds shop products into rows through EntityListAdapter's two steps: newView inflates a row and
 * attaches a ViewHolder2 as its tag, and bindView reads that tag and fills the row. The holder
 * shows the name, the price, the original price struck through, a "new" marker beside the title, a
 * recommendation badge and a photo loaded through CdnImageLoader.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.ShopListEntity;
import com.tortenor.property.stats.CdnImageLoader;

public class ShopListAdapter extends EntityListAdapter<ShopListEntity.ListEntity> {

	public ShopListAdapter(Context context) {
		super(context);
	}

	@Override
	public View newView(LayoutInflater layoutInflater, int i, ViewGroup viewGroup) {
		View view = layoutInflater.inflate(R.layout.row_shop_item,viewGroup,false);
		// bindView casts this tag back, so it only works on rows created here.
		view.setTag(new ViewHolder2(view));
		return view;
	}

	@Override
	public void bindView(ShopListEntity.ListEntity listEntity, int i, View view) {
		ViewHolder2 holder = (ViewHolder2) view.getTag();
		holder.bind(listEntity);
	}

	public final class ViewHolder2{
		private final ImageView photoImg;
		private final ImageView isCommendImg;
		private final TextView  titleText;
		private final TextView  integralText;
		private final TextView  usenumText;

		public ViewHolder2(View view) {
			photoImg = (ImageView) view.findViewById(R.id.photo_img);
			isCommendImg = (ImageView) view.findViewById(R.id.iscommend_img);
			titleText = (TextView) view.findViewById(R.id.title_text);
			integralText = (TextView) view.findViewById(R.id.integralvalue_text);
			usenumText = (TextView) view.findViewById(R.id.usenum_text);
		}

		public void bind(ShopListEntity.ListEntity entity){
			titleText.setText(entity.getName());
			// For example, price "9.90" is shown as "￥9.90"; the original price uses the same
			// format.
			integralText.setText(String.format("￥%s",entity.getPrice()));
			usenumText.setText(String.format("￥%s",entity.getOriginalprice()));
			// The strike-through flag is OR-ed into the existing paint flags, so other flags are
			// kept and repeated binds leave it set.
			usenumText.getPaint().setFlags(usenumText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			// "1".equals also accepts a null value, which counts as not new.
			if("1".equals(entity.getIsnew())){
				Drawable drawable = ShopListAdapter.this.getContext().getResources().getDrawable(R.drawable.is_new);
				titleText.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
			}else{
				// Passing all nulls removes a marker that a recycled row may still carry from an
				// earlier new item.
				titleText.setCompoundDrawables(null,null,null,null);
			}

			if("1".equals(entity.getIscommend())){
				isCommendImg.setVisibility(View.VISIBLE);
				isCommendImg.setImageResource(R.drawable.ic_commend);
			}else {
				// GONE also frees the badge's layout space.
				isCommendImg.setVisibility(View.GONE);
			}

			CdnImageLoader.displayShopImage(photoImg, entity.getPhoto());
		}
	}
}
