/*
 * Shows category modules grouped into sections in a RecyclerView. Each group contributes a header
 * with its type text, one row per child module, and an empty footer. The sectioned base class
 * calls the onCreate/onBind hooks, which only delegate to the create and bind methods below, so
 * changes to layout or binding belong in those. Child rows show a name, a "new" badge and an icon
 * from the CDN or a bundled resource, and forward taps to an optional ItemClickListener.
 * replaceGroups swaps the data and triggers a full refresh.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.tortenor.property.entities.CategoryGroupEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sectioned.recyclerview.SectionedRecyclerAdapter;

import java.util.List;

/**
 * 分类列表分组Adapter
 */
public class CategorySectionAdapter extends SectionedRecyclerAdapter {

    private Context mContext;
    /**
     * The constructor's list is kept by reference and mutated by replaceGroups, so the caller's
     * list changes along with the adapter's data.
     */
    private List<CategoryGroupEntity> categoryGroups;
    private DisplayImageOptions options;
    private ItemClickListener itemClickListener;

    public CategorySectionAdapter(Context context, List<CategoryGroupEntity> list) {
        super();
        mContext = context;
        categoryGroups = list;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_category_image)
                .showImageOnFail(R.drawable.default_category_image)
                .showImageForEmptyUri(R.drawable.default_category_image)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    /**
     * Only rows bound after this call get the click handler, so set it before data is shown.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Clears and refills the held list in place rather than replacing the reference, then redraws
     * everything with notifyDataSetChanged.
     */
    public void replaceGroups(List<CategoryGroupEntity> list) {
        categoryGroups.clear();
        categoryGroups.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return categoryGroups.size();
    }

    /**
     * Each group must have a non-null child list; its size is the row count of that section.
     */
    @Override
    protected int getItemCountForSection(int groupPosition) {
        return categoryGroups.get(groupPosition).getCategoryChildList().size();
    }

    /**
     * Every section gets a footer, so a footer holder is created for each group even though
     * nothing is bound into it.
     */
    @Override
    protected boolean hasFooterInSection(int groupPosition) {

        return true;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return createHeaderViewHolder(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return createFooterViewHolder(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderViewHolder((HeaderViewHolder) holder, position);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFooterViewHolder((FooterViewHolder) holder, position);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        bindChildViewHolder((ChildViewHolder) holder, groupPosition, childPosition);
    }

    // viewHolder for headerview
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled from the group's type in bindHeaderViewHolder.
         */
        TextView mTextView;

        public HeaderViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.count_header_tv);
        }
    }

    // viewHolder for footer
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    // viewHolder for child
    class ChildViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView iconView;
        ImageView badgeView;

        /**
         * Uses row_category_item, the same layout CategoryGridAdapter inflates, so these ids must
         * stay in that layout.
         */
        public ChildViewHolder(View view) {
            super(view);//row_category_item
            titleText = (TextView) view.findViewById(R.id.category_item);
            iconView = (ImageView) view.findViewById(R.id.category_image);
            badgeView = (ImageView) view.findViewById(R.id.new_notic);
        }
    }

    protected HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.view_count_header, parent, false);
        return new HeaderViewHolder(view);
    }

    protected FooterViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.view_count_footer, parent, false);
        return new FooterViewHolder(view);
    }

    protected ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.row_category_item, parent, false);
        return new ChildViewHolder(view);
    }

    /**
     * headerPosition is the section index and is used directly to pick the group.
     */
    protected void bindHeaderViewHolder(HeaderViewHolder headerViewHolder, int headerPosition) {
        headerViewHolder.mTextView.setText(categoryGroups.get(headerPosition).getType());
    }

    protected void bindFooterViewHolder(FooterViewHolder viewHolder, int footerPosition) {
    }

    /**
     * groupPosition selects the section and childPosition the row within it. Both index straight
     * into the lists, so they must be in range.
     */
    protected void bindChildViewHolder(final ChildViewHolder childViewHolder, final int groupPosition, final int childPosition) {

        final CategoryEntity.ModuleEntity module = categoryGroups.get(groupPosition).getCategoryChildList().get(childPosition);
        childViewHolder.titleText.setText(module.getModulename());
        // Only the exact value "Y" shows the badge; every other value hides it on the reused row.
        if (module.getIsShow().equals("Y")) {
            childViewHolder.badgeView.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.badgeView.setVisibility(View.GONE);
        }
        final String url = module.getFilename();

        // A remote filename wins: the URL is the CDN base URL, a slash, the filename, then a 40x40
        // dip fill suffix from CdnImageLoader. Only when the filename is empty does the bundled
        // icon found by module code apply, and a zero id means there is none.
        if (!TextUtils.isEmpty(url)) {
            String imageSize = CdnImageLoader.buildDipOssFillSuffix(40.0F, 40.0F);
            String imageUrl = ApiConfig.cdnBaseUrl + "/" + url + imageSize;
            Glide.with(mContext)
                    .load(imageUrl)
                    .dontAnimate()
                    .placeholder(R.drawable.default_category_image)
                    .error(R.drawable.default_category_image)
                    .into(childViewHolder.iconView);

        } else {
            // 获取本地资源
            int resId = RedSunApplication.getInstance().findResIdByCode(module.getModulecode());
            if (resId != 0) {
                childViewHolder.iconView.setImageResource(resId);
            }
        }

        // module and childPosition are captured as finals, so each click reports this row's
        // entity. The position passed is the index within its section, not the adapter position.
        if (null != itemClickListener) {

            childViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.itemClick(childViewHolder.itemView, module, childPosition);
                }
            });
        }
    }

    /**
     * Receives taps on child rows with the tapped view, its module and its index within the
     * section.
     */
    public interface ItemClickListener {
        void itemClick(View view, CategoryEntity.ModuleEntity entity, int position);
    }

}
