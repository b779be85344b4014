/*
 * Keeps a scrollable row of equal-width title tabs in step with a ViewPager. setViewPager rebuilds
 * the tabs from the pager's adapter, installs TabPageChangeListener on the pager and records the
 * selected page, so it must be called after the pager has an adapter. The helper listeners are
 * handed this strip, so they can reach its package-visible currentPosition, currentPositionOffset,
 * selectedPosition and pager fields. onDraw reads currentPosition and currentPositionOffset to
 * place the indicator, and scrollToTab keeps the active tab in view.
 */
package com.draberex.runninghome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of page titles over a ViewPager: a tap opens the page, and an indicator under the current
 * tab follows the swipe. The strip takes the pager's page listener and hands each event on to
 * the one set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * Shared by every strip: set it before setViewPager.
	 */
	public static int indicatorColor = 0xFF45C01A;
	/**
	 * The scroll view's only child; it holds one TextView per page.
	 */
	final LinearLayout tabsContainer;
	ViewPager pager;
	ViewPager.OnPageChangeListener delegatePageListener;
	int currentPosition;
	float currentPositionOffset;
	int selectedPosition;
	boolean touchEnabled = true;
	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int indicatorHeight, underlineHeight, scrollOffset, tabPadding;
	/**
	 * The last scroll target, so repeated calls with the same position skip scrollTo.
	 */
	private int lastScrollX;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// fillViewport stretches the tabs across the width when they fit. setWillNotDraw(false) is
		// needed because a ViewGroup otherwise skips onDraw.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		float density = getResources().getDisplayMetrics().density;
		// Sizes are given in dp and converted to pixels once, for the indicator, the base line,
		// the scroll inset and the horizontal tab padding.
		indicatorHeight = (int) (3 * density);
		underlineHeight = (int) density;
		scrollOffset = (int) (52 * density);
		tabPadding = (int) (12 * density);
		setOnTouchListener(new TouchBlockListener(this));
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	/**
	 * Builds one tab per page from the adapter's page titles.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
		// Old tabs are removed first, so the strip can be pointed at another pager or adapter.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(16);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new TabClickListener(this, i));
			// A width of 0 with weight 1 gives every tab an equal share of the row.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
		}
		// The tab titles start coloured for the pager's current page.
		selectedPosition = pager.getCurrentItem();
		updateTabs();
		// InitialPageListener is registered for the next global layout, when tab positions are
		// known.
		getViewTreeObserver().addOnGlobalLayoutListener(new InitialPageListener(this));
	}

	/**
	 * The selected tab's title takes the indicator colour; the others are grey.
	 */
	void updateTabs() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selectedPosition ? indicatorColor : 0xFF999999);
		}
	}

	/**
	 * Scrolls so the tab (plus the swipe's offset into it) sits scrollOffset from the left edge.
	 */
	void scrollToTab(int position, int offset) {
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		// Example: tab 2 with a left of 400 and an offset of 0, at density 2 (104 px inset),
		// scrolls to 296. Tab 0 at offset 0 gets no inset, so the first tab sits flush at the
		// left.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		// Unchanged targets are skipped to avoid repeated scrollTo calls during a swipe.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		int height = getHeight();
		// A faint full-width base line is drawn first, and the indicator is drawn over it.
		rectPaint.setColor(0x1A000000);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
		// Mid-swipe the indicator lies between the current tab and the next, by the page offset.
		View current = tabsContainer.getChildAt(currentPosition);
		float left = current.getLeft(), right = current.getRight();
		if (currentPositionOffset > 0F && currentPosition < tabsContainer.getChildCount() - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// Linear interpolation: an offset of 0.25 between a tab at 0..200 and the next at
			// 200..400 puts the indicator at 50..250.
			left = currentPositionOffset * next.getLeft() + (1F - currentPositionOffset) * left;
			right = currentPositionOffset * next.getRight() + (1F - currentPositionOffset) * right;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
	}
}
