/*
 * The drag state lives in floatView, dragFrom and deltaY. startDrag sets them; onTouchEvent moves
 * the copy on each ACTION_MOVE and ends the drag on lift or cancel; dispatchDraw paints the copy
 * over the rows at floatLocation. While floatView is non-null, every touch goes to the drag, and
 * the list's own handling is cancelled once per drag. stopDrag and removeDraggedItem clear the
 * state, and removeDraggedItem also passes the dragged index to RemoveListener.
 */
package com.obdarel.quicklauncher4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows are moved by dragging a floating copy of them. A touch controller
 * (DragSortTouchHandler) calls startDrag; a FloatViewManager makes the copy. On lift
 * DropListener.drop(from, to) gets the row's index and the index it ends at.
 */
public class DragSortListView extends ListView {
    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    /** Makes, moves and disposes the floating copy of the dragged row. */
    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDragFloatView(View floatView, Point location, Point touch);

        void onDestroyFloatView(View floatView);
    }

    public boolean dragEnabled = true;
    public boolean ignoreTouch = false;
    public boolean removeWithFling = true;
    public FloatViewManager floatViewManager;
    public DropListener dropListener;
    public RemoveListener removeListener;
    public View floatView;
    public Point floatLocation = new Point();
    public Point touchLocation = new Point();
    /**
     * This is -1 until the first drag, and stopDrag leaves it unchanged, so it has meaning only
     * while floatView is non-null.
     */
    public int dragFrom = -1;
    public int deltaX;
    /**
     * Keeps the copy's top the same distance above the finger as when the drag began.
     */
    public int deltaY;
    /**
     * Set once the cancel event has been sent to ListView for the current drag.
     */
    public boolean superCancelled;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    /** position excludes headers; the deltas are the touch point minus the row's left and top. */
    public boolean startDrag(int position, int dragFlags, int deltaX, int deltaY) {
        // Only one drag can run at a time, and there is no drag without a manager to make the
        // copy.
        if (floatView != null || floatViewManager == null) return false;
        View v = floatViewManager.onCreateFloatView(position);
        if (v == null) return false;
        // The returned view must carry layout params, because their width and height become exact
        // measure sizes. It is laid out at 0,0 and placed later by translating the canvas.
        v.measure(MeasureSpec.makeMeasureSpec(v.getLayoutParams().width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(v.getLayoutParams().height, MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        floatView = v;
        dragFrom = position;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        // A reset here means the first touch event of this drag cancels the list's own gesture.
        superCancelled = false;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatView == null) return super.onTouchEvent(ev);
        if (!superCancelled) {
            // The list itself must neither scroll nor report a long press during a drag.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            superCancelled = true;
        }
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchLocation.set((int) ev.getX(), y);
                // The copy stays at the left edge and only follows the finger vertically. For
                // example, a finger at y 500 with deltaY 30 puts the copy's top at 470.
                floatLocation.set(0, y - deltaY);
                floatViewManager.onDragFloatView(floatView, floatLocation, touchLocation);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Both indices are read before stopDrag, and the drop is reported only after the
                // copy is destroyed.
                int from = dragFrom;
                int to = positionAt(y);
                stopDrag();
                if (dropListener != null) dropListener.drop(from, to);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        // Every event during a drag is consumed, including action types the switch ignores.
        return true;
    }

    /** Index (without headers) of the row under y, clamped to the items. */
    public int positionAt(int y) {
        // Takes the first visible child whose bottom lies below y. If none does, it takes the last
        // visible row.
        int n = getChildCount();
        int pos = getFirstVisiblePosition() + n - 1;
        for (int i = 0; i < n; i++) {
            if (y < getChildAt(i).getBottom()) {
                pos = getFirstVisiblePosition() + i;
                break;
            }
        }
        // The result is clamped between the header count and the last non-footer index, then
        // headers are subtracted. With 1 header and 10 items, y over the header gives 0 and y
        // below every row gives at most 9.
        int first = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        return Math.max(first, Math.min(pos, last)) - first;
    }

    public void stopDrag() {
        // Returns at once when no drag is active, so a second call has no effect.
        if (floatView == null) return;
        floatViewManager.onDestroyFloatView(floatView);
        floatView = null;
        // The redraw makes dispatchDraw stop painting the copy.
        invalidate();
    }

    public void removeItem(int which, float velocityX) {
        if (removeListener != null) removeListener.remove(which);
    }

    public void removeDraggedItem(float velocityX) {
        if (floatView == null) return;
        // The index is read before stopDrag clears the drag, and the copy is gone before the
        // listener removes the row.
        int which = dragFrom;
        stopDrag();
        removeItem(which, velocityX);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The copy is drawn after the children so it appears on top of them.
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatLocation.x, floatLocation.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
