/*
 * Feeds a sectioned RecyclerView in which each section is one CommunityGroupEntity: a header row
 * showing the group's city name, then one row per community in that group's child list. The base
 * SectionedRecyclerAdapter asks for section and row counts and calls the onCreate/onBind hooks.
 * Each hook hands off to a protected create or bind method that a subclass can override. All data
 * lives in the list passed to the constructor, and replaceData rewrites that same list in place.
 * Row clicks go to an optional OnItemClickListener2.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.CommunityGroupEntity;
import com.tortenor.property.entities.CommunityResponseEntity;
import com.tortenor.property.stats.CdnImageLoader;
import com.sectioned.recyclerview.SectionedRecyclerAdapter;
import com.melnotia.xtlibs.utils.ViewUtils;

import java.util.List;

public class CommunityGroupAdapter extends SectionedRecyclerAdapter {
    /**
     * Optional. Rows bound while this is null get no click handler, so set it before the data is
     * shown.
     */
    private OnItemClickListener2 itemClickListener;
    /**
     * Held by reference, not copied. replaceData clears and refills this same instance, so the
     * caller's list changes too and must be mutable.
     */
    private List<CommunityGroupEntity> groups;
    private Context mContext;

    public CommunityGroupAdapter(Context mContext, List<CommunityGroupEntity> groups) {
        this.mContext = mContext;
        this.groups = groups;
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    public void setItemClickListener(OnItemClickListener2 listener) {
        itemClickListener = listener;
    }

    /**
     * Clears before adding, so passing the adapter's own list as data empties it and leaves no
     * sections; notifyDataSetChanged then redraws every section.
     */
    public void replaceData(List<CommunityGroupEntity> data) {
        groups.clear();
        groups.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Keeps the root layout as well as the label so bindHeaderViewHolder can repaint the header
     * background.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        LinearLayout rootLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.count_header_tv);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        ImageView photoImageView;

        public ChildViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.community_name_tv);
            photoImageView = (ImageView) itemView.findViewById(R.id.community_profile_iv);
        }
    }

    @Override
    protected int getSectionCount() {
        // One section per group, so an empty list shows nothing at all.
        return groups.size();
    }

    @Override
    protected boolean hasFooterInSection(int group_position) {
        // Every section reports no footer; the footer hooks below create and bind nothing.
        return false;
    }

    @Override
    protected int getItemCountForSection(int group_position) {
        // A section's row count is the size of that group's community list; a null list throws
        // here.
        return groups.get(group_position).getCommunityChildList().size();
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

    /**
     * These casts hold only while each create method returns its matching holder type, so a
     * subclass override must keep them paired.
     */
    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int group_position) {
        bindHeaderViewHolder((HeaderViewHolder) holder, group_position);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int group_position) {
        bindFooterViewHolder((FooterViewHolder) holder, group_position);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int group_position, int child_position) {
        bindChildViewHolder((ChildViewHolder) holder, group_position, child_position);
    }

    /**
     * Inflated with attachToRoot false so the parent's layout params apply while RecyclerView
     * attaches the view itself.
     */
    protected HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        View group = getLayoutInflater().inflate(R.layout.view_count_header, parent, false);
        return new HeaderViewHolder(group);
    }

    protected FooterViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View item = getLayoutInflater().inflate(R.layout.row_community_child, parent, false);
        return new ChildViewHolder(item);
    }

    protected void bindHeaderViewHolder(HeaderViewHolder holder, final int group_position) {
        holder.mTextView.setText(groups.get(group_position).getCityName());
        holder.rootLayout.setBackgroundColor(0xFFF6F6F6);
    }

    protected void bindFooterViewHolder(FooterViewHolder holder, final int group_position) {

    }

    /**
     * The section index picks the group and the row index picks the community inside it.
     */
    protected void bindChildViewHolder(final ChildViewHolder holder, final int gPosition, final int cPosition) {
        final CommunityResponseEntity.CommunityEntity entity = groups.get(gPosition).getCommunityChildList().get(cPosition);

        String photoUrl = entity.getCommunityphoto();
        // A missing photo URL becomes "-", so the loader is never handed null.
        if (photoUrl == null) {
            photoUrl = "-";
        }

        holder.nameTextView.setText(entity.getCommunityname());
        // 65dp converted to pixels and used for both sides, giving a square target, for example
        // 130 by 130 at density 2.0.
        int width = ViewUtils.dip2px(mContext, 65f);
        CdnImageLoader.displayCommunityImage(holder.photoImageView, photoUrl, width, width);

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports cPosition, the index within its section, not the adapter-wide
                    // position.
                    itemClickListener.itemClick(holder.itemView, entity, cPosition);
                }
            });
        }
    }

    /**
     * Receives the clicked row view, its community entity and that row's index within its section.
     */
    public interface OnItemClickListener2 {
        void itemClick(View view, CommunityResponseEntity.CommunityEntity clickEntity, int position);
    }
}
