/*
 * Stand-in for the outside list adapter library com.github.library (not served by any registry):
 * a RecyclerView adapter over a list of items, one row layout (or one per view type), header
 * views, an empty view and "load more" when the last row is shown. Only the members the app calls.
 */
package com.github.library;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.library.listener.SimpleClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** Called when the last row is shown while loading more is enabled. */
    public interface OnItemClickListener2 {
        void onLoadMoreRequested();
    }

    public interface RequestLoadMoreListener extends OnItemClickListener2 {
    }

    protected static final String TAG = BaseRecyclerAdapter.class.getSimpleName();

    private static final int TYPE_HEADER = 0x10000111;
    private static final int TYPE_EMPTY = 0x10000555;
    private static final int TYPE_FOOTER = 0x10000333;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    protected int mLayoutResId;
    private int[] layoutIds;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private View emptyView;
    private OnItemClickListener2 loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private RecyclerView recyclerView;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    /** One layout per view type: the item's view type (getDefItemViewType) indexes layoutIds. */
    public BaseRecyclerAdapter(List<T> data, int[] layoutIds) {
        this(layoutIds.length > 0 ? layoutIds[0] : 0, data);
        this.layoutIds = layoutIds;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * Every row is refreshed instead of only the removed one being notified, so no removal
     * animation plays, unlike the library; position counts data rows only, without the header row.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (header.getParent() instanceof ViewGroup) ((ViewGroup) header.getParent()).removeView(header);
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (headerLayout != null) headerLayout.removeAllViews();
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (footer.getParent() instanceof ViewGroup) ((ViewGroup) footer.getParent()).removeView(footer);
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    /** Shown as the only row while the list is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyView.getParent() instanceof ViewGroup) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    /**
     * The animation type is ignored in this stub and rows appear without animation, whereas the
     * library animates rows with the chosen type as they come on screen.
     */
    public void openLoadAnimation(int animationType) {
    }

    public void setOnLoadMoreListener(OnItemClickListener2 listener) {
        this.loadMoreListener = listener;
        this.loadMoreEnabled = true;
    }

    public void setEnableLoadMore(boolean enable) {
        this.loadMoreEnabled = enable;
        if (!enable) loading = false;
    }

    public void loadMoreComplete() {
        loading = false;
    }

    /** No more pages: stop asking. */
    public void loadMoreEnd() {
        loading = false;
        loadMoreEnabled = false;
    }

    /**
     * Only the flag is cleared here. No footer row shows a failed state to tap for a retry as in
     * the library, so another request comes only when the last data row is bound again.
     */
    public void loadMoreFail() {
        loading = false;
    }

    private boolean showsEmpty() {
        return emptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) return getHeaderLayoutCount() + 1;
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) return TYPE_HEADER;
        if (showsEmpty()) return TYPE_EMPTY;
        int index = position - headers;
        if (index >= mData.size()) return TYPE_FOOTER;
        return getDefItemViewType(index);
    }

    /** In a grid, header, footer and empty rows span the whole row, as the library lays them out. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup rows = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isWholeRow(getItemViewType(position)) ? grid.getSpanCount() : rows.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams && isWholeRow(holder.getItemViewType())) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    private static boolean isWholeRow(int viewType) {
        return viewType == TYPE_HEADER || viewType == TYPE_FOOTER || viewType == TYPE_EMPTY;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEADER) return new BaseViewHolder(headerLayout);
        if (viewType == TYPE_FOOTER) return new BaseViewHolder(footerLayout);
        if (viewType == TYPE_EMPTY) return new BaseViewHolder(emptyView);
        BaseViewHolder holder = onCreateDefViewHolder(parent, viewType);
        holder.setAdapter(this);
        return holder;
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layout = layoutIds != null && viewType >= 0 && viewType < layoutIds.length ? layoutIds[viewType] : mLayoutResId;
        return createBaseViewHolder(parent, layout);
    }

    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        if (mLayoutInflater == null) mLayoutInflater = LayoutInflater.from(parent.getContext());
        return new BaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_HEADER || type == TYPE_FOOTER || type == TYPE_EMPTY) return;
        final int index = position - getHeaderLayoutCount();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchClick(v, holder.getLayoutPosition() - getHeaderLayoutCount(), false);
            }
        });
        convert(holder, mData.get(index));
        // This stub has no load-more footer row, so binding the last data row is what asks for the
        // next page; the library shows a loading row there instead.
        if (loadMoreEnabled && !loading && loadMoreListener != null && index == mData.size() - 1) {
            loading = true;
            loadMoreListener.onLoadMoreRequested();
        }
    }

    /** Hands a row (or a child view registered with addOnClickListener) click to the click listeners added to the RecyclerView. */
    void dispatchClick(View view, int position, boolean child) {
        if (recyclerView == null) return;
        for (Object listener : itemTouchListeners(recyclerView)) {
            if (listener instanceof SimpleClickListener) {
                SimpleClickListener l = (SimpleClickListener) listener;
                if (child) l.onItemChildClick(this, view, position);
                else l.onItemClick(this, view, position);
            }
        }
    }

    private static List<?> itemTouchListeners(RecyclerView recyclerView) {
        try {
            Field f = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
            f.setAccessible(true);
            return new ArrayList<Object>((List<?>) f.get(recyclerView));
        } catch (ReflectiveOperationException e) {
            return new ArrayList<Object>();
        }
    }
}
