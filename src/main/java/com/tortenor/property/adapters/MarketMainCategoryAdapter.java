/*
 * Lays out market categories as sections on SectionedRecyclerAdapter. There is one section per
 * group, headed by the group's class name, and the group's children are its items. Section and
 * item counts come straight from groups and each group's child list. With no footers, the footer
 * hooks create and bind nothing. Item taps report the child category and its index within its
 * group.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketMainCategroyResponse;
import com.tortenor.property.stats.CdnImageLoader;
import com.sectioned.recyclerview.SectionedRecyclerAdapter;

import java.util.List;

/**
 * Market categories in sections: each group's name as a header, its child categories as grid
 * cells below. A tap on a child goes to the OnChildClickListener.
 */
public class MarketMainCategoryAdapter extends SectionedRecyclerAdapter {

    private Context mContext;
    /**
     * The caller's list is held, not copied, so replaceData clears and refills the caller's list
     * in place.
     */
    private List<MarketMainCategroyResponse.BaseBean.GroupBean> groups;
    private OnChildClickListener itemClickListener;

    public MarketMainCategoryAdapter(Context context, List<MarketMainCategroyResponse.BaseBean.GroupBean> list) {
        super();
        mContext = context;
        groups = list;
    }

    public interface OnChildClickListener {
        void itemClick(View view, MarketMainCategroyResponse.BaseBean.GroupBean.ChildBean childBean, int position);
    }

    public void setItemClickListener(OnChildClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void replaceData(List<MarketMainCategroyResponse.BaseBean.GroupBean> list) {
        // Clearing first means a null list leaves no sections.
        groups.clear();
        if (list != null) {
            groups.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * May return null when a group has no child list; callers check for that.
     */
    private List<MarketMainCategroyResponse.BaseBean.GroupBean.ChildBean> childsOf(int groupPosition) {
        return groups.get(groupPosition).getChilds();
    }

    @Override
    protected int getSectionCount() {
        return groups.size();
    }

    @Override
    protected int getItemCountForSection(int groupPosition) {
        // A group with a null child list counts as 0 items, so only its header is shown.
        return childsOf(groupPosition) == null ? 0 : childsOf(groupPosition).size();
    }

    @Override
    protected boolean hasFooterInSection(int groupPosition) {
        // No section has a footer, so the footer hooks below are left empty.
        return false;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_count_header, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_category_item, parent, false));
    }

    /**
     * Here the position is used as the section index into groups.
     */
    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HeaderViewHolder) holder).mTextView.setText(groups.get(position).getClassName());
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int groupPosition, final int childPosition) {
        ChildViewHolder childHolder = (ChildViewHolder) holder;
        final MarketMainCategroyResponse.BaseBean.GroupBean.ChildBean child = childsOf(groupPosition).get(childPosition);
        childHolder.titleText.setText(child.getClassName());
        CdnImageLoader.displayShopUrl(child.getIcon(), childHolder.iconView);
        // The listener captures this bind's child and index, and a new one replaces it whenever
        // the holder is bound again.
        childHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(view, child, childPosition);
                }
            }
        });
    }

    /**
     * Header row: the group's class name in count_header_tv.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView mTextView;

        public HeaderViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.count_header_tv);
        }
    }

    /**
     * Grid cell for one child category: name in category_item, icon in category_image.
     */
    class ChildViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView iconView;

        public ChildViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.category_item);
            iconView = (ImageView) view.findViewById(R.id.category_image);
        }
    }
}
