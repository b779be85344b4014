/*
 * Adds a header row and a footer to a ListView and turns vertical drags at either end into
 * resizing them. onTouchEvent tracks raw y between events: at the top it changes the header
 * container's height, and at the bottom, with pull-load enabled, the footer content's bottom
 * margin, each by the finger travel divided by OFFSET_RATIO. On release it decides whether to
 * start a refresh or a load, then springs the header or footer back with a ValueAnimator.
 * refreshing and loading stay set until stopRefresh or stopLoadMore, which blocks repeated
 * callbacks. headerViewHeight starts at 0, is package-visible, and HeaderHeightListener is
 * registered for global layout.
 */
package com.draberex.runninghome.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draberex.runninghome.R;

/**
 * ListView with pull-to-refresh: the header row (position 0) opens as the list is pulled down at
 * its top and refreshes when let go past its full height; the footer loads more when pulled up
 * far enough or tapped. The owner ends each with stopRefresh/stopLoadMore.
 */
public class XListView extends ListView {
    /**
     * The footer has no LOADING text, because its progress bar replaces the hint.
     */
    private static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_LOADING = 2;
    /**
     * The bottom margin, in px, that the footer must exceed before a release loads more.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;
    private static final int SCROLL_DURATION = 400;
    // The finger travels 1.8 px for each px the header or footer opens.
    private static final float OFFSET_RATIO = 1.8F;
    /**
     * -1 marks that no gesture is in progress, so onTouchEvent takes the next event's raw y as the
     * start.
     */
    private float lastY = -1;
    private RefreshListener refreshListener;
    private final View headerContainer;
    View headerViewContent;
    int headerViewHeight;
    private final ImageView headerArrow;
    private final ProgressBar headerProgress;
    private final TextView headerHint;
    private final TextView headerTime;
    private final View footerView;
    private final View footerContent;
    private final ProgressBar footerProgress;
    private final TextView footerHint;
    private boolean refreshing;
    private boolean loading;
    private boolean pullLoadEnabled;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The header row wraps a container whose height is the pulled distance; the content sits at
        // its bottom and shows as the container grows.
        LinearLayout header = new LinearLayout(context);
        headerContainer = View.inflate(context, R.layout.xlistview_header, null);
        // A height of 0 keeps the header closed at the start.
        header.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        headerViewContent = headerContainer.findViewById(R.id.xlistview_header_content);
        headerArrow = (ImageView) headerContainer.findViewById(R.id.xlistview_header_arrow);
        headerProgress = (ProgressBar) headerContainer.findViewById(R.id.xlistview_header_progressbar);
        headerHint = (TextView) headerContainer.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = (TextView) headerContainer.findViewById(R.id.xlistview_header_time);
        addHeaderView(header);
        footerView = View.inflate(context, R.layout.xlistview_footer, null);
        footerContent = footerView.findViewById(R.id.xlistview_footer_content);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        // The footer is added as a non-selectable row with no data.
        addFooterView(footerView, null, false);
        // Pull-load starts off, so the footer content stays gone until it is enabled.
        setPullLoadEnable(false);
        getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
    }

    public void setXListViewListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (enable) {
            loading = false;
            footerContent.setVisibility(View.VISIBLE);
            setFooterState(STATE_NORMAL);
            // A footer click loads more only while enabled; disabling removes the listener.
            footerView.setOnClickListener(new FooterClickListener(this));
        } else {
            footerContent.setVisibility(View.GONE);
            footerView.setOnClickListener(null);
        }
    }

    public void stopRefresh() {
        // Only an active refresh is ended; the header then closes from its held height.
        if (refreshing) {
            refreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    void loadMore() {
        // Ignored while a load is running, so a tap and a pull cannot both call onLoadMore.
        if (loading) {
            return;
        }
        loading = true;
        setFooterState(STATE_LOADING);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first event to arrive may not be ACTION_DOWN, so lastY is set from whichever event
        // comes first.
        if (lastY == -1) {
            lastY = event.getRawY();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw y is screen-relative, so it is unaffected by the list scrolling under the
                // finger.
                float deltaY = event.getRawY() - lastY;
                lastY = event.getRawY();
                // At the top, the header opens on a downward drag and then follows the finger both
                // ways while open. Example: 90 px of travel opens 50 px.
                if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                } else if (pullLoadEnabled && getLastVisiblePosition() == getCount() - 1
                        && (getFooterMargin() > 0 || deltaY < 0)) {
                    // The delta is negated because pulling up (negative deltaY) must grow the
                    // margin.
                    updateFooterMargin(-deltaY / OFFSET_RATIO);
                }
                break;
            default:
                // Up, cancel and any other action end the gesture.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release with the header taller than its content starts a refresh, unless
                    // one is already running.
                    if (!refreshing && getHeaderHeight() > headerViewHeight) {
                        refreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                    // Called even when no refresh starts, so a short pull closes the header and a
                    // running refresh settles at full height.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // Example: a little over 90 px of upward travel lifts the margin past 50, so a
                    // load starts.
                    if (pullLoadEnabled && getFooterMargin() > PULL_LOAD_MORE_DELTA) {
                        loadMore();
                    }
                    resetFooterMargin();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs the header's height (or the footer's margin) from one value to another.
     */
    private void springBack(final boolean header, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(SCROLL_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (header) {
                    setHeaderHeight((Integer) animation.getAnimatedValue());
                } else {
                    setFooterMargin((Integer) animation.getAnimatedValue());
                }
            }
        });
        animator.start();
    }

    private int getHeaderHeight() {
        // The header's pulled distance is held as the container's layout height.
        return headerContainer.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        // Negative heights clamp to 0, so an upward drag can close the header but never invert it.
        params.height = Math.max(0, height);
        headerContainer.setLayoutParams(params);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderHeight((int) delta + getHeaderHeight());
        // During a refresh the header keeps its loading look however far it is pulled.
        if (!refreshing) {
            setHeaderState(getHeaderHeight() > headerViewHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at position 0 while the header resizes.
        setSelection(0);
    }

    /**
     * Springs the header shut, or back to its full height while a refresh runs.
     */
    private void resetHeaderHeight() {
        int height = getHeaderHeight();
        // Nothing to do when the header is closed, or when a refresh holds it no taller than its
        // content.
        if (height == 0 || (refreshing && height <= headerViewHeight)) {
            return;
        }
        // Example: a header released at 150 px during a refresh, with 100 px content, springs to
        // 100; with no refresh it springs to 0.
        springBack(true, height, refreshing ? headerViewHeight : 0);
    }

    private void setHeaderState(int state) {
        headerArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
        headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        // The arrow turns to point up once letting go would refresh.
        headerArrow.setRotation(state == STATE_READY ? 180 : 0);
        headerHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
                : state == STATE_LOADING ? R.string.xlistview_header_hint_loading : R.string.xlistview_header_hint_normal);
    }

    private int getFooterMargin() {
        // The footer's pull is stored as the content's bottom margin, which lifts the content up
        // from the list's bottom.
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterMargin(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        params.bottomMargin = Math.max(0, margin);
        footerContent.setLayoutParams(params);
    }

    private void updateFooterMargin(float delta) {
        int margin = getFooterMargin() + (int) delta;
        if (!loading) {
            // While a load runs, the footer keeps its loading look even when pulled.
            setFooterState(margin > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
        }
        setFooterMargin(margin);
    }

    private void resetFooterMargin() {
        int margin = getFooterMargin();
        // Only a pulled footer springs back.
        if (margin > 0) {
            springBack(false, margin, 0);
        }
    }

    private void setFooterState(int state) {
        footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        footerHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
        // LOADING falls to the normal text, which is hidden behind the spinner anyway.
        footerHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
    }
}
