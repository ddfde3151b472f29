/*
 * Binds one cell of a category grid from a module entity, filling in its label, a "new" badge and
 * an icon. getView reuses the inflated row. When the module has a filename, it picks either the
 * holiday pendant icon at the same index or the module's own CDN image. When the caller-supplied
 * size exceeds eight, every eighth cell is relabelled as the entry leading to the full list.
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
import com.tortenor.property.entities.CategoryEntity;
import com.tortenor.property.entities.HolidayPendantResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.melnotia.xtlibs.ListBaseAdapter;

import java.util.List;

public class CategoryGridAdapter extends ListBaseAdapter<CategoryEntity.ModuleEntity> {

    private List<CategoryEntity.ModuleEntity> categoryModules;
    private DisplayImageOptions options;
    /**
     * Total item count supplied by the caller, not read from the list. It only decides whether
     * every eighth cell becomes the "全部" (all) cell.
     */
    private int size;

    /**
     * Holiday icons matched to cells by index. It may be null, in which case the normal icons are
     * used.
     */
    private List<HolidayPendantResponse.PendantIcon> pendantIcons;

    public CategoryGridAdapter(List<CategoryEntity.ModuleEntity> list, Context context, int size, List<HolidayPendantResponse.PendantIcon> pendantIcons) {
        super(list, context);
        categoryModules = list;
        this.size = size;
        this.pendantIcons = pendantIcons;

        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.default_category_image)
                .showImageForEmptyUri(R.drawable.default_category_image)
                .showImageOnLoading(R.drawable.default_category_image)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();

    }

    // 重写getView方法
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.row_category_item, viewGroup, false);
        }
        TextView categoryText = (TextView) findChildView(view, R.id.category_item);
        ImageView categoryImage = (ImageView) findChildView(view, R.id.category_image);
        ImageView newMark = (ImageView) findChildView(view, R.id.new_notic);

        viewGroup.setMinimumHeight(viewGroup.getHeight() * 2);

        CategoryEntity.ModuleEntity entity = getItem(position);
        categoryText.setText(entity.getModulename());
        // Only the exact value "Y" shows the badge. Any other value hides it explicitly, which
        // matters because the row view is recycled.
        if (entity.getIsShow().equals("Y")) {
            newMark.setVisibility(View.VISIBLE);
        } else {
            newMark.setVisibility(View.GONE);
        }
        String url = entity.getFilename();

        // With an empty filename, no icon is loaded and the "全部" relabelling below does not
        // happen.
        if (!TextUtils.isEmpty(url)) {
            String imageSize = CdnImageLoader.buildDipOssFillSuffix(40.0F, 40.0F);

            url = ApiConfig.cdnBaseUrl + "/" + url + imageSize;
            //判断是否请求到数据
            if (pendantIcons != null && pendantIcons.size() >= 8 && position < pendantIcons.size()) {
                //更换节日图标
                String urlPendant = pendantIcons.get(position).getUrl();
                urlPendant = ApiConfig.cdnBaseUrl + "/" + urlPendant;
                Glide.with(mContext)
                        .load(urlPendant)
                        .dontAnimate()
                        .placeholder(R.drawable.default_category_image)
                        .error(R.drawable.default_category_image)
                        .into(categoryImage);

                // (position + 1) % 8 == 0 picks positions 7, 15, 23 and so on. With size 16,
                // position 7 is relabelled "全部" here but keeps its pendant icon.
                if (size > 8 && (position + 1) % 8 == 0 && position != 0) {
                    categoryText.setText("全部");
                }

            } else {
                // Without pendants, the same eighth cell also gets the fixed "more" icon instead
                // of a downloaded one.
                if (size > 8 && (position + 1) % 8 == 0 && position != 0) {

                    categoryText.setText("全部");
                    categoryImage.setImageResource(R.drawable.ic_category_more2);
                } else {
                    // A bundled icon looked up by module code is set first when one exists (a
                    // non-zero id). Glide then loads the CDN image, built as base URL, slash,
                    // filename and a 40x40 dip suffix, into the same view.
                    int resId = RedSunApplication.getInstance().findResIdByCode(entity.getModulecode());
                    if (resId != 0) {
                        categoryImage.setImageResource(resId);
                    }
                    Glide.with(mContext)
                            .load(url)
                            .dontAnimate()
                            .placeholder(R.drawable.default_category_image)
                            .error(R.drawable.default_category_image)
                            .into(categoryImage);
                }
            }
        }
        return view;
    }

}
