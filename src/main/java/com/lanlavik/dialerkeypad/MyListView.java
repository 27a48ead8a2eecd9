/*
 * Draws each child through its own projection matrix, whose angle grows with the row's distance
 * from the list's vertical centre. A translucent black rectangle can be laid over each row, and
 * all children are shifted by mOverscroll. When a Dynamics is set, onTouchEvent tracks velocity;
 * when a drag is released it cancels ListView's gesture and seeds the Dynamics with the current
 * offset, velocity and limits. It then posts mDynamicsRunnable, which steps the Dynamics every
 * animation frame and scrolls to match until it rests. A new touch or setDynamics removes the
 * runnable.
 */
package com.lanlavik.dialerkeypad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

/**
 * A list whose rows are drawn tilted about the X axis and darkened the more they lean, and which,
 * once a drag ends, scrolls under a Dynamics instead of ListView's own fling.
 */
public class MyListView extends ListView {
	// The tilt of a row at the top or bottom edge of the list, in degrees.
	private static final float MAX_ROTATION = 40;
	// How dark a row at the largest tilt is drawn, as the alpha of a black cover.
	private static final int MAX_SHADE = 160;
	/**
	 * Divides the perspective term, so a larger value gives weaker foreshortening.
	 */
	private static final float CAMERA_DISTANCE = 576;

	private boolean mRotationEnabled = true;
	private boolean mLightEnabled = true;
	private final Matrix mMatrix = new Matrix();
	private final Paint mShadePaint = new Paint();

	private Dynamics mDynamics;
	private VelocityTracker mVelocityTracker;
	private float mTouchStartY;
	private boolean mDragging;
	// How far the Dynamics stands past an end of the list; the rows are drawn shifted by it.
	private float mOverscroll;

	private final Runnable mDynamicsRunnable = new Runnable() {
		@Override
		public void run() {
			mDynamics.update(AnimationUtils.currentAnimationTimeMillis());
			// The list can't scroll past its content, so the part of the position beyond a limit
			// is kept in mOverscroll and drawn as an offset. Example: position 1030 with an upper
			// limit of 1000 gives mOverscroll 30 and a scroll target of 1000.
			mOverscroll = -mDynamics.getDistanceToLimit();
			// scrollListBy takes a delta, so the current estimated offset is subtracted from the
			// target.
			scrollListBy(Math.round(mDynamics.getPosition() - mOverscroll) - getScrollOffset());
			// At rest the offset is cleared and no frame is posted; otherwise the runnable reposts
			// itself for the next frame.
			if (mDynamics.isAtRest())
				mOverscroll = 0;
			else
				postOnAnimation(this);
			invalidate();
		}
	};

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mShadePaint.setColor(Color.BLACK);
	}

	public void setDynamics(Dynamics dynamics) {
		// Cancels any pending frame of the old Dynamics before it is replaced.
		stopDynamics();
		mDynamics = dynamics;
	}

	public void enableRotation(boolean enable) {
		mRotationEnabled = enable;
		invalidate();
	}

	public boolean isRotationEnabled() {
		return mRotationEnabled;
	}

	public void enableLight(boolean enable) {
		mLightEnabled = enable;
		invalidate();
	}

	public boolean isLightEnabled() {
		return mLightEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a Dynamics every touch goes to ListView unchanged.
		if (mDynamics == null)
			return super.onTouchEvent(ev);
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopDynamics();
			mTouchStartY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging is set only once the finger passes the touch slop from the down position,
			// so a tap never starts the Dynamics.
			if (Math.abs(ev.getY() - mTouchStartY) > ViewConfiguration.get(getContext())
					.getScaledTouchSlop())
				mDragging = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second, negated because a finger moving up (negative Y
			// velocity) scrolls toward larger offsets.
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = -mVelocityTracker.getYVelocity();
			// The tracker is released on every up or cancel, and a new one is obtained on the next
			// event.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				// The list sees a cancel, so that its own fling doesn't start.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				// Starts from getScrollOffset's estimate, the same measure the runnable compares
				// against, so the first frame doesn't jump.
				mDynamics.setState(getScrollOffset(), velocity,
						AnimationUtils.currentAnimationTimeMillis());
				mDynamics.setLimits(0, getMaxScrollOffset());
				postOnAnimation(mDynamicsRunnable);
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void stopDynamics() {
		removeCallbacks(mDynamicsRunnable);
		mOverscroll = 0;
	}

	/** How far the list is scrolled from its top, counting every row as tall as the first shown. */
	private int getScrollOffset() {
		if (getChildCount() == 0)
			return 0;
		View first = getChildAt(0);
		// Example: first visible position 3, rows 100 px tall, a 2 px divider and the first
		// child's top at -40 give 3 × 102 + 40 = 346.
		return getFirstVisiblePosition() * (first.getHeight() + getDividerHeight()) - first.getTop();
	}

	private int getMaxScrollOffset() {
		if (getChildCount() == 0)
			return 0;
		int rowHeight = getChildAt(0).getHeight() + getDividerHeight();
		// Example: 20 rows of 100 px with 2 px dividers in an 800 px list give 20 × 102 - 2 - 800
		// = 1238; content shorter than the list gives 0.
		return Math.max(0, getCount() * rowHeight - getDividerHeight() - getHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// Moves every child opposite to the overscroll: at position -20, mOverscroll is -20 and
		// the rows are drawn 20 px lower.
		canvas.translate(0, -mOverscroll);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (!mRotationEnabled)
			return super.drawChild(canvas, child, drawingTime);
		float centerY = getHeight() / 2f;
		float childCenterY = child.getTop() - mOverscroll + child.getHeight() / 2f;
		// childCenterY uses the drawn position, overscroll included. lean is clamped to -1..1: in
		// an 800 px list a row centred at 600 gets lean 0.5, or 20 degrees.
		float lean = Math.max(-1, Math.min(1, (childCenterY - centerY) / centerY));
		double angle = Math.toRadians(lean * MAX_ROTATION);

		// Turns the row about its horizontal centre line and projects it as seen from
		// CAMERA_DISTANCE: the edge that turns away is drawn smaller, as on the side of a drum.
		mMatrix.setValues(new float[] { 1, 0, 0, 0, (float) Math.cos(angle), 0, 0,
				(float) Math.sin(angle) / CAMERA_DISTANCE, 1 });
		// The pivot is the row's own centre line and the list's horizontal centre; the pre- and
		// post-translates move it to the origin for the turn and back, so each row tilts in place.
		float pivotY = child.getTop() + child.getHeight() / 2f;
		mMatrix.preTranslate(-getWidth() / 2f, -pivotY);
		mMatrix.postTranslate(getWidth() / 2f, pivotY);

		canvas.save();
		canvas.concat(mMatrix);
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (mLightEnabled) {
			// Alpha grows with the absolute lean: a row at lean 0.5 gets alpha 80, the centre row
			// none. It is drawn inside the same save, so the shade tilts with the row.
			mShadePaint.setAlpha((int) (MAX_SHADE * Math.abs(lean)));
			canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(),
					mShadePaint);
		}
		canvas.restore();
		return more;
	}
}
