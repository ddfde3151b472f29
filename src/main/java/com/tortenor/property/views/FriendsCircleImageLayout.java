/*
 * Shows a list of image URLs as ImageViews, either as one large image or as a grid of equal cells
 * with two or three columns. setImageUrls replaces the children and sets the cell aspect ratio.
 * onMeasure then works out columnCount, itemWidth and mItemHeight from the child count and the
 * width. onLayout reads those same fields to place each child, so they hold valid values only
 * after a measure pass.
 */
package com.tortenor.property.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afngbd.ryuhgrty.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendsCircleImageLayout extends ViewGroup {
	/**
	 * Every onMeasure sets this again from the child count, so a value from setColumnCount lasts
	 * only until the next measure.
	 */
	private int columnCount;
	/**
	 * Gap in pixels between cells, used both between columns and between rows.
	 */
	private float spacing;
	private final float fixedSpacing = 2.5f;// 每个宫格视图之间的距离
	/**
	 * Cell width divided by cell height; setImageUrls sets it before adding children.
	 */
	private float itemAspectRatio;
	private int mItemHeight;
	private int itemWidth;
	private final float singleItemWidthRatio = 0.7714286f;// 当只有一张图片的时显示的大小占传递进来的widthMeasureSpec的比例

	/**
	 * All instances share these options: images are cached in memory and on disk, and one
	 * placeholder drawable shows while loading, on failure and for an empty URI.
	 */
	private static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
	        .cacheOnDisk(true).showImageOnFail(R.drawable.default_circle_image)
	        .showImageForEmptyUri(R.drawable.default_circle_image)
	        .showImageOnLoading(R.drawable.default_circle_image).build();

	public FriendsCircleImageLayout(Context context) {
		this(context, null);
	}

	public FriendsCircleImageLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FriendsCircleImageLayout(Context context, AttributeSet attrs,
	        int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// 将fixedSpacing单位转换为px
		spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
		        fixedSpacing, context.getResources().getDisplayMetrics());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (childCount == 1) {
			columnCount = 1;
			// Example: a widthSize of 700 gives a maxWidth of 540. With ratio 0.7267442, which is
			// below 1, the height becomes 540 and the width 392, so a tall image is limited by its
			// height.
			int maxWidth = (int) (widthSize * singleItemWidthRatio);

			if (itemAspectRatio < 1) {
				mItemHeight = maxWidth;
				// 如果当前只有一张图片则需要根据图片的宽高比来动态的调整图片显示的大小
				itemWidth = (int) (mItemHeight * itemAspectRatio);
			} else {
				itemWidth = maxWidth;
				// 如果当前只有一张图片则需要根据图片的宽高比来动态的调整图片显示的大小
				mItemHeight = (int) (itemWidth / itemAspectRatio);
			}
		} else {
			if (childCount <= 4) {
				columnCount = 2;
			} else {
				columnCount = 3;
			}
			// This always divides by three, even with two columns, so cells are the same size for
			// any count above one. Example: width 600, no padding and spacing 7.5px give (600 -
			// 15) / 3 = 195.
			itemWidth = (int) ((widthSize - getPaddingLeft() - getPaddingRight() - 2 * spacing) / 3);

			mItemHeight = (int) (itemWidth / itemAspectRatio);
		}

		// 根据计算后的itemWidth和itemHeight来调整每个孩子的大小
		for (int i = 0; i < getChildCount(); i++) {
			View childAt = getChildAt(i);
			// Writing the computed size into each child's params makes the size passed to that
			// child exact.
			LayoutParams layoutParams = childAt.getLayoutParams();
			layoutParams.width = itemWidth;
			layoutParams.height = mItemHeight;
			measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// The height is replaced by the grid's own total height only when the parent does not fix
		// it.
		if (heightMode == MeasureSpec.AT_MOST
		        || heightMode == MeasureSpec.UNSPECIFIED) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
			        computeHeight(mItemHeight), MeasureSpec.EXACTLY);
		}
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode == MeasureSpec.AT_MOST
		        || widthMode == MeasureSpec.UNSPECIFIED) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(
			        computeWidth(itemWidth), MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec,
	        int parentHeightMeasureSpec) {
		LayoutParams lp = child.getLayoutParams();

		// Turns the fixed params size into child specs; both specs subtract the horizontal
		// padding.
		child.measure(
		        getChildMeasureSpec(parentWidthMeasureSpec,
		                getPaddingLeft() + getPaddingRight(), lp.width),
		        getChildMeasureSpec(parentHeightMeasureSpec,
		                getPaddingLeft() + getPaddingRight(), lp.height));
	}

	private int computeHeight(int height) {
		int rowCount;
		int tempHeight = getPaddingTop() + getPaddingBottom();
		int childCount = getChildCount();
		if (childCount > 0) {
			// This is the number of rows minus one. Example: 5 children in 3 columns give 4 / 3 =
			// 1, so two rows and one gap. The compound assignment truncates the float sum to int.
			rowCount = ((childCount - 1) / columnCount);
			tempHeight += (height * (rowCount + 1) + rowCount * spacing);
		}
		return tempHeight;
	}

	private int computeWidth(int width) {
		int tempWidth = getPaddingLeft() + getPaddingRight();
		int childCount = getChildCount();
		if (childCount > 0) {
			// With fewer children than columns, only the filled cells are counted. Example: 4
			// children, 2 columns, width 195 and spacing 7.5 give 397 plus padding.
			if (childCount < columnCount)
				tempWidth += (width * childCount + (childCount - 1) * spacing);
			else
				tempWidth += (width * columnCount + (columnCount - 1) * spacing);
		}
		return tempWidth;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View childAt = getChildAt(i);

			int childLeft = getPaddingLeft();
			int childTop = getPaddingTop();

			// 判断显示在第几行
			int rowCount = (i + 1) % columnCount == 0 ? (i + 1) / columnCount
			        : (i + 1) / columnCount + 1;

			// 判断显示在哪一列
			int columnIndex = (i + 1) % this.columnCount == 0 ? this.columnCount
			        : (i + 1) % this.columnCount;

			// Each earlier row adds one cell height plus one gap.
			childTop = (int) (childTop + (rowCount - 1) * (spacing + mItemHeight));
			childLeft = (int) (childLeft + (columnIndex - 1)
			        * (spacing + itemWidth));

			childAt.layout(childLeft, childTop, childLeft + itemWidth, childTop
			        + mItemHeight);
		}
	}

	public void setImageUrls(List<String> imageUrls) {
		// Clearing first makes each call replace the previous images; null or empty input leaves
		// no children.
		removeAllViews();
		if (imageUrls == null || imageUrls.size() == 0) {
			return;
		}
		// 当上层传递进来的图片大小为1的时候 使用下面的这个宽高比
		if (imageUrls.size() == 1) {
			itemAspectRatio = 0.7267442f;
		} else {
			itemAspectRatio = 1.0f;
		}

		// 将图片全部添加到当前控件中
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			// Loading runs asynchronously, and the placeholder shows until the image arrives.
			ImageLoader.getInstance().displayImage(imageUrls.get(i),
			        imageView, displayOptions);
			addView(imageView);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	/**
	 * Returns the actual item width, which is calculated from this view's
	 * measured width and padding.
	 */
	public int getItemWidth() {
		return itemWidth;
	}

	/**
	 * Returns the item height that was calculated during measurement.
	 */
	public int getItemHeight() {
		return mItemHeight;
	}

	/**
	 * @return the column count calculated during measurement or set using
	 *         {@link #setColumnCount(int)}.
	 */
	public int getColumnCount() {
		return columnCount;
	}

	/**
	 * invalidate only redraws the view; it does not ask for a new measure or layout.
	 */
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		invalidate();
	}

	public float getSpacing() {
		return spacing;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
		invalidate();
	}

	public float getItemAspectRatio() {
		return itemAspectRatio;
	}

	/**
	 * setImageUrls overwrites this value, and this setter asks for no new layout.
	 */
	public void setItemAspectRatio(float itemAspectRatio) {
		this.itemAspectRatio = itemAspectRatio;
	}

}
