/*
 * Turns raw MotionEvents into drag, fling and scale callbacks on an OnGestureListener, picking at
 * run time one of three nested detectors, each extending the previous one, by platform SDK level.
 * The base detector follows one point, starts a drag once movement passes the touch slop, and on
 * release reports a fling if the tracked velocity is high enough. The multi-pointer subclass keeps
 * an active pointer id and turns it into the index the coordinate getters read before running the
 * base logic. The scaling subclass first feeds each event to a ScaleGestureDetector. Callers get
 * an instance from create and forward every touch event to onTouchEvent.
 */
package com.tortenor.property.widgets.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * The listener field is shared by all subclasses and is assigned by create only after
 * construction.
 */
public abstract class VersionedGestureDetector {

    static final String LOG_TAG = "VersionedGestureDetector";
    OnGestureListener listener = null;
    public abstract boolean onTouchEvent(MotionEvent event);
    public abstract boolean isScaling();

    /**
     * SDK_INT below 5 gets the single-pointer detector, 5 to 7 adds active-pointer tracking, and 8
     * or higher adds pinch scaling; for example, SDK 7 yields EclairGestureDetector.
     */
    public static VersionedGestureDetector create(Context context, OnGestureListener listener) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        VersionedGestureDetector detector = null;
        if (sdkVersion < 5) {
            detector = new CupcakeGestureDetector(context);
        } else if (sdkVersion < 8) {
            detector = new EclairGestureDetector(context);
        } else {
            detector = new FroyoGestureDetector(context);
        }
        // The subclass constructors take only a Context, so the listener is set here. It must be
        // non-null, because drag, fling and scale callbacks invoke it without a check.
        detector.listener = listener;
        return detector;
    }

    /**
     * dx and dy are the movement since the last reported drag point. onFling gets the release
     * point and the negated velocity in pixels per second. onScale gets the factor since the
     * previous scale callback, plus its focal point.
     */
    public interface OnGestureListener {

        public void onDrag(float dx, float dy);

        public void onFling(float startX, float startY,
                            float velocityX, float velocityY);

        public void onScale(float scaleFactor, float focusX, float focusY);
    }

    /**
     * getX and getY are the only coordinate source, so subclasses override them to follow a chosen
     * pointer. lastTouchX and lastTouchY hold the point the next drag delta is measured from.
     */
    private static class CupcakeGestureDetector extends VersionedGestureDetector {

        float lastTouchX;
        float lastTouchY;
        final float touchSlop;
        final float minFlingVelocity;
        private VelocityTracker mVelocityTracker;
        private boolean isDragging;

        /**
         * Both thresholds come from ViewConfiguration already scaled for the display density.
         */
        public CupcakeGestureDetector(Context context) {
            final ViewConfiguration configuration = ViewConfiguration
                    .get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        float getX(MotionEvent event) {
            return event.getX();
        }

        float getY(MotionEvent event) {
            return event.getY();
        }

        @Override
        public boolean isScaling() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // A fresh tracker is made for each gesture and is recycled on up or cancel.
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(ev);

                    lastTouchX = getX(ev);
                    lastTouchY = getY(ev);
                    isDragging = false;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    final float x = getX(ev);
                    final float y = getY(ev);
                    final float dx = x - lastTouchX;
                    final float dy = y - lastTouchY;

                    // The slop is tested only until dragging starts. After that the drag stays on
                    // until the next down. Example: with slop 8, a move of (5,5) is about 7.07, so
                    // it is not yet a drag.
                    if (!isDragging) {
                        isDragging = Math.sqrt((dx * dx) + (dy * dy))
                                >= touchSlop;
                    }

                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        // The anchor moves only while dragging, so before the slop is passed
                        // distance keeps building up from the down point.
                        lastTouchX = x;
                        lastTouchY = y;

                        // The tracker gets moves only after dragging starts, and it is skipped if
                        // no down created it.
                        if (mVelocityTracker != null) {
                            mVelocityTracker.addMovement(ev);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    if (isDragging) {
                        if (mVelocityTracker != null) {
                            // The release point becomes the fling origin passed to onFling.
                            lastTouchX = getX(ev);
                            lastTouchY = getY(ev);

                            mVelocityTracker.addMovement(ev);
                            // A unit of 1000 gives pixels per second, the same unit as the scaled
                            // minimum fling velocity.
                            mVelocityTracker.computeCurrentVelocity(1000);

                            final float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker
                                    .getYVelocity();

                            // The faster axis decides. With vX -300, vY 50 and a minimum of 50,
                            // 300 >= 50 passes and onFling receives 300, -50.
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                                listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                            }
                        }
                    }

                    // The tracker is recycled whether or not a fling was reported, then nulled so
                    // a later move or up with no down skips it.
                    if (null != mVelocityTracker) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    break;
                }
            }

            return true;
        }
    }

    /**
     * The id of the pointer driving the drag is kept across events and turned into pointerIndex
     * before the base logic runs.
     */
    @TargetApi(5)
    private static class EclairGestureDetector extends CupcakeGestureDetector {

        private static final int INVALID_POINTER_ID = -1;

        private int mActivePointerId = INVALID_POINTER_ID;

        private int pointerIndex;

        public EclairGestureDetector(Context context) {
            super(context);
            pointerIndex = 0;
        }

        /**
         * If reading at pointerIndex throws any exception, the primary pointer's coordinate is
         * used instead.
         */
        @Override
        float getX(MotionEvent event) {
            try {
                return event.getX(pointerIndex);
            } catch (Exception e) {
                return event.getX();
            }
        }

        @Override
        float getY(MotionEvent event) {
            try {
                return event.getY(pointerIndex);
            } catch (Exception e) {
                return event.getY();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Masking strips the pointer-index bits, so a secondary pointer lifting is recognised
            // here.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mActivePointerId = ev.getPointerId(0);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mActivePointerId = INVALID_POINTER_ID;
                    break;
                // When the active pointer lifts, index 0 hands over to 1 (any other index to 0).
                // The new pointer's position becomes the drag anchor, so the next delta does not
                // jump.
                case MotionEvent.ACTION_POINTER_UP:
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == mActivePointerId) {
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        mActivePointerId = ev.getPointerId(newPointerIndex);
                        lastTouchX = ev.getX(newPointerIndex);
                        lastTouchY = ev.getY(newPointerIndex);
                    }
                    break;
            }

            // This runs after the switch so the getters in super read the updated pointer. With no
            // active pointer, pointer id 0 is looked up; on up the id has just been cleared, so
            // that is the case.
            pointerIndex = ev
                    .findPointerIndex(mActivePointerId != INVALID_POINTER_ID ? mActivePointerId
                            : 0);
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Pinch scaling is layered on top, and isScaling reports whether the scale detector has a
     * gesture in progress.
     */
    @TargetApi(8)
    private static class FroyoGestureDetector extends EclairGestureDetector {

        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                final float scaleFactor = detector.getScaleFactor();
                final float focusX = detector.getFocusX();
                final float focusY = detector.getFocusY();
                listener.onScale(scaleFactor, focusX, focusY);
                // Returning true makes the detector measure the next factor from this event, so
                // each onScale gets an incremental factor. For example, 1.1 then 1.1 means 1.21
                // overall.
                return true;
            }
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }
            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        private final ScaleGestureDetector scaleDetector;

        public FroyoGestureDetector(Context context) {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees each event first and its return value is ignored. Drag
            // handling still runs on the same event, so a pinch can also produce drag callbacks.
            scaleDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }
}
