/*
 * Drawn entirely in onDraw from the linked FlowView's adapter count and the last position passed
 * to onSelected. FlowView calls setViewFlow once and onSelected on every page change. Both calls
 * restart the fade countdown in IndicatorFadeTask when fadeOutTime is positive. The static
 * accessors expose the animation and the fade time to helper code. When the fade animation ends,
 * this view, as its listener, sets itself GONE until the next selection shows it again.
 */
package talvimex.sip.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import unnamed.FlowSelectionListener;
import unnamed.IndicatorFadeTask;
import unnamed.Styleable;

/**
 * Draws one circle a page of a FlowView, the current page's in the active colour. With a
 * fadeOut time (ms) it fades away once the pages have been still that long.
 */
public class FlowCircleIndicator extends View implements FlowSelectionListener,
		Animation.AnimationListener {

	/**
	 * Values for activeType and inactiveType: 0 draws an outline and 1 fills the circle.
	 */
	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	/**
	 * Radius in pixels. The styled constructor reads it as a dimension; the plain constructor
	 * keeps 4.
	 */
	private float radius = 4;
	private boolean centered = false;
	private int fadeOutTime = 0;
	private final Paint paintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private FlowView viewFlow;
	private int currentPosition = 0;
	private IndicatorFadeTask timer;
	private Animation animation;
	/**
	 * Public so the fade animation can be given this view as its listener, whose onAnimationEnd
	 * hides the view.
	 */
	public Animation.AnimationListener animationListener = this;

	public FlowCircleIndicator(Context context) {
		super(context);
		// Indicators built in code use opaque white for both states, filled for active and
		// outlined for inactive, so only the fill tells the pages apart.
		initColors(0xFFFFFFFF, 0xFFFFFFFF, STYLE_FILL, STYLE_STROKE);
	}

	public FlowCircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.CircleFlowIndicator);
		int activeType = a.getInt(Styleable.CircleFlowIndicator_activeType, STYLE_FILL);
		int activeColor = a.getColor(Styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF);
		int inactiveType = a.getInt(Styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE);
		// The default inactive colour is white with alpha 0x44, so inactive circles are faint.
		int inactiveColor = a.getColor(Styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF);
		radius = a.getDimension(Styleable.CircleFlowIndicator_radius, 4.0f);
		// A value of 0 turns fading off, and resetTimer then does nothing.
		fadeOutTime = a.getInt(Styleable.CircleFlowIndicator_fadeOut, 0);
		centered = a.getBoolean(Styleable.CircleFlowIndicator_centered, false);
		a.recycle();
		initColors(activeColor, inactiveColor, activeType, inactiveType);
	}

	private void initColors(int activeColor, int inactiveColor, int activeType, int inactiveType) {
		// Any type other than 1 outlines an inactive circle, and any type other than 0 fills an
		// active one, so unknown values fall back to the defaults.
		paintInactive.setStyle(inactiveType == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
		paintInactive.setColor(inactiveColor);
		paintActive.setStyle(activeType == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
		paintActive.setColor(activeColor);
	}

	public static void setFadeAnimation(FlowCircleIndicator indicator, Animation animation) {
		indicator.animation = animation;
	}

	public static Animation getFadeAnimation(FlowCircleIndicator indicator) {
		return indicator.animation;
	}

	public static int getFadeOutTime(FlowCircleIndicator indicator) {
		return indicator.fadeOutTime;
	}

	private int getCount() {
		// Zero when no view or adapter is set, so drawing and measuring produce no circles.
		return (viewFlow == null || viewFlow.getAdapter() == null) ? 0 : viewFlow.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		// The step between centres is three radii: one diameter plus a gap of one radius. With
		// radius 4, centres are 12 px apart.
		float circleSeparation = 2 * radius + radius;
		float centeringOffset = 0;
		int leftPadding = getPaddingLeft();
		if (centered) {
			// Half of the free width. For example, width 100 with no padding and 3 circles of
			// radius 4 uses 36, so the offset is 32.
			centeringOffset = (getWidth() - leftPadding - getPaddingRight() - count * circleSeparation) / 2.0f;
		}
		// The circles sit on one row, with their tops touching the top padding.
		float y = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			// The first centre is at the left padding plus the radius. With offset 0, no padding
			// and radius 4, the centres are at x 4, 16 and 28.
			float x = leftPadding + radius + (i * circleSeparation) + centeringOffset;
			canvas.drawCircle(x, y, radius, i == currentPosition ? paintActive : paintInactive);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// The width fits count diameters plus count-1 gaps of one radius, plus 1 px. With radius 4
		// and 3 pages that is 24 + 8 + 1 = 33, plus padding. Math.max keeps the gap count at 0
		// when there are no pages.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(count - 1, 0) * radius + 1);
		int height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
		// resolveSize lets an exact parent size, or a smaller maximum, override the size computed
		// here.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	public void onSelected(int position) {
		// Making the view visible again undoes the GONE set by an earlier fade-out.
		currentPosition = position;
		setVisibility(View.VISIBLE);
		resetTimer();
		invalidate();
	}

	@Override
	public void setViewFlow(FlowView flow) {
		viewFlow = flow;
		resetTimer();
		requestLayout();
		invalidate();
	}

	// restarts the fade-out count after a page change
	private void resetTimer() {
		if (fadeOutTime > 0) {
			// A new task starts only when none exists or the last one has stopped. A running task
			// has reset called on it instead.
			if (timer == null || !IndicatorFadeTask.isRunning(timer)) {
				timer = new IndicatorFadeTask(this, (byte) 0);
				timer.execute();
			} else {
				timer.reset();
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
