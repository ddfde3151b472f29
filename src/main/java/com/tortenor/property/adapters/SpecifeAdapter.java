/*
 * Shows a product's specification groups as a sectioned RecyclerView. Each SpecifeBean forms a
 * section with a header showing its name, one row per property value and an empty footer. The
 * sectioned base class asks for the section count, the item count per section and whether a footer
 * exists. It then calls the create and bind hooks for each kind, which delegate to the typed
 * holder methods below. A row tap reports the Properties, its row index and its group index to
 * OnItemClickListener2 if one was set before binding.
 */
package com.tortenor.property.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afngbd.ryuhgrty.R;
import com.tortenor.property.entities.market.MarketProdDetailResponse;
import com.tortenor.property.entities.market.MarketProdDetailResponse.BaseBean.SpecifeBean.Properties;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class SpecifeAdapter extends com.sectioned.recyclerview.SectionedRecyclerAdapter {

    /**
     * Held by reference from the constructor; replaceData clears and refills this same object, so
     * the caller's list changes too.
     */
    private List<MarketProdDetailResponse.BaseBean.SpecifeBean> specifes;
    private Context mContext;

    private OnItemClickListener2 itemClickListener;

    /**
     * Loading, failure and empty-URI images all use the default circle drawable, cached in memory
     * and on disk.
     */
    private DisplayImageOptions options;

    public SpecifeAdapter(Context context, List<MarketProdDetailResponse.BaseBean.SpecifeBean> specifeBeen) {
        //  specifeBeen置入,让adapter有数据可以绑定展示在RecyclerView里
        mContext = context;
        this.specifes = specifeBeen;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_circle_image)
                .showImageOnFail(R.drawable.default_circle_image)
                .showImageForEmptyUri(R.drawable.default_circle_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The list is cleared before addAll, so passing the very list already held leaves it empty.
     */
    public  void replaceData(List<MarketProdDetailResponse.BaseBean.SpecifeBean> specifeBeen){
        specifes.clear();
        specifes.addAll(specifeBeen);
        this.notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        //外层数量
        return specifes.size();
    }

    /**
     * Two groups with 3 and 2 values give 3 and 2 rows, plus one header and one footer each, for 9
     * views in total.
     */
    @Override
    protected int getItemCountForSection(int i) {
        //每组内层的数量
        return specifes.get(i).getProperties().size();
    }

    /**
     * Every section gets a footer, even though nothing is bound into it.
     */
    @Override
    protected boolean hasFooterInSection(int i) {
        //有 footer
        return true;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return createHeaderHolder(parent,viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return createFooterHolder(parent,viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, int groupPos) {
        bindHeader((HeaderHolder) holder, groupPos);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int groupPos) {
        bindFooter((FooterHolder) holder, groupPos);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int groupPos, int position) {
        bindItem((ItemHolder) holder, groupPos, position);
    }

    /**
     * create view holder
     */
    protected HeaderHolder createHeaderHolder(ViewGroup parent, int i) {
        // The header reuses the category header layout and writes the group name into its
        // count_header_tv.
        View normalView =  getLayoutInflater().inflate(R.layout.view_market_cate_header, parent, false);
        return new HeaderHolder(normalView);
    }

    /**
     * create view holder
     */
    protected FooterHolder createFooterHolder(ViewGroup parent, int i) {
        View normalView =  getLayoutInflater().inflate(R.layout.view_market_cate_footer, parent, false);
        return new FooterHolder(normalView);
    }

    protected ItemHolder createItemHolder(ViewGroup parent, int i) {
        // Each value row uses the name_tv of the screen item layout to show the property value.
        View normalView =  getLayoutInflater().inflate(R.layout.view_screen_item, parent, false);
        return new ItemHolder(normalView);
    }

    class HeaderHolder extends RecyclerView.ViewHolder{
        TextView mTextView;

        public HeaderHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.count_header_tv);
        }
    }

    /**
     * The footer has no child views to bind, so it stays exactly as inflated.
     */
    class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);

        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView valueTv;

        public ItemHolder(View itemView) {
            super(itemView);
            valueTv =(TextView) itemView.findViewById(R.id.name_tv);

        }
    }

    /**
     * section title
     * @param headerViewHolder
     * @param groupPos
     */
    protected void bindHeader(HeaderHolder headerViewHolder, int groupPos) {
        headerViewHolder.mTextView.setText(specifes.get(groupPos).getName());
    }

    protected void bindFooter(FooterHolder footerViewHolder, int groupPos) {
    }

    /**
     * position is the index inside the group, not the adapter position; it selects the value from
     * that group's properties.
     */
    protected void bindItem(ItemHolder holder, int groupPos,int position) {
        final Properties p = specifes.get(groupPos).getProperties().get(position);
        holder.valueTv.setText(p.getValue());

        String imgUrl = p.getImgUrl();

        // The handler is attached only if a listener is set at bind time, and it reports the
        // position and groupPos captured then.
        if(itemClickListener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(holder.itemView,p,position,groupPos);
                }
            });
        }
    }

      /**
       * Receives the tapped row view, its Properties, its index inside the group and the group
       * index.
       */
      public interface OnItemClickListener2 {

        public void onItemClick(View view, Properties properties, int position, int groupPos);
    }


}
