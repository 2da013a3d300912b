/*
 * Base view for movable card stickers. Subclasses add their content views with contentParams and
 * then call addHandle, which gives the child order border, content, handle. The frame intercepts
 * every touch, so its children never receive one. ACTION_DOWN selects the sticker and decides from
 * the touch position whether the gesture resizes or moves; later MOVE events apply raw-screen
 * deltas. The listener hears selection, each move step and release, and locked blocks changes but
 * not selection.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import util.DensityUtil;

/**
 * A sticker on the card: its content sits MARGIN_DP inside its frame, with a selection border
 * (child 0) and a resize handle in the bottom right corner (the last child). Dragging it moves
 * it, dragging the handle resizes it; a locked sticker does neither.
 */
public abstract class StickerView extends RelativeLayout {

    /**
     * The frame's margin around the content on each side, as the stored templates count it.
     */
    public static final float MARGIN_DP = 25f;

    public interface Listener {
        void onStickerSelected(StickerView sticker);

        void onStickerMoved(StickerView sticker);

        void onStickerReleased(StickerView sticker);
    }

    /**
     * Checked on every move; set it from applyLock's return value so the handle's visibility stays
     * in step.
     */
    public boolean locked;
    /**
     * MARGIN_DP converted to pixels once, at construction.
     */
    protected final int margin;
    private final View border;
    private View handle;
    private Listener listener;
    private boolean resizing;
    /**
     * Raw screen coordinates of the previous event, so the deltas do not shift as the view itself
     * moves.
     */
    private float lastX, lastY;

    protected StickerView(Context context) {
        super(context);
        margin = DensityUtil.dpToPx(context, MARGIN_DP);
        border = new View(context);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(DensityUtil.dpToPx(context, 1.5f), Color.rgb(0x1E, 0x88, 0xE5));
        border.setBackground(frame);
        border.setVisibility(GONE);
        // The border is added first, so it stays child 0 and draws below the content.
        addView(border, contentParams());
    }

    protected RelativeLayout.LayoutParams contentParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Insets each content child by margin on every side, leaving room for the handle around
        // the content's bottom-right corner.
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    /**
     * Adds the resize handle; subclasses call it after their content views.
     */
    protected void addHandle() {
        // handle stays null until this runs, so showSelection, applyLock and touch handling all
        // need this call first.
        handle = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        dot.setStroke(DensityUtil.dpToPx(getContext(), 2f), Color.WHITE);
        handle.setBackground(dot);
        handle.setVisibility(GONE);
        int size = DensityUtil.dpToPx(getContext(), 20f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // Right and bottom margins of margin - size/2 centre the handle on the content's corner.
        // With margin 75 px and size 60 px, the handle spans 45 to 105 px from the frame edge,
        // centred on the corner at 75 px.
        params.setMargins(0, 0, margin - size / 2, margin - size / 2);
        addView(handle, params);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Puts the frame at x, y in the card with the given size and rotation (pixels, degrees).
     */
    public void place(float x, float y, int width, int height, float rotation) {
        // Replaces the layout params with FrameLayout ones, so the parent is expected to be a
        // FrameLayout. The rotation turns the frame about its pivot, which is its centre by
        // default.
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
        setX(x);
        setY(y);
        setRotation(rotation);
    }

    /**
     * Shows or hides the border and, for an unlocked sticker, the handle.
     */
    public void showSelection(boolean selected) {
        border.setVisibility(selected ? VISIBLE : GONE);
        // A locked sticker never shows the handle, even when it is selected.
        handle.setVisibility(selected && !locked ? VISIBLE : GONE);
    }

    /**
     * Returns the lock state to keep in locked; a locked sticker shows no handle.
     */
    public boolean applyLock(boolean lock) {
        // Does not write locked itself; the caller stores the returned value. Unlocking shows the
        // handle again only if the border is visible, that is, only if the sticker is selected.
        if (lock) {
            handle.setVisibility(GONE);
        } else if (border.getVisibility() == VISIBLE) {
            handle.setVisibility(VISIBLE);
        }
        return lock;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every event here keeps the content children from consuming touches, so the whole
        // frame drags as one.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStickerSelected(this);
                }
                // The resize zone is the bottom-right square of side margin + handle width, in the
                // view's own coordinates. For example, with a 300 x 200 frame and a reach of 135,
                // a touch at (200, 100) resizes and one at (100, 100) moves.
                int reach = margin + handle.getLayoutParams().width;
                // Resizing needs a visible handle, so an unselected sticker always moves.
                resizing = handle.getVisibility() == VISIBLE
                        && event.getX() >= getWidth() - reach && event.getY() >= getHeight() - reach;
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A locked sticker still consumes the move, so the gesture is not passed on.
                if (locked) {
                    return true;
                }
                // Each step moves by the finger's travel since the previous event, because the
                // last position is updated right after the delta is taken.
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (resizing) {
                    // The minimum is both margins plus 16 dp, so the content box never drops below
                    // 16 dp; width and height are clamped separately.
                    int min = 2 * margin + DensityUtil.dpToPx(getContext(), 16f);
                    getLayoutParams().width = Math.max(min, getLayoutParams().width + Math.round(dx));
                    getLayoutParams().height = Math.max(min, getLayoutParams().height + Math.round(dy));
                    // The params are changed in place and take effect only after requestLayout; a
                    // resize does not call onStickerMoved.
                    requestLayout();
                } else {
                    // Raw screen deltas are added without undoing the rotation, so a rotated
                    // sticker still follows the finger on screen.
                    setX(getX() + dx);
                    setY(getY() + dy);
                    if (listener != null) {
                        listener.onStickerMoved(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    // Cancel is handled like release, so the listener sees every gesture end.
                    listener.onStickerReleased(this);
                }
                return true;
            default:
                return true;
        }
    }
}
