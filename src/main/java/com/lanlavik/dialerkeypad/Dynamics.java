/*
 * Keeps a position, a velocity and a time stamp. setLimits and setState must come before update.
 * update hands onUpdate the milliseconds since the last call and records the new time; subclasses
 * change mPosition and mVelocity there. getDistanceToLimit and isAtRest let the caller tell when
 * to stop stepping.
 */
package com.lanlavik.dialerkeypad;

/**
 * Moves a position with a velocity between two limits, one time step at a time. Subclasses say in
 * onUpdate how the velocity changes; MyListView runs it to scroll after a drag.
 */
public abstract class Dynamics {
	// Longer steps are cut to this, so that a late frame doesn't throw the position far away.
	private static final int MAX_TIMESTEP = 50;
	private static final float REST_TOLERANCE = 0.5f;

	protected float mPosition;
	protected float mVelocity;
	private float mMinPosition;
	private float mMaxPosition;
	private long mLastTime;

	public void setState(float position, float velocity, long now) {
		mPosition = position;
		mVelocity = velocity;
		mLastTime = now;
	}

	public void setLimits(float minPosition, float maxPosition) {
		mMinPosition = minPosition;
		mMaxPosition = maxPosition;
	}

	public float getPosition() {
		return mPosition;
	}

	/** Slow enough, and within the limits or close to them. */
	public boolean isAtRest() {
		return Math.abs(mVelocity) < REST_TOLERANCE
				&& Math.abs(getDistanceToLimit()) < REST_TOLERANCE;
	}

	public void update(long now) {
		// Example: last time 100 and now 180 give onUpdate a step of 50, not 80.
		onUpdate((int) Math.min(now - mLastTime, MAX_TIMESTEP));
		mLastTime = now;
	}

	/**
	 * How far the position stands past a limit, signed so that adding it brings the position back
	 * to that limit; 0 within the limits.
	 */
	protected float getDistanceToLimit() {
		// Example: with limits 0 and 100, position 130 returns -30 and position -20 returns 20.
		if (mPosition > mMaxPosition)
			return mMaxPosition - mPosition;
		if (mPosition < mMinPosition)
			return mMinPosition - mPosition;
		return 0;
	}

	protected abstract void onUpdate(int dt);
}
