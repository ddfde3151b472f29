/*
 * Backs an expandable shopping-cart list in which each group is a store and each child row is a
 * goods item, and keeps selection, edit mode and item counts in step with the server. Two parallel
 * lists hold the model: index i of the group list and index i of the child list describe the same
 * store, and the check and edit state lives in flags on the StoreBean and GoodsBean objects inside
 * them. Taps change those flags, call notifyDataSetChanged to rebind, then call
 * recalculateSelection to push the checked count and total to the host through a listener. Count
 * changes and deletions go to the server first as Volley POST requests, and the local model
 * changes only when the reply reports status "true". The listeners must be set before the user can
 * tap rows, because the click paths call them without null checks.
 */
package com.tortenor.property.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afngbd.ryuhgrty.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tortenor.property.RedSunApplication;
import com.tortenor.property.activities.market.MarketPinTuanDetailActivity;
import com.tortenor.property.activities.market.MarketProdDetailActivity;
import com.tortenor.property.activities.market.MarketStoreHomeActivity;
import com.tortenor.property.api.ApiConfig;
import com.tortenor.property.entities.market.MarketActivityGoodsResponse;
import com.tortenor.property.entities.test.GoodsBean;
import com.tortenor.property.entities.test.StoreBean;
import com.tortenor.property.network3.MarketBaseResponse;
import com.tortenor.property.network3.MyRequestQueue;
import com.tortenor.property.stats.CdnImageLoader;
import com.tortenor.property.stats.DecimalMath;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketCartAdapter extends BaseExpandableListAdapter {
	private static final String TAG = "MyBaseEtAdapter";
	private Context context;
	/**
	 * Each map holds the group's StoreBean under the key "parentName"; entries are cast without
	 * checks, so any other value type there fails with ClassCastException at bind.
	 */
	List<Map<String, Object>> groupList;
	/**
	 * Parallel to groupList: entry i lists the rows of group i, each map holding a GoodsBean under
	 * "childName". Both removal methods drop the same index from both lists so they stay aligned.
	 */
	List<List<Map<String, Object>>> childList;

	private Gson gson;
	private MyRequestQueue requestQueue;
	private String userId;
	private InputMethodManager inputMethodManager;
	CartStateListener cartStateListener;
	EditStateListener editStateListener;
	SelectionListener selectionListener;
	CheckListener checkListener;
	/**
	 * Number of checked rows and the sum of their discount price times count, reset to zero and
	 * rebuilt by each recalculateSelection call.
	 */
	int checkedCount = 0;
	double checkedTotal = 0;
	private int mCount = 1;
	private boolean countRefreshEnabled = true;

	public MarketCartAdapter(Context context,
                             List<Map<String, Object>> groupList, List<List<Map<String, Object>>> childList) {
		this.groupList = groupList;
		this.childList = childList;
		this.context = context;
		gson = new Gson();
		requestQueue = MyRequestQueue.getInstance(context.getApplicationContext());
		// Read once here and sent with every count update, so a change of user after construction
		// is not seen by this adapter.
		userId = RedSunApplication.getInstance().getMarketUserInfoId();
		inputMethodManager = (InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE);

	}

	public List<Map<String, Object>> getGroupList() {
		return groupList;
	}

	public List<List<Map<String, Object>>> getChildList() {
		return childList;
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Log.e(TAG, "getChildrenCount: childMapList_list.size=" + childList.size() + "\n" + "groupPosition=" + groupPosition);
		// Guards a group index past the end of childList; for example, with two child lists and
		// groupPosition 2 the test 2 >= 3 fails and 0 is returned instead of throwing.
		if (childList.size() >= groupPosition + 1){
			return childList.get(groupPosition).size();
		}else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the row map itself, not the bean; callers must read "childName" to reach the
		// GoodsBean.
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only the position inside the group, so rows in different groups share ids.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup group) {
		GroupViewHolder groupHolder;
		// Recycled group views reuse the holder kept in the tag; every field below is reset on
		// each bind because a recycled view still shows the previous group.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_market_cart_group, null);
			groupHolder = new GroupViewHolder();
			groupHolder.titleView = view.findViewById(R.id.tv_title_parent);
			groupHolder.storeIv = view.findViewById(R.id.store_iv);
			groupHolder.checkBox = view.findViewById(R.id.id_cb_select_parent);
			groupHolder.dividerView = view.findViewById(R.id.group_divider);
			view.setTag(groupHolder);
		} else {
			groupHolder = (GroupViewHolder) view.getTag();
		}
		// Only the first group hides its divider, so dividers appear between stores and not above
		// the first one.
		if (groupPosition == 0) {
			groupHolder.dividerView.setVisibility(View.GONE);
		} else {
			groupHolder.dividerView.setVisibility(View.VISIBLE);
		}

		final StoreBean store = (StoreBean) groupList.get(groupPosition).get("parentName");
		String s = store.getName();
		groupHolder.titleView.setText(s);
		CdnImageLoader.displayAvatarUrl(store.getStoreLogo(), groupHolder.storeIv);

		// Tapping the header opens the store's home page with the store id as "extra_store_id".
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, MarketStoreHomeActivity.class);
				intent.putExtra("extra_store_id", store.getId());
				context.startActivity(intent);

			}
		});

		//显示数据
		groupHolder.checkBox.setChecked(store.isChecked());
		// The flag is captured at bind time and the click sets the opposite value. This stays
		// correct because setGroupChecked calls notifyDataSetChanged, which rebinds the header and
		// captures the new value.
		final boolean isChecked = store.isChecked();
		groupHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setGroupChecked(!isChecked, groupPosition);
				// Runs after setGroupChecked so the store's new flag is already in the model when
				// the all-groups check is computed.
				checkListener.onAllCheckedChanged(isAllGroupChecked());
			}
		});

		return view;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean
			isLastChild, View view, ViewGroup viewGroup) {
		ChildViewHolder viewHolder = null;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.child_layout_test, null);

			viewHolder = new ChildViewHolder();
			viewHolder.nameView = (TextView) view.findViewById(R.id.tv_items_child);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.id_cb_select_child);
			viewHolder.normalLayout =
					(LinearLayout) view.findViewById(R.id.id_ll_normal);
			viewHolder.editingLayout =
					(LinearLayout) view.findViewById(R.id.id_ll_edtoring);
			viewHolder.logoView =
					(ImageView) view.findViewById(R.id.id_iv_logo);
			viewHolder.invalidView =
					(TextView) view.findViewById(R.id.invalid_tv);
			viewHolder.descView =
					(TextView) view.findViewById(R.id.tv_items_child_desc);
			viewHolder.priceView =
					(TextView) view.findViewById(R.id.id_tv_price);
			viewHolder.discountPriceView =
					(TextView) view.findViewById(R.id.id_tv_discount_price);
			viewHolder.countView =
					(TextView) view.findViewById(R.id.id_tv_count);
			viewHolder.reduceView =
					(ImageView) view.findViewById(R.id.id_iv_reduce);
			viewHolder.addView =
					(ImageView) view.findViewById(R.id.id_iv_add);
			viewHolder.countEdit =
					(EditText) view.findViewById(R.id.id_tv_count_now);
			viewHolder.priceNowView =
					(TextView) view.findViewById(R.id.id_tv_price_now);
			viewHolder.descNowView =
					(TextView) view.findViewById(R.id.id_tv_des_now);
			viewHolder.starView =
					(TextView) view.findViewById(R.id.id_tv_goods_star);
			viewHolder.deleteView =
					(TextView) view.findViewById(R.id.id_tv_goods_delete);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) view.getTag();
		}

		// The bean is fetched on each bind and captured by the click handlers below, so each
		// handler acts on the row bound at that time.
		final GoodsBean goods = (GoodsBean) childList.get(groupPosition).get(childPosition).get("childName");
		CdnImageLoader.displayCircleImageUrl(viewHolder.logoView, goods.getImageLogo());
		viewHolder.nameView.setText(goods.getName());
		viewHolder.priceView.setText(String.format(context.getString(R.string.price), goods.getPrice() + ""));
		// The paint flags are set on every bind, replacing any earlier flags, so the list price
		// shows struck through with anti-aliasing even on a recycled view.
		viewHolder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
		viewHolder.discountPriceView.setText(String.format(context.getString(R.string.price), goods.getDiscountPrice() + ""));
		viewHolder.descView.setText(goods.getDesc() + "");
		viewHolder.countView.setText(String.format(context.getString(R.string.good_count), goods.getCount()));

		viewHolder.countEdit.setText(goods.getCount() + "");
		// The row total is rounded to two places through DecimalMath, like the footer total in
		// recalculateSelection.
		double price = DecimalMath.multiplyDoubles(goods.getDiscountPrice(), (double) goods.getCount(), 2);
		// With a discount price of 12.5 and a count of 3, this row shows 37.5.
		viewHolder.priceNowView.setText(String.format(context.getString(R.string.price), price + ""));
		viewHolder.descNowView.setText(goods.getDesc());
		viewHolder.checkBox.setChecked(goods.isChecked());

		// A row whose invalid flag is "1" hides and disables its checkbox and is forced unchecked
		// in the model, so recalculateSelection skips it; the unchecking comes after setChecked
		// above, but the box is hidden anyway.
		if ("1".equals(goods.getIsInvalid())) {
			viewHolder.invalidView.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.checkBox.setEnabled(false);
			goods.setIsChecked(false);
		} else {
			viewHolder.invalidView.setVisibility(View.GONE);
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setEnabled(true);
		}

		// Tapping the row body asks the server for the goods' activity type before choosing a
		// detail screen.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openGoodsDetail(goods.getId());
			}
		});
		final ChildViewHolder finalViewHolder = viewHolder;
		finalViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model is toggled first so isGroupAllChildChecked sees the new value; the
				// store flag then follows its rows, and only after that is the all-groups state
				// reported and the total recomputed.
				boolean hasChecked = goods.isChecked();
				goods.setIsChecked(!hasChecked);
				boolean isOneParentAllChildIsChecked = isGroupAllChildChecked(groupPosition);

				Log.d(TAG, "getChildView:onClick:  ==============");
				Log.d(TAG, "getChildView:onClick:isOneParentAllChildIsChecked:" + isOneParentAllChildIsChecked);

				StoreBean this_store = (StoreBean) groupList.get(groupPosition).get("parentName");
				this_store.setIsChecked(isOneParentAllChildIsChecked);
				notifyDataSetChanged();
				checkListener.onAllCheckedChanged(isAllGroupChecked());
				recalculateSelection();

			}
		});
		// Each row shows either the normal layout or the editing layout with the count controls,
		// chosen from its own editing flag as set by setAllEditing or toggleGroupEditing.
		if (goods.isEditing()) {
			viewHolder.normalLayout.setVisibility(View.GONE);
			viewHolder.editingLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.normalLayout.setVisibility(View.VISIBLE);
			viewHolder.editingLayout.setVisibility(View.GONE);
		}
		viewHolder.addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				countEdited = true;
				// The count is not changed here; changeCartCount asks the server for count plus
				// one and updates the bean only on success, so the shown count stays as it was
				// until the reply arrives.
				int count = goods.getCount();
				count++;
				changeCartCount(goods, count);
			}
		});
		viewHolder.reduceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				countEdited = true;
				int count = goods.getCount();
				// This button never takes the count below 1: at 1 no request is sent.
				if (count > 1) {
					count--;
					changeCartCount(goods, count);
				}
			}
		});
		finalViewHolder.countEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				boolean handled = false;
				// Only the Send action is handled; any other editor action returns false and falls
				// through to default handling.
				if (i == EditorInfo.IME_ACTION_SEND) {
					String countText = finalViewHolder.countEdit.getText().toString();
					// Empty text is parsed as "0" so one test below rejects both empty input and a
					// zero count; in either case the keyboard stays open and the event is still
					// consumed.
					int count = Integer.parseInt(TextUtils.isEmpty(countText) ? "0" :
							countText);
					if (TextUtils.isEmpty(countText) || count == 0) {
					} else {
						changeCartCount(goods, count);
						// The keyboard is hidden right after the request is queued, before the
						// server replies.
						hideKeyboard(finalViewHolder.countEdit);

					}
					handled = true;
				}
				return handled;
			}
		});
		viewHolder.starView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteCartGoods(goods, groupPosition, childPosition);
			}
		});
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the header's views in the view tag so recycled group views skip findViewById.
	 */
	class GroupViewHolder {
		TextView titleView;
		TextView subtitleView;
		CheckBox checkBox;
		ImageView storeIv;
		View dividerView;
	}

	/**
	 * Caches the row's views; the normal and editing layouts live in the same row view and are
	 * switched by visibility.
	 */
	class ChildViewHolder {
		CheckBox checkBox;
		TextView nameView;
		TextView invalidView;
		TextView descView;
		TextView priceView;
		TextView discountPriceView;
		TextView countView;
		ImageView reduceView;
		ImageView addView;
		ImageView logoView;
		EditText countEdit;
		TextView priceNowView;
		TextView descNowView;
		TextView starView;
		TextView deleteView;
		LinearLayout normalLayout;
		LinearLayout editingLayout;
	}

	//设置组中所有子元素的状态
	public void setAllChecked(boolean isChecked) {
		Log.d(TAG, "setupAllChecked: ============");
		Log.d(TAG, "setupAllChecked: isChecked：" + isChecked);
		//groupList 有几个元素，就有几个组别
		for (int i = 0; i < groupList.size(); i++) {
			//1.改变组元素的状态
			StoreBean this_store = (StoreBean) groupList.get(i).get("parentName");
			this_store.setIsChecked(isChecked);

			//2.改变孩子的状态
			//根据父元素拿出相同位置的孩子元素
			List<Map<String, Object>> child_list = childList.get(i);
			for (int j = 0; j < child_list.size(); j++) {
				GoodsBean child = (GoodsBean) child_list.get(j).get("childName");
				// Rows whose invalid flag is not "0" keep their current check state while every
				// store is set, so select-all can mark a store checked that still holds unchecked
				// invalid rows.
				if ("0".equals(child.getIsInvalid())) {
					child.setIsChecked(isChecked);
				}

			}
		}
		//notifyDataSetChanged本来的含义是当你去改变adapter中的适配器资源时，
		// 去通知ListView更新显示，防止适配器资源更新，但是ListView的显示还没有更新，造成错乱。
		notifyDataSetChanged();
		// Runs after notifying so the host's count and total match the new flags; this also calls
		// selectionListener, which must be set.
		recalculateSelection();
		//显示的结果就是点击全选时所有的组元素都变为选中状态，其所有的孩子元素也都变为选中状态。
	}

	//点击每个组中的checkbox时触发
	private void setGroupChecked(boolean isChecked, int groupPosition) {
		Log.d(TAG, "setupOneParentAllChildChecked: ============");
		Log.d(TAG, "setupOneParentAllChildChecked: groupPosition:" + groupPosition);
		Log.d(TAG, "setupOneParentAllChildChecked: isChecked：" + isChecked);

		//1.改变组元素的状态
		StoreBean this_store = (StoreBean) groupList.get(groupPosition).get("parentName");
		this_store.setIsChecked(isChecked);
		//2.改变孩子的状态
		//根据父元素拿出相同位置的孩子元素
		List<Map<String, Object>> child_list = childList.get(groupPosition);
		for (int j = 0; j < child_list.size(); j++) {
			GoodsBean child = (GoodsBean) child_list.get(j).get("childName");
			// Same rule as setAllChecked: invalid rows are skipped, so checking a store leaves
			// them out of the total.
			if ("0".equals(child.getIsInvalid())) {
				child.setIsChecked(isChecked);
			}
		}
		//notifyDataSetChanged本来的含义是当你去改变adapter中的适配器资源时，
		// 去通知ListView更新显示，防止适配器资源更新，但是ListView的显示还没有更新，造成错乱。
		notifyDataSetChanged();
		recalculateSelection();
	}

	//判断一个分组中的所有child元素isChecked是否都被选中
	public boolean isGroupAllChildChecked(int groupPosition) {
		// Starts true so a group with no rows counts as fully checked; the loop stops at the first
		// unchecked row and returns false.
		boolean isAllChildChecked = true;
		Log.d(TAG, "dealOneParentAllChildIsChecked: ============");
		Log.d(TAG, "dealOneParentAllChildIsChecked: groupPosition：" + groupPosition);
		//根据父元素拿出相同位置的孩子元素
		List<Map<String, Object>> child_list = childList.get(groupPosition);
		for (int j = 0; j < child_list.size(); j++) {
			GoodsBean child =
					(GoodsBean) child_list.get(j).get("childName");
			if (!child.isChecked()) {
				isAllChildChecked = false;
				break;
			} else {
				isAllChildChecked = true;
			}
		}
		return isAllChildChecked;
	}

	//如果所有的父元素组别都被选中，那么全选的checkbox也要是选中状态
	public boolean isAllGroupChecked() {
		//1.判断是否所有的父元素组别都被选中
		boolean isAllParentChecked = true;
		Log.d(TAG, "dealAllParentIsChecked: ============");
		// An empty store list leaves the result true; otherwise any unchecked store gives false.
		for (int i = 0; i < groupList.size(); i++) {
			StoreBean this_store =
					(StoreBean) groupList.get(i).get("parentName");
			if (!this_store.isChecked()) {
				isAllParentChecked = false;
				break;
			} else {
				isAllParentChecked = true;
			}
		}
		return isAllParentChecked;
	}

	public void recalculateSelection() {
		// Both totals restart from zero so each call reflects the current flags rather than adding
		// to the last result.
		checkedCount = 0;
		checkedTotal = 0;
		for (int i = 0; i < groupList.size(); i++) {
			// Indexes childList with the group count, relying on the two lists having the same
			// length.
			List<Map<String, Object>> child_list = childList.get(i);
			for (int j = 0; j < child_list.size(); j++) {
				GoodsBean child = (GoodsBean) child_list.get(j).get("childName");
				double count = child.getCount();
				double discountPrice = child.getDiscountPrice();

				boolean isChecked = child.isChecked();
				if (isChecked) {
					checkedCount++;
					// Each row is multiplied and rounded before being added, then the running sum
					// is rounded again; for example, checked rows of 9.99 x 2 and 5 x 1 give 19.98
					// + 5 = 24.98 and a count of 2.
					checkedTotal = DecimalMath.addDoubles(checkedTotal,
							DecimalMath.multiplyDoubles(discountPrice, count, 2), 2);
				}
			}
		}
		// Called on every recalculation, so selectionListener must be set before any check, count
		// or delete action.
		selectionListener.onSelectionChanged(checkedCount, checkedTotal);
	}

	//设置组中所有子元素的状态
	public void setAllEditing(boolean isEditing) {
		//groupList 有几个元素，就有几个组别
		for (int i = 0; i < groupList.size(); i++) {
			//1.改变组元素的状态
			StoreBean this_store = (StoreBean) groupList.get(i).get("parentName");
			this_store.setIsEditing(isEditing);

			//2.改变孩子的状态
			//根据父元素拿出相同位置的孩子元素
			List<Map<String, Object>> child_list = childList.get(i);
			for (int j = 0; j < child_list.size(); j++) {
				GoodsBean this_child = (GoodsBean) child_list.get(j).get("childName");
				// Every row takes the same flag as the store; no recalculation follows because
				// editing does not change which rows are checked.
				this_child.setIsEditing(isEditing);

			}
		}
		//notifyDataSetChanged本来的含义是当你去改变adapter中的适配器资源时，
		// 去通知ListView更新显示，防止适配器资源更新，但是ListView的显示还没有更新，造成错乱。
		notifyDataSetChanged();

	}

	public boolean hasEditingGroup() {
		boolean isEditing = false;
		for (int i = 0; i < groupList.size(); i++) {
			StoreBean this_store = (StoreBean) groupList.get(i).get("parentName");
			// Returns true at the first store in edit mode; an empty list gives false.
			isEditing = this_store.isEditing();
			if (isEditing) {
				break;
			}
		}
		return isEditing;
	}

	public void toggleGroupEditing(int groupPosition) {
		//1.改变组元素的状态
		StoreBean this_store = (StoreBean) groupList.get(groupPosition).get("parentName");
		// Rows get the store's new value, not each their own flipped value, so a group with mixed
		// row flags becomes uniform.
		boolean isEditing = !this_store.isEditing();
		this_store.setIsEditing(isEditing);
		//2.改变孩子的状态
		//根据父元素拿出相同位置的孩子元素
		List<Map<String, Object>> child_list = childList.get(groupPosition);
		for (int j = 0; j < child_list.size(); j++) {
			GoodsBean this_child = (GoodsBean) child_list.get(j).get("childName");
			this_child.setIsEditing(isEditing);
		}

		//notifyDataSetChanged本来的含义是当你去改变adapter中的适配器资源时，
		// 去通知ListView更新显示，防止适配器资源更新，但是ListView的显示还没有更新，造成错乱。
		notifyDataSetChanged();
	}

	public void increaseCount(GoodsBean child) {
		// Changes the count only in the local model, without a server request, then rebinds and
		// recomputes the total.
		int count = child.getCount();
		count++;
		child.setCount(count);
		notifyDataSetChanged();
		recalculateSelection();
	}

	public void decreaseCount(GoodsBean child) {
		int count = child.getCount();
		// A count of 1 is left as it is, so this path stops at 1.
		if (count != 1) {
			count--;
			child.setCount(count);
			notifyDataSetChanged();
			recalculateSelection();
		}

	}

	/**
	 * Writes every store and row with its check flag to the debug log, tagged with the caller's
	 * label.
	 */
	void logState(String caller) {
		Log.d(TAG, "showList:" + caller);
		for (int i = 0; i < groupList.size(); i++) {
			StoreBean store = (StoreBean) groupList.get(i).get("parentName");
			Log.d(TAG, "showList:  " + "parentName:【" + store.getName() + "】" + "isChecked:" +
					store.isChecked());
			List<Map<String, Object>> child_list = childList.get(i);
			for (int j = 0; j < child_list.size(); j++) {
				GoodsBean child = (GoodsBean) child_list.get(j).get("childName");
				Log.d(TAG, "showList:  " + "childName:" + child.getName() + "isChecked:" +
						child.isChecked());
			}
		}
	}

	public void removeChild(int groupPosition, int childPosition) {
		List<Map<String, Object>> list = childList.get(groupPosition);
		// Removes by index inside the group, so later rows of that group shift up by one.
		list.remove(childPosition);
		//若删完孩子就把组别去了
		if (list == null || list.size() <= 0) {
			// Both lists lose index groupPosition, so later groups shift down by one in each and
			// stay aligned.
			groupList.remove(groupPosition);
			childList.remove(groupPosition);
		}
		// Reports true while at least one store remains and false once the cart is empty;
		// cartStateListener must be set first.
		if (groupList != null && groupList.size() > 0) {
			cartStateListener.onHasItemsChanged(true);
		}else {
			cartStateListener.onHasItemsChanged(false);
		}
		notifyDataSetChanged();
		recalculateSelection();
	}

	public void deleteSelectedItems() {
		// Walks both loops backwards so removing an entry does not shift the indices still to be
		// visited.
		for (int i = (groupList.size() - 1); i >= 0; i--) {
			StoreBean this_store = (StoreBean) groupList.get(i).get(
					"parentName");
			// A checked store removes its whole group, unchecked invalid rows included; otherwise
			// only checked rows go, and a group left with no rows this way stays in the list.
			if (this_store.isChecked()) {
				groupList.remove(i);
				childList.remove(i);
			} else {
				//如果子元素被选中，就会移除
				List<Map<String, Object>> child_list = childList.get(i);
				for (int j = (child_list.size() - 1); j >= 0; j--) {
					GoodsBean this_child =
							(GoodsBean) child_list.get(j).get("childName");
					if (this_child.isChecked()) {
						child_list.remove(j);
					}
				}
			}
		}
		if (groupList != null && groupList.size() > 0) {
			cartStateListener.onHasItemsChanged(true);
		}else {
			cartStateListener.onHasItemsChanged(false);
		}
		notifyDataSetChanged();

		recalculateSelection();
	}

	/**
	 * Receives true after a removal while the cart still has a store, and false once it is empty.
	 */
	public interface CartStateListener {
		void onHasItemsChanged(boolean check);
	}

	public void setCartStateListener(CartStateListener cartStateListener) {
		this.cartStateListener = cartStateListener;
	}

	public interface EditStateListener {
		void onEditStateChanged(boolean check);
	}

	public void setEditStateListener(EditStateListener editStateListener) {
		this.editStateListener = editStateListener;
	}

	/**
	 * Receives the checked row count and the rounded total from recalculateSelection.
	 */
	public interface SelectionListener {
		void onSelectionChanged(int selectedCount, double total);
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * Receives whether every store is checked, after a group or row checkbox tap.
	 */
	public interface CheckListener {
		void onAllCheckedChanged(boolean checked);
	}

	public void setCheckListener(CheckListener checkListener) {
		this.checkListener = checkListener;
	}

	public static final String EDIT_LABEL = "编辑";
	public static final String DONE_LABEL = "完成";

	private boolean countEdited = false;

	/**
	 * Clears check and edit flags everywhere but neither rebinds nor recalculates, so a caller
	 * must follow with notifyDataSetChanged and recalculateSelection to update the screen and
	 * totals.
	 */
	private void clearAllSelectionAndEditing() {
		for (int i = 0; i < groupList.size(); i++) {

			//1.改变组元素的状态
			StoreBean this_store = (StoreBean) groupList.get(i).get("parentName");
			this_store.setIsChecked(false);
			this_store.setIsEditing(false);

			//2.改变孩子的状态
			//根据父元素拿出相同位置的孩子元素
			List<Map<String, Object>> child_list = childList.get(i);
			for (int j = 0; j < child_list.size(); j++) {
				GoodsBean child = (GoodsBean) child_list.get(j).get("childName");
				child.setIsChecked(false);
				child.setIsEditing(false);

			}
		}
	}


	private void openGoodsDetail(final String goodsId) {
		// Posts the goods id as "goods_id"; the activity type in the reply picks the screen.
		String url = ApiConfig.MobileApi.checkActivityGoodsUrl;
		Log.i(TAG, "checkActivityGoods: " + url);
		StringRequest request = new StringRequest(
				Request.Method.POST, url,
				new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        MarketActivityGoodsResponse goodsResponse = gson.fromJson(response,
                                MarketActivityGoodsResponse.class);
                        // A reply with no data returns here, so the tap opens nothing.
                        if (goodsResponse == null || goodsResponse.getData() == null) {
                            return;
                        }
                        // Type "0" opens MarketProdDetailActivity with "extra_goods_id", type "4"
                        // opens MarketPinTuanDetailActivity with the id as "extra_rid"; any other
                        // type opens nothing.
                        if ("0".equals(goodsResponse.getData().getActivityType())) {
                            Intent intent = new Intent(context, MarketProdDetailActivity.class);
                            intent.putExtra("extra_goods_id", goodsId);
                            context.startActivity(intent);
                        } else if ("4".equals(goodsResponse.getData().getActivityType())) {
                            Intent intent = new Intent(context, MarketPinTuanDetailActivity.class);
                            intent.putExtra("extra_rid", goodsId);
                            context.startActivity(intent);
                        }
                    }

                },
				new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures show the Volley error message and are logged.
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "onErrorResponse: " + error);
                    }

                }
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("goods_id", goodsId);

				return params;
			}
		};
		requestQueue.addToRequestQueue(request);
	}

	/**
	 * Sends the new absolute count as "abs", together with the cart row id and the user id read in
	 * the constructor.
	 */
	private void changeCartCount(final GoodsBean goods , final int count) {
		String url = ApiConfig.MobileApi.updateCartGoodsUrl;
		Log.i(TAG, "changeCartnum: " + url);
		StringRequest request = new StringRequest(
				Request.Method.POST, url,
				new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {


                        MarketBaseResponse baseResponse = gson.fromJson(response, MarketBaseResponse.class);
                        // The bean's count changes only after the server answers status "true", so
                        // this path shows only confirmed counts; a rejection shows the server's
                        // message and leaves the count as it was. Volley delivers this callback on
                        // the main thread, so the model and views are updated here directly.
                        if ("true".equals(baseResponse.getStatus())) {
                            countRefreshEnabled = false;
                            System.out.println("-------------------------------------");
                            goods.setCount(count);
                            Log.i(TAG, "onResponse: count +" + count);
                            notifyDataSetChanged();
                            recalculateSelection();
                        } else {
                            Toast.makeText(context, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                },
				new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("goods_cart_id", goods.getCartid());
				params.put("user_id", userId);
				params.put("abs", count + "");

				Log.i(TAG, "getParams: " + params.toString());

				return params;
			}
		};
		requestQueue.addToRequestQueue(request);
	}

	private void deleteCartGoods(final GoodsBean goods, final int groupPosition, final int childPosition) {
		// Posts the cart row id as "id"; the row leaves the model only after a "true" status.
		String url = ApiConfig.MobileApi.removeGoodsCartUrl;
		Log.i(TAG, "deleteCartGoods: " + url);
		StringRequest request = new StringRequest(
				Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {


						MarketBaseResponse baseResponse = gson.fromJson(response, MarketBaseResponse.class);
						if ("true".equals(baseResponse.getStatus())) {
							Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
							Log.i(TAG, "onResponse: 删除成功");
							// Removes the item at the position it holds now, not the one captured at bind.
							removeGoods(goods);
						} else {
							Toast.makeText(context, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
					}

				}
		) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<>();
				params.put("id", goods.getCartid());

				Log.i(TAG, "getParams: " + params.toString());

				return params;
			}
		};
		requestQueue.addToRequestQueue(request);
	}

	private void removeGoods(GoodsBean goods) {
		// Compares by object identity rather than equals, so it finds this exact bean wherever it
		// now sits; if the bean is already gone, nothing happens.
		for (int i = 0; i < childList.size(); i++) {
			List<Map<String, Object>> list = childList.get(i);
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).get("childName") == goods) {
					removeChild(i, j);
					return;
				}
			}
		}
	}

	void hideKeyboard(EditText countEdit) {
		// The context is cast to Activity, so the adapter must be built with an Activity context;
		// the keyboard is hidden only when the window's soft input mode is not the hidden state.
		if (((Activity) context).getWindow().getAttributes().softInputMode !=
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			// HIDE_NOT_ALWAYS hides the keyboard unless it was forced open.
			inputMethodManager.hideSoftInputFromWindow(countEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
