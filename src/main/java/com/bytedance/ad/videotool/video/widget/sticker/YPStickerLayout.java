/*
 * Edits the stickers placed as StickerEditView children. A DOWN first tests the handles of the
 * framed sticker and then picks the topmost visible sticker under the finger. The MOVE and UP that
 * follow either drive the active handle or drag that sticker. Selection, moves, scale and rotate
 * steps, deletes and taps are reported to listener lists that are copied before each dispatch, so
 * a listener may add or remove listeners during its callback. While unlocked and not in the style
 * type, the layout intercepts every touch, so the children never handle events themselves.
 */
package com.bytedance.ad.videotool.video.widget.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.bytedance.ad.videotool.video.widget.sticker.drawable.StickerIconDrawable;
import com.bytedance.ad.videotool.video.widget.sticker.drawable.StickerScaleDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer over the video preview holding one StickerEditView per sticker. The sticker being edited
 * gets a frame with handles: delete (top left), scale and rotate (bottom right) and, for edit type
 * 1 (text), edit style (top right). Dragging a sticker moves it, a tap on the edited text sticker
 * asks for new text. Listeners get the changes as deltas: moves in layout pixels, scale factors
 * and rotation in degrees.
 */
public class YPStickerLayout extends FrameLayout {
    /**
     * Text stickers: delete, scale/rotate and edit handles.
     */
    public static final int EDIT_TYPE_TEXT = 1;
    /**
     * The style panel is open: the frame is shown and touches are ignored.
     */
    public static final int EDIT_TYPE_STYLE = 3;

    private final List<OnStickerEditListener> stickerEditListeners = new ArrayList<>();
    private final List<OnTextStickerEditClickListener> textEditClickListeners = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bottom-right handle. Once a gesture starts on it, onTouchEvent forwards the rest of that
     * gesture to it through activeIcon.
     */
    private final StickerScaleDrawable scaleIcon = new StickerScaleDrawable(0);
    /**
     * Handle radius, 12dp. Handles are drawn 24dp wide, and near() accepts touches up to 1.5
     * radii, 18dp, from a corner.
     */
    private final float iconRadius;
    private final int touchSlop;

    /**
     * The framed sticker, or null for none. Touch selection, setCurrentEditSticker, the delete
     * handle and child removal all change it.
     */
    private View currentEditSticker;
    /**
     * Locked until an editor page unlocks it.
     */
    private boolean editLocked = true;
    private boolean editFrameVisible = true;
    private int editType = EDIT_TYPE_TEXT;

    private View touchSticker;
    /**
     * The handle that owns the current gesture. It is set in onDown and cleared on UP or CANCEL.
     */
    private StickerIconDrawable activeIcon;
    private boolean moved;
    /**
     * Whether the touched sticker was already framed before this DOWN. Only then does a tap ask
     * for new text, so the first tap selects and a second tap edits.
     */
    private boolean wasCurrent;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;

    public YPStickerLayout(Context context) {
        this(context, null);
    }

    public YPStickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(density);
        iconPaint.setColor(Color.WHITE);
    }

    public void addStickerEditListener(OnStickerEditListener listener) {
        // Null and duplicate registrations are ignored, so each listener hears each event at most
        // once.
        if (listener != null && !stickerEditListeners.contains(listener)) {
            stickerEditListeners.add(listener);
        }
    }

    public void removeStickerEditListener(OnStickerEditListener listener) {
        stickerEditListeners.remove(listener);
    }

    public void addTextStickerEditClickListener(OnTextStickerEditClickListener listener) {
        if (listener != null && !textEditClickListeners.contains(listener)) {
            textEditClickListeners.add(listener);
        }
    }

    public void removeTextStickerEditClickListener(OnTextStickerEditClickListener listener) {
        textEditClickListeners.remove(listener);
    }

    public View getCurrentEditSticker() {
        return currentEditSticker;
    }

    /**
     * Frames the given sticker view, or none for null. No listener is told.
     */
    public void setCurrentEditSticker(View view) {
        currentEditSticker = view;
        invalidate();
    }

    public void setEditFrameVisible(boolean visible) {
        editFrameVisible = visible;
        invalidate();
    }

    /**
     * A locked layout ignores touches and shows no frame.
     */
    public void setEditLocked(boolean locked) {
        editLocked = locked;
        invalidate();
    }

    public void setEditType(int editType) {
        this.editType = editType;
        invalidate();
    }

    /**
     * Scales and rotates the edited sticker; called by the scale handle while it is dragged.
     */
    public void transformSticker(float scaleX, float scaleY, float deltaAngle) {
        View view = currentEditSticker;
        if (view == null) {
            return;
        }
        // Factors multiply the current scale and angles add up. A scale of 2 with a step of 1.5
        // gives 3; a rotation of 30 with a step of 15 gives 45.
        view.setScaleX(view.getScaleX() * scaleX);
        view.setScaleY(view.getScaleY() * scaleY);
        view.setRotation(view.getRotation() + deltaAngle);
        for (OnStickerEditListener listener : new ArrayList<>(stickerEditListeners)) {
            listener.onStickerScaleRotate(view, scaleX, scaleY, deltaAngle);
        }
        invalidate();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Keeps currentEditSticker from pointing at a detached view, whichever code removes it.
        if (child == currentEditSticker) {
            currentEditSticker = null;
        }
    }

    private boolean frameShown() {
        // Also requires the sticker to still be a visible child, so a hidden or removed sticker
        // gets no frame and its handles take no touches.
        return !editLocked && editFrameVisible && currentEditSticker != null
                && currentEditSticker.getParent() == this && currentEditSticker.getVisibility() == VISIBLE;
    }

    /**
     * Corners of the view as drawn (translation, scale and rotation applied): top left, top
     * right, bottom right, bottom left.
     */
    private float[] corners(View view) {
        float[] points = {0, 0, view.getWidth(), 0, view.getWidth(), view.getHeight(), 0, view.getHeight()};
        // getMatrix holds translation, scale and rotation about the pivot, relative to the view's
        // left and top. The added offset brings the points into this layout's coordinates, the
        // same space as event.getX and getY.
        Matrix matrix = new Matrix(view.getMatrix());
        matrix.postTranslate(view.getLeft(), view.getTop());
        matrix.mapPoints(points);
        return points;
    }

    private boolean hitsView(View view, float x, float y) {
        Matrix inverse = new Matrix();
        Matrix matrix = new Matrix(view.getMatrix());
        matrix.postTranslate(view.getLeft(), view.getTop());
        // A zero scale makes the matrix singular, and such a view cannot be hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        // Maps the touch back into the view's unscaled, unrotated box, so a rotated sticker is hit
        // inside its turned outline.
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= view.getWidth() && point[1] >= 0 && point[1] <= view.getHeight();
    }

    private boolean near(float[] corners, int index, float x, float y) {
        float dx = corners[index * 2] - x;
        float dy = corners[index * 2 + 1] - y;
        // Compares squared distances with (1.5 r) squared to avoid a square root. At density 2, r
        // is 24 px, and a touch counts within 36 px of the corner.
        return dx * dx + dy * dy <= iconRadius * iconRadius * 2.25f;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!frameShown()) {
            return;
        }
        float[] c = corners(currentEditSticker);
        for (int i = 0; i < 4; i++) {
            int next = (i + 1) % 4;
            canvas.drawLine(c[i * 2], c[i * 2 + 1], c[next * 2], c[next * 2 + 1], framePaint);
        }
        if (editType == EDIT_TYPE_STYLE) {
            return;
        }
        // delete: a cross on a disc
        canvas.drawCircle(c[0], c[1], iconRadius, iconPaint);
        // The black strokes reuse framePaint, and its colour is set back to white below before the
        // next frame outline is drawn.
        framePaint.setColor(Color.BLACK);
        float r = iconRadius / 2;
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, framePaint);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, framePaint);
        if (editType == EDIT_TYPE_TEXT) {
            // edit: a pen stroke on a disc
            canvas.drawCircle(c[2], c[3], iconRadius, iconPaint);
            canvas.drawLine(c[2] - r, c[3] + r, c[2] + r, c[3] - r, framePaint);
        }
        framePaint.setColor(Color.WHITE);
        scaleIcon.setBounds((int) (c[4] - iconRadius), (int) (c[5] - iconRadius), (int) (c[4] + iconRadius), (int) (c[5] + iconRadius));
        scaleIcon.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes every touch away from the children while editing. When locked or in the style
        // type, the children get the touches and onTouchEvent then declines them.
        return !editLocked && editType != EDIT_TYPE_STYLE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the gesture fall through to whatever lies beneath.
        if (editLocked || editType == EDIT_TYPE_STYLE) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onDown(event, x, y);
            case MotionEvent.ACTION_MOVE:
                if (activeIcon != null) {
                    activeIcon.onTouchMove(this, event);
                } else if (touchSticker != null) {
                    // Inside the slop nothing moves and lastX and lastY stay at the DOWN point, so
                    // the first real step covers the whole distance. With a slop of 8 and a down
                    // at 100, moves to 105 and then 110 give one step of 10.
                    if (!moved && Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop) {
                        return true;
                    }
                    moved = true;
                    float dx = x - lastX;
                    float dy = y - lastY;
                    // Moves are applied as translation, which corners() and hitsView() read back,
                    // so the frame and the hit test follow the sticker.
                    touchSticker.setTranslationX(touchSticker.getTranslationX() + dx);
                    touchSticker.setTranslationY(touchSticker.getTranslationY() + dy);
                    for (OnStickerEditListener listener : new ArrayList<>(stickerEditListeners)) {
                        listener.onStickerMove(touchSticker, dx, dy);
                    }
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activeIcon != null) {
                    activeIcon.onTouchUp(this, event);
                    activeIcon = null;
                } else if (touchSticker != null) {
                    View view = touchSticker;
                    touchSticker = null;
                    for (OnStickerEditListener listener : new ArrayList<>(stickerEditListeners)) {
                        listener.onStickerTouchEnd(view);
                    }
                    // A tap asks for new text only on UP, never on CANCEL, and only on a sticker
                    // that was already framed when the finger went down.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && !moved && wasCurrent && editType == EDIT_TYPE_TEXT) {
                        for (OnTextStickerEditClickListener listener : new ArrayList<>(textEditClickListeners)) {
                            listener.onTextClick(view);
                        }
                    }
                }
                return true;
        }
        return true;
    }

    private boolean onDown(MotionEvent event, float x, float y) {
        downX = lastX = x;
        downY = lastY = y;
        moved = false;
        activeIcon = null;
        touchSticker = null;
        if (frameShown()) {
            float[] c = corners(currentEditSticker);
            // Handles are tried in the order delete, edit, scale. On a sticker small enough for
            // their reaches to overlap, delete wins.
            if (near(c, 0, x, y)) {
                View view = currentEditSticker;
                for (OnStickerEditListener listener : new ArrayList<>(stickerEditListeners)) {
                    listener.onStickerDeleted(view);
                }
                // Listeners hear of the delete while the view is still attached. removeView then
                // runs onViewRemoved, which also clears the selection.
                removeView(view);
                currentEditSticker = null;
                invalidate();
                return true;
            }
            if (editType == EDIT_TYPE_TEXT && near(c, 1, x, y)) {
                for (OnTextStickerEditClickListener listener : new ArrayList<>(textEditClickListeners)) {
                    listener.onEditClick(currentEditSticker);
                }
                // The edit handle consumes the gesture, but with neither activeIcon nor
                // touchSticker set, the following MOVE and UP do nothing.
                return true;
            }
            if (near(c, 2, x, y)) {
                activeIcon = scaleIcon;
                // The midpoint of the top-left and bottom-right corners is the sticker's drawn
                // centre, and it is handed to the scale handle.
                PointF center = new PointF((c[0] + c[4]) / 2, (c[1] + c[5]) / 2);
                scaleIcon.setCenter(center.x, center.y);
                scaleIcon.onTouchDown(this, event);
                return true;
            }
        }
        // the topmost visible sticker under the finger
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            // Only StickerEditView children count, so other children never become selectable.
            if (child instanceof StickerEditView && child.getVisibility() == VISIBLE && hitsView(child, x, y)) {
                touchSticker = child;
                break;
            }
        }
        if (touchSticker == null) {
            if (currentEditSticker == null) {
                // nothing to edit here: the touch goes to the views below
                return false;
            }
            // A touch on empty space while a sticker is framed only clears the selection. The rest
            // of this gesture has no sticker to move.
            currentEditSticker = null;
            for (OnStickerEditListener listener : new ArrayList<>(stickerEditListeners)) {
                listener.onSelectionCleared();
            }
            invalidate();
            return true;
        }
        wasCurrent = touchSticker == currentEditSticker;
        if (!wasCurrent) {
            currentEditSticker = touchSticker;
            for (OnStickerEditListener listener : new ArrayList<>(stickerEditListeners)) {
                listener.onStickerSelected(touchSticker);
            }
        }
        for (OnStickerEditListener listener : new ArrayList<>(stickerEditListeners)) {
            listener.onStickerTouchStart(touchSticker);
        }
        invalidate();
        return true;
    }

    public interface OnStickerEditListener {
        void onSelectionCleared();

        void onStickerTouchStart(@NonNull View view);

        /**
         * The sticker moved by dx, dy layout pixels.
         */
        void onStickerMove(@NonNull View view, float dx, float dy);

        /**
         * The sticker was scaled by these factors and turned by deltaRotation degrees.
         */
        void onStickerScaleRotate(@NonNull View view, float scaleX, float scaleY, float deltaRotation);

        void onStickerTouchEnd(@NonNull View view);

        void onStickerSelected(@NonNull View view);

        /**
         * The view is removed from the layout right after this call.
         */
        void onStickerDeleted(@NonNull View view);
    }

    public interface OnTextStickerEditClickListener {
        void onEditClick(@NonNull View view);

        void onTextClick(@NonNull View view);
    }
}
