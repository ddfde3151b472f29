/*
 * Binds category entries into grid cells built from the row_category_full_item layout, each
 * showing a name and an icon. The name always comes from the bean. The icon is set only when the
 * bean has a picture path: first from a locally mapped drawable, then by a Glide request for the
 * CDN URL. When built with from "home" and a size above 8, every eighth cell shows the text 全部
 * with the more icon in place of its category.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.SecondCategoryResponse.ListBean;
import com.tortenor.property.stats.CdnImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melnotia.xtlibs.BaseListAdapter;

import java.util.List;

/*
 * 首页分类adapter
 */
public class CategoryAdapter3 extends BaseListAdapter<ListBean> {
    private List<ListBean> categories;
    private int size;
    private String from;
    private DisplayImageOptions options;

    /**
     * size is compared against 8 and from against "home" in getView.
     */
    public CategoryAdapter3(List<ListBean> categories, Context context, int size, String from) {
        super(categories, context);
        this.categories = categories;
        this.size = size;
        this.from = from;
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.default_category_image)
                .showImageForEmptyUri(R.drawable.default_category_image)
                .showImageOnLoading(R.drawable.default_category_image)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.row_category_full_item, parent, false);
        }

        TextView name = findViewInHolder(convertView, R.id.category_item);
        ImageView image = findViewInHolder(convertView, R.id.category_image);
        ImageView newNotic =findViewInHolder(convertView, R.id.new_notic);
        parent.setMinimumHeight(2 * parent.getHeight());
        ListBean bean = getItem(position);
        name.setText(bean.getName());
        String url = bean.getPicurl();
        if (!TextUtils.isEmpty(url)) {
            // The CDN base, a slash, the relative path and a 40 by 40 dip fill suffix make up the
            // URL that Glide loads below.
            String imageUrl = ApiConfig.cdnBaseUrl + "/" + url + CdnImageLoader.buildDipOssFillSuffix(40.0F, 40.0F);
            //来自首页且条目超过8个时,每第8个位置显示"全部"
            if ("home".equals(from) && size > 8 && (position + 1) % 8 == 0 && position != 0) {
                name.setText("全部");
                image.setImageResource(R.drawable.ic_category_more2);
            } else {
                // findResIdByCode maps the row id to a bundled drawable, and 0 means there is
                // none; in that case the image view is left as it was until Glide's placeholder
                // applies.
                int resId = RedSunApplication.getInstance().findResIdByCode(bean.getRowId());
                if (resId != 0)
                    image.setImageResource(resId);
                com.bumptech.glide.Glide.with(getContext()).load(imageUrl).dontAnimate().placeholder(R.drawable.default_category_image).error(R.drawable.default_category_image).into(image);
            }
        }
        return convertView;
    }
}
