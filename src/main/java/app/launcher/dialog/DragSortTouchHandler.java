/*
 * Turns raw touches on a DragSortListView into drag starts, swipe removals and tap removals.
 * onTouch passes each event to a GestureDetector that calls back into this object's onDown,
 * onScroll, onLongPress and onSingleTapUp. Once a drag has started with swiping allowed and
 * removeMode 1, it also passes the event to a second detector whose fling handler decides removal.
 * onDown records which list positions sit under the drag, tap and fling handle views and resets
 * the per-gesture flags. The later callbacks read those positions and flags to choose whether and
 * how to call startDrag. ACTION_UP and ACTION_CANCEL clear swiping and dragStarted so the next
 * gesture starts fresh.
 */
package app.launcher.dialog;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

import com.obdarel.quicklauncher4.DragFloatViewHolder;
import com.obdarel.quicklauncher4.DragSortListView;

public final class DragSortTouchHandler extends DragFloatViewHolder implements View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Top and left of the row last hit by findHitPosition, in list coordinates. Subtracting them
     * from a touch point gives the grab offset passed to startDrag.
     */
    public int itemTop;
    public int itemLeft;
    /**
     * List position (headers included) under the drag handle at the last down, or INVALID_POSITION
     * when no data row's handle was hit.
     */
    public int downPosition = -1;
    /**
     * Position under the fling handle at the last down. It is looked up only when removeMode is 1
     * and is otherwise INVALID_POSITION.
     */
    public int flingPosition = -1;
    /**
     * Position under the tap handle. It is refreshed on down only while swiping is enabled and
     * removeMode is 0.
     */
    public int tapPosition = -1;
    /**
     * Coordinates of the last ACTION_DOWN, used by onLongPress to compute the grab offset.
     */
    public int downY;
    public int downX;

    /**
     * 0 starts a drag on down, 1 on vertical scroll past the touch slop, 2 on long press, as
     * checked in onDown, onScroll and onLongPress.
     */
    public int dragMode = 0;
    public boolean flingEnabled = true;
    public boolean swipeEnabled = false;

    /**
     * Horizontal offset read by the fling and release removal checks; this class only resets it to
     * 0 on each down.
     */
    public int flingOffset;
    /**
     * Reused buffer for getLocationOnScreen, so hit tests do not allocate.
     */
    public int[] screenLocation = new int[2];
    public int touchSlop;
    public boolean dragStarted = false;
    /**
     * Set on every down. onScroll clears it after vertical movement past the slop when only a
     * fling handle was hit, which blocks any drag start for the rest of that gesture.
     */
    public boolean mayStartTap;
    public boolean swiping = false;

    /**
     * Removal decision for a fling while swiping. A flick faster than 500 px/s removes the item
     * unless flingOffset is already more than a fifth of the width on the opposite side.
     */
    public GestureDetector.SimpleOnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (swipeEnabled && swiping) {
                // The limit is a fifth of the width, e.g. 200 px on a 1000 px list.
                int fifthWidth = dragSortListView.getWidth() / 5;
                // Example on a 1000 px list: velocityX 800 with flingOffset -150 removes the item,
                // since -150 > -200, while flingOffset -250 keeps it.
                if (velocityX > 500.0F) {
                    if (flingOffset > -fifthWidth) {
                        dragSortListView.removeDraggedItem(velocityX);
                    }
                } else if (velocityX < -500.0F && flingOffset < fifthWidth) {
                    dragSortListView.removeDraggedItem(velocityX);
                }
                // Cleared whether or not the item was removed, so ACTION_UP does not run its own
                // half-width removal check for the same swipe.
                swiping = false;
            }
            return false;
        }
    };
    public DragSortListView dragSortListView;
    public GestureDetector dragDetector;
    public GestureDetector flingDetector;
    /**
     * Ids looked up inside the hit row by findHitPosition; 0 makes the whole row the handle.
     */
    public int dragHandleId;
    public int tapHandleId;
    public int flingHandleId;
    /**
     * 0 enables removal by tapping the tap handle; 1 enables fling-handle lookup and feeding the
     * fling detector.
     */
    public int removeMode;

    /**
     * Whole row is the handle for dragging, tapping and flinging; drags start on down and
     * removeMode is 1.
     */
    public DragSortTouchHandler(DragSortListView view) {
        this(view, 0, 0, 1, 0, 0);
    }

    public DragSortTouchHandler(DragSortListView view, int dragHandleId, int dragMode, int removeMode, int tapHandleId, int flingHandleId) {
        super(view);
        dragSortListView = view;
        dragDetector = new GestureDetector(view.getContext(), this);
        flingDetector = new GestureDetector(view.getContext(), flingListener);
        // Long press is turned off on the fling detector so only dragDetector reports onLongPress.
        flingDetector.setIsLongpressEnabled(false);
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.dragHandleId = dragHandleId;
        this.tapHandleId = tapHandleId;
        this.flingHandleId = flingHandleId;
        this.removeMode = removeMode;
        this.dragMode = dragMode;
    }

    /**
     * Flag word is 12 when flinging is enabled and no swipe is under way, with 1|2 added while
     * swiping. For example, swipeEnabled and swiping with flingEnabled true gives 0|1|2 = 3. The
     * list position is made an adapter index by subtracting the headers, and dragStarted keeps the
     * list's answer.
     */
    public final void startDrag(int position, int deltaX, int deltaY) {
        int dragFlags = flingEnabled && !swiping ? 12 : 0;
        if (swipeEnabled && swiping) dragFlags = dragFlags | 1 | 2;
        dragStarted = dragSortListView.startDrag(position - dragSortListView.getHeaderViewsCount(), dragFlags, deltaX, deltaY);
    }

    /**
     * Returns the list position under the event only for a data row whose handle view strictly
     * contains the raw touch point, otherwise INVALID_POSITION. For example, with 3 headers, 2
     * footers and count 20, only positions 3 to 17 qualify. A hit also stores the row's left and
     * top.
     */
    public final int findHitPosition(MotionEvent event, int viewId) {
        int dx = (int) event.getX();
        int dy = (int) event.getY();
        int position = dragSortListView.pointToPosition(dx, dy);
        int numHeaders = dragSortListView.getHeaderViewsCount();
        int numFooters = dragSortListView.getFooterViewsCount();
        int count = dragSortListView.getCount();
        if (position != AdapterView.INVALID_POSITION && position >= numHeaders && position < count - numFooters) {
            // getChildAt counts visible children only, so the first visible position is
            // subtracted.
            View item = dragSortListView.getChildAt(position - dragSortListView.getFirstVisiblePosition());
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            // A row without a view of that id gives null and counts as a miss.
            View dragBox = viewId == 0 ? item : item.findViewById(viewId);
            if (dragBox != null) {
                dragBox.getLocationOnScreen(screenLocation);
                // Screen coordinates are compared because the handle may be nested inside the row.
                // The inequalities are strict, so a touch exactly on an edge misses.
                if (rawX > screenLocation[0] && rawY > screenLocation[1] && rawX < screenLocation[0] + dragBox.getWidth() && rawY < screenLocation[1] + dragBox.getHeight()) {
                    itemLeft = item.getLeft();
                    itemTop = item.getTop();
                    return position;
                }
            }
        }

        return AdapterView.INVALID_POSITION;
    }


    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returns false in every branch, so the list still handles the events itself.
        if (!dragSortListView.dragEnabled) return false;
        else if (dragSortListView.ignoreTouch) return false;
        else {
            dragDetector.onTouchEvent(event);
            // Fling removal only applies to an item whose drag has already started.
            if (swipeEnabled && dragStarted && removeMode == 1) flingDetector.onTouchEvent(event);
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, a swiped item moved more than half the width either way is
                    // removed with zero velocity; for example, width 1000 and flingOffset -600
                    // gives 600 > 500.
                    if (swipeEnabled && swiping) {
                        int delta = flingOffset < 0 ? -flingOffset : flingOffset;
                        if (delta > dragSortListView.getWidth() / 2) dragSortListView.removeDraggedItem(0.0F);
                    }
                    // fall through: reset state as on cancel
                case MotionEvent.ACTION_CANCEL:
                    swiping = false;
                    dragStarted = false;
                default:
                    break;
            }
            return false;
        }
    }


    @Override
    public final boolean onDown(MotionEvent event) {
        // Tap position is taken before the drag position, both from the same down event.
        if (swipeEnabled && removeMode == 0) tapPosition = findHitPosition(event, tapHandleId);
        downPosition = findHitPosition(event, dragHandleId);
        // Grab offset is the touch point minus the row's corner; for example, touch y 230 over a
        // row top of 200 gives deltaY 30.
        if (downPosition != AdapterView.INVALID_POSITION && dragMode == 0)
            startDrag(downPosition, (int) event.getX() - itemLeft, (int) event.getY() - itemTop);

        swiping = false;
        mayStartTap = true;
        flingOffset = 0;

        // The fling handle is looked up only for removeMode 1.
        flingPosition = removeMode != 1 ? AdapterView.INVALID_POSITION : findHitPosition(event, flingHandleId);

        // Returning true keeps the detector delivering scroll, long press and tap callbacks for
        // this gesture.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are judged by flingListener instead.
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        // Uses the down coordinates stored by onTouch to compute the grab offset.
        if (downPosition != AdapterView.INVALID_POSITION && dragMode == 2) {
            dragSortListView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            startDrag(downPosition, downX - itemLeft, downY - itemTop);
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int x1 = (int) e1.getX();
        int y1 = (int) e1.getY();
        int x2 = (int) e2.getX();
        int y2 = (int) e2.getY();
        // Grab offset is measured from the current point e2, not the down point.
        int deltaX = x2 - itemLeft;
        int deltaY = y2 - itemTop;
        // At most one drag starts per gesture. With the down row hit, dragMode 1 with vertical
        // movement past the slop drags that row; otherwise, horizontal movement past the slop with
        // swipe enabled and dragMode not 0 starts a swipe of flingPosition. For example, slop 16
        // and a move from (100,200) to (130,205) is horizontal.
        if (mayStartTap && !dragStarted) {
            // Neither the drag handle nor the fling handle was hit on down.
            if (downPosition == AdapterView.INVALID_POSITION && flingPosition == AdapterView.INVALID_POSITION) {
                return false;
            } else {
                int position;
                if (downPosition != AdapterView.INVALID_POSITION) {
                    if (dragMode == 1 && Math.abs(y2 - y1) > touchSlop && flingEnabled) {
                        position = downPosition;
                    } else {
                        if (dragMode == 0 || Math.abs(x2 - x1) <= touchSlop || !swipeEnabled)
                            return false;
                        swiping = true;
                        position = flingPosition;
                    }
                } else if (flingPosition == AdapterView.INVALID_POSITION) {
                    return false;
                } else if (Math.abs(x2 - x1) > touchSlop && swipeEnabled) {
                    swiping = true;
                    position = flingPosition;
                } else {
                    if (Math.abs(y2 - y1) > touchSlop) {
                        mayStartTap = false;
                    }
                    return false;
                }
                startDrag(position, deltaX, deltaY);
                return false;
            }
        } else return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        // Tap removal needs swipe enabled, removeMode 0 and a down on the tap handle.
        // removeWithFling is cleared first, and the index is header-adjusted with zero velocity.
        if (swipeEnabled && removeMode == 0 && tapPosition != AdapterView.INVALID_POSITION) {
            dragSortListView.removeWithFling = false;
            dragSortListView.removeItem(tapPosition - dragSortListView.getHeaderViewsCount(), 0.0F);
        }
        return true;
    }

}
