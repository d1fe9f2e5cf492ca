/*
 * Keeps a sliding window of adapter pages as children laid side by side at full width. loadedViews
 * mirrors the child order, currentAdapterIndex is the page in the adapter, and currentBufferIndex
 * is its slot among the children. setAdapter and setSelection rebuild the window around a page
 * through resetViews. handleTouch drags the scroll position and on release starts a Scroller snap
 * to a neighbouring slot. When the snap ends, computeScroll calls postViewSwitched, which shifts
 * the window one page and tells the indicator.
 */
package talvimex.sip.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

import unnamed.FlowDataObserver;
import unnamed.FlowSelectionListener;
import unnamed.SelectionRestorer;
import unnamed.Styleable;

/**
 * Horizontally swiped pages of an adapter, one page a screen. Only the current page and
 * sideBuffer pages on each side are kept as children; a swipe moves the buffer along.
 */
public class FlowView extends AdapterView<Adapter> {

	/**
	 * The fling speed, in pixels per second, that changes page no matter how short the drag was.
	 * The tracker is computed over 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int INVALID_SCREEN = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private LinkedList<View> loadedViews = new LinkedList<View>();
	private int currentBufferIndex;
	private int currentAdapterIndex;
	/**
	 * Pages kept on each side of the current one; with 2, up to 5 children are loaded.
	 */
	private int sideBuffer = 2;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchState = TOUCH_STATE_REST;
	private float lastMotionX;
	private int touchSlop;
	private int maximumVelocity;
	/**
	 * The slot the running snap is heading to, or INVALID_SCREEN when there is none. computeScroll
	 * uses it to call postViewSwitched once, at the end.
	 */
	private int nextScreen = INVALID_SCREEN;
	private Adapter adapter;
	/**
	 * The sign of the last snap: +1 forward, -1 back, 0 for a snap back to the same slot.
	 */
	private int lastScrollDirection;
	private DataSetObserver dataSetObserver;
	private FlowSelectionListener indicator;
	/**
	 * The page to scroll to once a layout gives the view its width; -1 when nothing is waiting.
	 */
	private int pendingSelection = -1;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new SelectionRestorer(this);

	public FlowView(Context context) {
		super(context);
		init();
	}

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ViewFlow);
		sideBuffer = a.getInt(Styleable.ViewFlow_sidebuffer, 2);
		a.recycle();
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public static int getCurrentBufferIndex(FlowView flowView) {
		return flowView.currentBufferIndex;
	}

	public static Adapter getFlowAdapter(FlowView flowView) {
		return flowView.adapter;
	}

	public static void setCurrentAdapterIndex(FlowView flowView, int index) {
		// Only the index changes. The children stay as they are until resetViews runs, which
		// refreshViews does.
		flowView.currentAdapterIndex = index;
	}

	public static void refreshViews(FlowView flowView) {
		flowView.resetViews();
	}

	public static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(FlowView flowView) {
		return flowView.layoutListener;
	}

	public static int getPendingSelection(FlowView flowView) {
		return flowView.pendingSelection;
	}

	/**
	 * The indicator is told of every page change and gets this view to read the page count.
	 */
	public void setFlowIndicator(FlowSelectionListener flowIndicator) {
		indicator = flowIndicator;
		indicator.setViewFlow(this);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// The observer moves to the new adapter, so only one adapter reports changes to this view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (this.adapter != null) {
			dataSetObserver = new FlowDataObserver(this);
			this.adapter.registerDataSetObserver(dataSetObserver);
		}
		// No page is selected for a null or empty adapter, because setSelection would otherwise
		// clamp the position to -1.
		if (this.adapter == null || this.adapter.getCount() == 0) {
			return;
		}
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		// Guards against an empty buffer, for example before any adapter is set.
		return currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null;
	}

	/**
	 * Shows the page at once. Before the first layout the page is loaded, and the scroll to it
	 * is done again once the view has its width (SelectionRestorer).
	 */
	@Override
	public void setSelection(int position) {
		// Any snap in progress is dropped, so computeScroll will not later shift the buffer
		// because of it.
		nextScreen = INVALID_SCREEN;
		scroller.forceFinished(true);
		if (adapter == null) {
			return;
		}
		// Clamped to the adapter range. With 4 pages, -3 becomes 0 and 9 becomes 3.
		position = Math.max(position, 0);
		position = Math.min(position, adapter.getCount() - 1);
		currentAdapterIndex = position;
		resetViews();
		// Before the first layout the width is 0, so the scrollTo below goes to 0. The global
		// layout listener repeats the scroll once the width is known.
		if (getWidth() == 0) {
			pendingSelection = position;
			getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		}
		// onMeasure makes each slot exactly one view width wide, so in a 480 px view slot 2 starts
		// at x 960.
		scrollTo(currentBufferIndex * getWidth(), 0);
		if (indicator != null) {
			indicator.onSelected(currentAdapterIndex);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// the width changes: scroll to the same page again after the next layout
		pendingSelection = currentAdapterIndex;
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	// loads the current page and its side buffer again
	private void resetViews() {
		// The InLayout variants avoid a layout request for each child; one requestLayout follows
		// at the end.
		removeAllViewsInLayout();
		loadedViews.clear();
		if (adapter == null) {
			return;
		}
		// Window bounds: page 1 of 10 with sideBuffer 2 loads pages 0 to 3 and puts the current
		// page in slot 1. Page 5 loads pages 3 to 7 and puts it in slot 2.
		int first = Math.max(0, currentAdapterIndex - sideBuffer);
		int last = Math.min(adapter.getCount() - 1, currentAdapterIndex + sideBuffer);
		for (int i = first; i <= last; i++) {
			loadedViews.addLast(makeAndAddView(i, true));
			if (i == currentAdapterIndex) {
				currentBufferIndex = loadedViews.size() - 1;
			}
		}
		requestLayout();
	}

	private View makeAndAddView(int position, boolean addToEnd) {
		// No view is recycled: a null convertView makes the adapter build a fresh page every time.
		View child = adapter.getView(position, null, this);
		ViewGroup.LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// A page that has no layout params fills the parent.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Index -1 appends and 0 prepends, which keeps the child order equal to the loadedViews
		// order.
		addViewInLayout(child, addToEnd ? -1 : 0, params, true);
		return child;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Every page is measured to exactly this view's size, so each child is one screen wide.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed left to right starting at 0, and GONE children take no space. The
		// page on screen is chosen by scrollX, not by layout.
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// the pages' own views get taps; a horizontal drag is taken over here
		return handleTouch(ev, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return handleTouch(ev, false);
	}

	private boolean handleTouch(MotionEvent ev, boolean intercepting) {
		// With no pages, nothing is intercepted or consumed.
		if (getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch during a snap stops the animation where it is.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls toward later pages.
			int deltaX = (int) (lastMotionX - x);
			// Dragging starts only after the system touch slop is passed, so small wobbles stay
			// taps for the child views.
			if (touchState == TOUCH_STATE_REST && Math.abs(deltaX) > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			if (touchState == TOUCH_STATE_SCROLLING) {
				lastMotionX = x;
				int scrollX = getScrollX();
				// The distance left before the last child's right edge reaches this view's right
				// edge.
				int availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollX - getWidth();
				if (deltaX < 0 && scrollX > 0) {
					// Scrolling stays within the loaded children. For example, scrollX 30 with
					// deltaX -50 moves only 30, stopping at the first child's left edge.
					scrollBy(Math.max(-scrollX, deltaX), 0);
				} else if (deltaX > 0 && availableToScroll > 0) {
					scrollBy(Math.min(availableToScroll, deltaX), 0);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (touchState == TOUCH_STATE_SCROLLING) {
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();
				// A positive velocity is a rightward fling, which goes to the previous slot.
				// Releases slower than SNAP_VELOCITY snap to the nearest slot instead.
				if (velocityX > SNAP_VELOCITY && currentBufferIndex > 0) {
					snapToScreen(currentBufferIndex - 1);
				} else if (velocityX < -SNAP_VELOCITY && currentBufferIndex < getChildCount() - 1) {
					snapToScreen(currentBufferIndex + 1);
				} else {
					snapToDestination();
				}
			}
			releaseTracker();
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToDestination();
			releaseTracker();
			touchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		// While intercepting, events are taken from the children only once dragging has begun. As
		// the touch handler, this view consumes every event.
		return intercepting ? touchState != TOUCH_STATE_REST : true;
	}

	private void releaseTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void snapToDestination() {
		int screenWidth = getWidth();
		if (screenWidth > 0) {
			// The nearest slot, by rounding. With width 480, scrollX 700 gives (700+240)/480 = 1,
			// and scrollX 730 gives 2.
			snapToScreen((getScrollX() + (screenWidth / 2)) / screenWidth);
		}
	}

	private void snapToScreen(int whichScreen) {
		// A second snap is ignored while one is still animating.
		if (!scroller.isFinished()) {
			return;
		}
		// one page at a time
		whichScreen = Math.max(currentBufferIndex - 1, Math.min(whichScreen, currentBufferIndex + 1));
		// After the one-page limit (slot 2 asked for 5 gives 3), the target is also kept within 0
		// to childCount-1.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		lastScrollDirection = whichScreen - currentBufferIndex;
		nextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration is 2 ms for each pixel left to travel, so snapping back 100 px takes 200
		// ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (nextScreen != INVALID_SCREEN) {
			nextScreen = INVALID_SCREEN;
			postViewSwitched(lastScrollDirection);
		}
	}

	// moves the buffer one page along after a swipe and tells the indicator
	private void postViewSwitched(int direction) {
		if (direction == 0) {
			return;
		}
		if (direction > 0) {
			currentAdapterIndex++;
			currentBufferIndex++;
			// The first child is dropped only once the window is full on the left. With sideBuffer
			// 2, moving from page 2 to 3 drops page 0, while moving from 1 to 2 drops nothing.
			if (currentAdapterIndex > sideBuffer) {
				removeViewInLayout(loadedViews.removeFirst());
				// Removing the head child shifts every slot left by one.
				currentBufferIndex--;
			}
			int newPosition = currentAdapterIndex + sideBuffer;
			if (newPosition < adapter.getCount()) {
				loadedViews.addLast(makeAndAddView(newPosition, true));
			}
		} else {
			currentAdapterIndex--;
			currentBufferIndex--;
			// The mirror rule: the last child is dropped only when more than sideBuffer pages lie
			// after the new page.
			if (adapter.getCount() - 1 - currentAdapterIndex > sideBuffer) {
				removeViewInLayout(loadedViews.removeLast());
			}
			int newPosition = currentAdapterIndex - sideBuffer;
			if (newPosition > -1) {
				loadedViews.addFirst(makeAndAddView(newPosition, false));
				// Prepending a child shifts every slot right by one.
				currentBufferIndex++;
			}
		}
		requestLayout();
		// Re-pins the scroll to the new slot, because adding or removing a child at the front
		// moved the pages under the current offset.
		scrollTo(currentBufferIndex * getWidth(), 0);
		if (indicator != null) {
			indicator.onSelected(currentAdapterIndex);
		}
	}
}
