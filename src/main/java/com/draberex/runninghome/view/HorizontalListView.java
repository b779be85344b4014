/*
 * Implements a horizontally scrolling adapter view that keeps children only for the visible range.
 * Touches are fed to a GestureDetector alongside normal dispatch; onDown stops a fling and onFling
 * starts one on the Scroller. Each layout pass clamps nextX to 0..maxX, recycles children that
 * slid off either side into removedViews, fills gaps from the adapter using those recycled views,
 * and positions the row. leftViewIndex and rightViewIndex bracket the adapter positions shown, and
 * displayOffset is the first child's left edge. When dataChanged is set, the next layout rebuilds
 * every child.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list laid out left to right: only the visible children exist, recycled as they scroll out.
 * nextX is the wanted scroll position (set by drags and flings), currentX the laid-out one;
 * leftViewIndex is the adapter position just left of the first child.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	ListAdapter adapter;
	int leftViewIndex;
	int nextX;
	boolean dataChanged;
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;
	OnItemSelectedListener onItemSelectedListener;
	/**
	 * The adapter position of the next item to add on the right, one past the last child.
	 */
	private int rightViewIndex;
	private int currentX;
	/**
	 * Unbounded until the last adapter item has been laid out, so a fling can run freely before
	 * the end is known.
	 */
	private int maxX;
	/**
	 * The first child's left edge relative to the view. It goes negative as that child scrolls
	 * partly off, and grows by a child's width when the child is dropped.
	 */
	private int displayOffset;
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Detached children waiting to be handed back to the adapter as convertView.
	 */
	private final Queue<View> removedViews = new LinkedList<View>();
	private final HorizontalDataObserver dataObserver = new HorizontalDataObserver(this);

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Returns all scroll state to the start. It also replaces the Scroller and the
	 * GestureDetector, which drops any running fling.
	 */
	private synchronized void initView() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), new HorizontalGestureListener(this));
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer is unregistered from the old adapter so its changes no longer reach this
		// view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(dataObserver);
		reset();
	}

	/**
	 * The first visible item.
	 */
	@Override
	public View getSelectedView() {
		return getChildAt(0);
	}

	/**
	 * Scrolls to the item, taking the first child's width as every item's width.
	 */
	@Override
	public void setSelection(int position) {
		synchronized (this) {
			// Example: position 3 with 120 px items gives nextX 360. With no children yet, the
			// target is 0.
			nextX = getChildCount() == 0 ? 0 : position * getChildAt(0).getWidth();
		}
		requestLayout();
	}

	synchronized void reset() {
		initView();
		// Children are dropped without a layout of their own; requestLayout then rebuilds them
		// from index 0.
		removeAllViewsInLayout();
		requestLayout();
	}

	boolean onDown(MotionEvent e) {
		// A new touch stops any fling in progress. Returning true lets the detector go on to
		// report scrolls and flings.
		scroller.forceFinished(true);
		return true;
	}

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (this) {
			// The fling starts at the wanted position with the velocity negated, because a
			// leftward swipe (negative velocity) must raise the scroll x. Its range is limited to
			// 0..maxX.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Children get the event first. The detector still sees every event, so a gesture is
		// tracked even when a child consumed it.
		boolean handled = super.dispatchTouchEvent(event);
		return gestureDetector.onTouchEvent(event) || handled;
	}

	private void addAndMeasureChild(View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// The default params make an item as wide as its content and as tall as the list.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		// The child is added without requesting a layout, because this runs inside onLayout.
		addViewInLayout(child, viewPos, params, true);
		// AT_MOST lets a child be no larger than the list in either direction.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// New data: rebuild the children from scratch, keeping the scroll position.
		if (dataChanged) {
			// currentX is saved before initView clears it, so the rebuilt list starts where the
			// old one was shown.
			int oldCurrentX = currentX;
			initView();
			removeAllViewsInLayout();
			nextX = oldCurrentX;
			dataChanged = false;
		}
		// While a fling runs, its current position overrides nextX.
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// dx is how far the children move this pass and is positive when scrolling back toward the
		// start. Example: currentX 300 and nextX 340 give dx -40, so every child shifts 40 px
		// left.
		int dx = currentX - nextX;
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		currentX = nextX;
		// A running fling lays out again on the next frame.
		if (!scroller.isFinished()) {
			post(new LayoutRunnable(this));
		}
	}

	private void fillList(int dx) {
		// Starts from the last child's right edge (0 with no children) and appends items while
		// that edge, after the shift dx, still falls short of the view's width.
		View last = getChildAt(getChildCount() - 1);
		int edge = last == null ? 0 : last.getRight();
		while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, -1);
			edge += child.getMeasuredWidth();
			// The last item's right edge fixes how far the list can scroll.
			if (rightViewIndex == adapter.getCount() - 1) {
				// Example: currentX 0, a last right edge of 1500 and a width of 1080 give maxX
				// 420. A list narrower than the view gets 0 and cannot scroll.
				maxX = Math.max(0, currentX + edge - getWidth());
			}
			rightViewIndex++;
		}
		View first = getChildAt(0);
		edge = first == null ? 0 : first.getLeft();
		// Then prepends items before the first child while its shifted left edge is still inside
		// the view. displayOffset moves left by each new width so positionItems starts from the
		// new first child.
		while (edge + dx > 0 && leftViewIndex >= 0) {
			View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
			addAndMeasureChild(child, 0);
			edge -= child.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(int dx) {
		View child = getChildAt(0);
		// A first child whose right edge would sit at or left of 0 after the shift is recycled.
		// displayOffset grows by its width so the next child keeps its place.
		while (child != null && child.getRight() + dx <= 0) {
			displayOffset += child.getMeasuredWidth();
			removedViews.offer(child);
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		// A last child whose left edge would sit at or past the width is recycled, and
		// rightViewIndex steps back so that item is fetched again when it scrolls into view.
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removedViews.offer(child);
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(int dx) {
		if (getChildCount() == 0) {
			return;
		}
		// The pass's shift is applied once to the first child's left edge; the other children
		// follow edge to edge, all at top 0 with their measured sizes.
		displayOffset += dx;
		int left = displayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(left, 0, left + width, child.getMeasuredHeight());
			left += width;
		}
	}
}
