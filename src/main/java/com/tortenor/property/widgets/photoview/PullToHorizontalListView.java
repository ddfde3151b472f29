/*
 * Lays out adapter views side by side horizontally and scrolls them, keeping only views that
 * intersect the visible width and passing removed ones back to the adapter as convertViews. The
 * gesture listener turns drags into changes of scrollX and flings into a Scroller run, and both
 * end in requestLayout. onLayout clamps scrollX to 0..maxScrollX, derives the shift from
 * previousScrollX, removes offscreen children, adds children at the exposed edges and positions
 * them all. While the Scroller runs, onLayout posts another layout pass, which drives flings and
 * smoothScrollTo.
 */
package com.tortenor.property.widgets.photoview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class PullToHorizontalListView extends AdapterView<ListAdapter> {

	public boolean pullEnabled = true;

	protected ListAdapter mAdapter;

	/**
	 * Adapter position just left of the first child: child i shows position leftIndex + 1 + i, and
	 * rightIndex is the next position to add on the right.
	 */
	private int leftIndex = -1;
	private int rightIndex = 0;
	/**
	 * Stays unbounded until fillRight has added the last adapter item.
	 */
	private int maxScrollX = Integer.MAX_VALUE;
	/**
	 * Screen x of the first child's left edge, zero or negative once scrolled.
	 */
	private int leftEdgeOffset = 0;

	/**
	 * Views removed from either edge, handed to getView as convertView.
	 */
	private Queue<View> recycleQueue = new LinkedList<View>();

	protected int previousScrollX;
	protected int scrollX;
	private boolean dataChanged = false;
	protected Scroller mScroller;
	private GestureDetector gestureDetector;

	private AdapterView.OnItemSelectedListener itemSelectedListener;
	private AdapterView.OnItemClickListener itemClickListener;
	private AdapterView.OnItemLongClickListener itemLongClickListener;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			synchronized (PullToHorizontalListView.this) {
				// Only flags the change; onLayout rebuilds the children while keeping the scroll
				// position.
				dataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// Invalidation drops all children and the scroll position.
			reset();
			invalidate();
			requestLayout();
		}
	};

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
	
		@Override
		public boolean onDown(MotionEvent e) {
			return PullToHorizontalListView.this.onDown(e);
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return PullToHorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			synchronized (PullToHorizontalListView.this) {
				// distanceX is positive when the finger moves left, which raises scrollX and moves
				// the content left.
				scrollX += (int) distanceX;
			}			
			requestLayout();
			return true;
		}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Compares raw screen coordinates with the child's on-screen rectangle, so the
				// test holds wherever this view sits in the window.
				if (isTouchOnView(e, child)) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(PullToHorizontalListView.this, child, leftIndex + 1 + i, mAdapter.getItemId(leftIndex + 1 + i));
					}
					if (itemSelectedListener != null) { 
						itemSelectedListener.onItemSelected(PullToHorizontalListView.this, child, leftIndex + 1 + i, mAdapter.getItemId(leftIndex + 1 + i));
					}
					break;
				}
			}
			return true;
		}
		@Override
		public void onLongPress(MotionEvent e) {
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (isTouchOnView(e, child)) {
					if (itemLongClickListener != null) {
						itemLongClickListener.onItemLongClick(PullToHorizontalListView.this, child, leftIndex + 1 + i, mAdapter.getItemId(i + (leftIndex+1)));
					}
					break;
				}
			}
		}
		private boolean isTouchOnView(MotionEvent event, View view) {
			Rect outRect = new Rect();
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			outRect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
			return outRect.contains((int) event.getRawX(), (int) event.getRawY());
		}
	};

	public PullToHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private synchronized void initView() {
		leftIndex = -1;
		rightIndex = 0;
		leftEdgeOffset = 0;
		previousScrollX = 0;
		scrollX = 0;
		maxScrollX = Integer.MAX_VALUE;
		mScroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	@Override
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		this.itemLongClickListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(dataObserver);
		}
		mAdapter = adapter;
		// Expects a non-null adapter; the old one is unregistered first so it no longer triggers
		// layouts here.
		mAdapter.registerDataSetObserver(dataObserver);
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// do nothing	
	}
	
	private synchronized void reset() {
		initView();
		removeAllViewsInLayout();
		requestLayout();
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// Children without layout params fill the view; measuring with AT_MOST caps each child
			// at this view's width and height.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		final int itemWidth = getWidth();
		child.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST));
	}
	
	/**
	 * The shift dx is previousScrollX minus scrollX: going from 100 to 140 gives dx = -40, so the
	 * children move 40 px left.
	 */
	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (mAdapter == null) {
			return;
		}

		// Rebuilds from adapter position 0. initView zeroes previousScrollX while scrollX is
		// restored, so dx becomes minus the old scroll: with an old scroll of 300, the refilled
		// children start at x = -300.
		if (dataChanged) {
			int oldScrollX = previousScrollX;
			initView();
			removeAllViewsInLayout();
			scrollX = oldScrollX;
			dataChanged = false;
		}

		if (mScroller.computeScrollOffset()) {
			scrollX = mScroller.getCurrX();
		}
		// Clamping also stops the Scroller, so a fling does not keep pushing past either end.
		if (scrollX <= 0) {
			scrollX = 0;
			mScroller.forceFinished(true);
		}
		if (scrollX >= maxScrollX) {
			scrollX = maxScrollX;
			mScroller.forceFinished(true);
		}

		// layout children
		final int dx = previousScrollX - scrollX;
		// remove offscreen child
		removeOffscreenChildren(dx);
		// fill edge children
		fillEdges(dx);
		// layout internal children
		layoutChildren(dx);
		
		// The next pass measures its shift from here.
		previousScrollX = scrollX;
		
		// Each posted pass advances the Scroller one step in onLayout, until it finishes or is
		// clamped.
		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void fillEdges(int dx) {
		// With no children, both fills start from x = 0.
		View rightChild = getChildAt(getChildCount() - 1);
		fillRight(((rightChild != null) ? rightChild.getRight() : 0), dx);
		View leftChild = getChildAt(0);
		fillLeft(((leftChild != null) ? leftChild.getLeft() : 0), dx);
	}

	private void fillRight(int rightEdge, int dx) {
		while (rightEdge + dx < getWidth() && rightIndex < mAdapter.getCount()) {
			View view = mAdapter.getView(rightIndex, recycleQueue.poll(), this);
			addAndMeasureChild(view, -1);
			rightEdge += view.getMeasuredWidth();
			if (rightIndex == mAdapter.getCount() - 1) {
				// Uses unshifted coordinates relative to previousScrollX: width 500 and three 300
				// px items added from scroll 0 end at rightEdge 900, so maxScrollX is 400.
				maxScrollX = previousScrollX + rightEdge - getWidth();
			}
			// Content narrower than the view cannot scroll.
			if (maxScrollX < 0) {
				maxScrollX = 0;
			}
			rightIndex++;
		}
	}

	private void fillLeft(int leftEdge, int dx) {
		// Stops once leftIndex reaches -1, meaning position 0 is showing.
		while (leftEdge + dx > 0 && leftIndex >= 0) {
			View view = mAdapter.getView(leftIndex, recycleQueue.poll(), this);
			addAndMeasureChild(view, 0);
			leftEdge -= view.getMeasuredWidth();
			leftIndex--;
			// Keeps leftEdgeOffset on the new first child's left edge.
			leftEdgeOffset -= view.getMeasuredWidth();
		}
	}

	private void removeOffscreenChildren(int dx) {
		View firstChild = getChildAt(0);
		// A child whose right edge lands at or left of 0 after the shift is off screen, and its
		// width moves leftEdgeOffset on to the next child.
		while (firstChild != null && firstChild.getRight() + dx <= 0) {
			leftEdgeOffset += firstChild.getMeasuredWidth();
			recycleQueue.offer(firstChild);
			removeViewInLayout(firstChild);
			leftIndex++;
			firstChild = getChildAt(0);
		}
		View lastChild = getChildAt(getChildCount() - 1);
		while (lastChild != null && lastChild.getLeft() + dx >= getWidth()) {
			recycleQueue.offer(lastChild);
			removeViewInLayout(lastChild);
			rightIndex--;
			lastChild = getChildAt(getChildCount() - 1);
		}
	}

	private void layoutChildren(int dx) {
		int childCount = getChildCount();
		if (childCount > 0) {
			// The shift is applied once, to the first child's edge, and the other children follow
			// from it.
			leftEdgeOffset += dx;
			int leftOffset = leftEdgeOffset;

			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(leftOffset, 0, leftOffset + childWidth, child.getMeasuredHeight());
				// The child's right padding is added to the step, so the next child starts that
				// much further right.
				leftOffset += child.getPaddingRight() + childWidth;
			}
		}
	}

	public synchronized void smoothScrollTo(int x) {
		// Animates from the current scrollX; onLayout reads the Scroller's position on each pass.
		mScroller.startScroll(scrollX, 0, x - scrollX, 0);
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event even when a child consumed it, so drags over children
		// still scroll.
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (PullToHorizontalListView.this) {
			// Velocity is negated because a leftward fling, with negative velocityX, must raise
			// scrollX; the range is 0..maxScrollX.
			mScroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxScrollX, 0, 0);
		}
		requestLayout();

		return true;
	}

	protected boolean onDown(MotionEvent e) {
		// A new touch stops any running fling or smooth scroll.
		mScroller.forceFinished(true);
		return true;
	}

}
