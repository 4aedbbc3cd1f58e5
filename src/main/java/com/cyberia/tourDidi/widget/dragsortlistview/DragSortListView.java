/*
 * Turns a ListView into a drag-and-swipe list. A long press records its row as dragFrom; later
 * moves report each new row under the finger through drag, and lifting the finger reports the
 * whole move through drop. Without a long press, a gesture whose horizontal distance exceeds half
 * the width reports its starting row through remove. The view only reports positions; the
 * listeners must change the adapter's data themselves.
 */
package com.cyberia.tourDidi.widget.dragsortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 可拖动排序、可滑动删除的列表：长按一行后拖到另一行松手即移动到那里；
 * 把一行横向滑过半个列表宽度即删除。The listeners do the actual change to the data.
 */
public class DragSortListView extends ListView implements AdapterView.OnItemLongClickListener {

    /** Told each time the held row passes over another position. */
    public interface DragListener {
        void drag(int from, int to);
    }

    /** Told where the held row was let go. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Told which row was swiped away. */
    public interface RemoveListener {
        void remove(int which);
    }

    private DragListener dragListener;
    private DropListener dropListener;
    private RemoveListener removeListener;
    /**
     * INVALID_POSITION here means no drag is under way.
     */
    private int dragFrom = INVALID_POSITION;
    /**
     * The row the held item was last reported over; each drag step starts from it.
     */
    private int dragOver = INVALID_POSITION;
    private int downPosition = INVALID_POSITION;
    private float downX;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        dragFrom = position;
        dragOver = position;
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The row under the finger for this event, or INVALID_POSITION over a gap or outside the
        // rows.
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downPosition = position;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragFrom != INVALID_POSITION) {
                    // Drag is reported step by step. Moving from row 0 straight to row 2 gives
                    // drag(0, 2), while passing over row 1 on the way gives drag(0, 1) and then
                    // drag(1, 2).
                    if (position != INVALID_POSITION && position != dragOver) {
                        if (dragListener != null) {
                            dragListener.drag(dragOver, position);
                        }
                        dragOver = position;
                    }
                    // Consumed so that the list does not scroll while a row is being dragged.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragFrom != INVALID_POSITION) {
                    // Dropping the row on the place it started from reports nothing.
                    if (dropListener != null && dragOver != dragFrom) {
                        dropListener.drop(dragFrom, dragOver);
                    }
                    dragFrom = INVALID_POSITION;
                    return true;
                }
                // At width 480, a swipe from x 10 to x 400 covers 390, which is more than 240, so
                // the row pressed at ACTION_DOWN is removed; the row under the lift point plays no
                // part.
                if (removeListener != null && downPosition != INVALID_POSITION
                        && Math.abs(ev.getX() - downX) > getWidth() / 2) {
                    removeListener.remove(downPosition);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragFrom = INVALID_POSITION;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
