/*
 * Binds product posts into view_s_h_list_item rows: the poster's avatar and nickname, the time,
 * the title, either a pickup tag or a delivery fee, the price, and up to three photos. selfpick
 * decides whether the tag image or the fee text is shown. The photos go into a nested
 * NoScrollGridView, which gets a new ImageGridAdapter in the "big" style on every bind.
 */
package com.tortenor.property.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.SecondProdHomeResponse.ListBean;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.views.NoScrollGridView;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProdHomeAdapter extends BaseRecyclerAdapter {

	public ProdHomeAdapter(List data) {
		super(R.layout.view_s_h_list_item, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, Object item) {
		bindProduct(helper, (ListBean) item);
	}

	protected void bindProduct(BaseViewHolder helper, ListBean data) {
		helper.setText(R.id.nickname_textview, data.getNickname())
				.setText(R.id.date_textview, data.getTime())
				.setText(R.id.content_textview, data.getTitle());
		ImageView header = (ImageView) helper.getView(R.id.headphoto_img);
		ImageView tagView = (ImageView) helper.getView(R.id.tag_imageview);
		CdnImageLoader.displayCircleImage(header, data.getHeadphoto(), 80f);
		TextView fee_tv = (TextView) helper.getView(R.id.ship_price_textview);
		TextView price_tv = (TextView) helper.getView(R.id.price_textview);
		String fee = data.getFee();
		String price = data.getPrice();
		String selfpick = data.getSelfpick();

		// Every branch sets the visibility of both tagView and fee_tv, so exactly one is shown and
		// a recycled row keeps no state from its previous item.
		if ("1".equals(selfpick)) {
			// 免费(1)
			tagView.setVisibility(View.VISIBLE);
			fee_tv.setVisibility(View.GONE);
			tagView.setImageResource(R.mipmap.ic_free);
		} else if ("2".equals(selfpick)) {
			// 自取(2)
			tagView.setVisibility(View.VISIBLE);
			fee_tv.setVisibility(View.GONE);
			tagView.setImageResource(R.mipmap.ic_self_pick);
		} else {
			// 配送
			tagView.setVisibility(View.GONE);
			fee_tv.setVisibility(View.VISIBLE);
			// A fee of 待议 is shown as it is; any other value gets the ¥ prefix with no space,
			// unlike the price below.
			if ("待议".equals(fee)) {
				fee_tv.setText(fee);
			} else {
				fee_tv.setText("¥" + fee);
			}
		}
		// An empty price clears the price text. "面议" is shown without the currency
		// prefix.
		if (!TextUtils.isEmpty(price)) {
			if ("面议".equals(price)) {
				price_tv.setText(price);
			} else {
				price_tv.setText("¥ " + price);
			}
		} else {
			price_tv.setText("");
		}

		NoScrollGridView photos = (NoScrollGridView) helper.getView(R.id.photos_view);
		List<String> allUrl = data.getPhotos();
		ImageGridAdapter adapter;
		// Only the first three photo URLs are kept, so five photos give a three-cell grid. A null
		// list is passed through, and ImageGridAdapter counts it as empty.
		if (allUrl != null && allUrl.size() > 3) {
			List<String> urlPhoto = new ArrayList<>();
			for (int i = 0; i < 3; i++) {
				urlPhoto.add(allUrl.get(i));
			}
			adapter = new ImageGridAdapter(urlPhoto, LayoutInflater.from(mContext), mContext, "big");
		} else {
			adapter = new ImageGridAdapter(allUrl, LayoutInflater.from(mContext), mContext, "big");
		}
		photos.setAdapter(adapter);
	}
}
