/*
 * A small working replacement for the floating-window library com.hjq:xtoast (XToast), which no
 * package registry serves. Written for this project from the members its code calls; it is not the
 * library's source. A view is added through the context's WindowManager, can be dragged, and is
 * removed after its duration or on cancel.
 */
package com.hjq.xtoast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class XToast<X extends XToast<?>> extends BaseXToast {

    private final Context context;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cancelTask = this::cancel;
    private View contentView;
    private int duration;
    private boolean draggable;
    private boolean showing;

    /**
     * A window of the activity (TYPE_APPLICATION).
     */
    public XToast(Activity activity) {
        this(activity, WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * A window over every activity (TYPE_APPLICATION_OVERLAY, needs the overlay permission).
     */
    public XToast(Application application) {
        this(application, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
    }

    private XToast(Context context, int type) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params.type = type;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    @SuppressWarnings("unchecked")
    private X self() {
        return (X) this;
    }

    public X setView(int layoutId) {
        // Inflated against a throwaway parent so the root's layout_width/height are kept.
        View view = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            params.width = lp.width;
            params.height = lp.height;
        }
        if (showing) {
            windowManager.removeViewImmediate(contentView);
            contentView = view;
            windowManager.addView(contentView, params);
        } else {
            contentView = view;
        }
        if (draggable) {
            contentView.setOnTouchListener(new DragListener());
        }
        return self();
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * Milliseconds until the window is removed; Integer.MAX_VALUE keeps it until cancel.
     */
    public X setDuration(int duration) {
        this.duration = duration;
        return self();
    }

    public X setGravity(int gravity) {
        params.gravity = gravity;
        return self();
    }

    public X setDraggable() {
        draggable = true;
        if (contentView != null) {
            contentView.setOnTouchListener(new DragListener());
        }
        return self();
    }

    public X setAnimStyle(int animStyle) {
        params.windowAnimations = animStyle;
        return self();
    }

    /**
     * true lets touches outside the window reach the windows behind it.
     */
    public X setOutsideTouchable(boolean touchable) {
        if (touchable) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        return self();
    }

    public void show() {
        if (contentView == null) {
            throw new IllegalArgumentException("setView must be called before show");
        }
        if (showing) {
            windowManager.updateViewLayout(contentView, params);
        } else {
            windowManager.addView(contentView, params);
            showing = true;
        }
        handler.removeCallbacks(cancelTask);
        if (duration > 0 && duration != Integer.MAX_VALUE) {
            handler.postDelayed(cancelTask, duration);
        }
    }

    public void cancel() {
        handler.removeCallbacks(cancelTask);
        if (showing) {
            showing = false;
            try {
                windowManager.removeViewImmediate(contentView);
            } catch (IllegalArgumentException | IllegalStateException ignored) {
                // the window is already gone
            }
        }
    }

    /**
     * Moves the window with the finger; touches that a child view takes (buttons, seek bar) do not
     * reach it.
     */
    private class DragListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private int startX;
        private int startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    params.x = startX + (int) (event.getRawX() - downX);
                    params.y = startY + (int) (event.getRawY() - downY);
                    if (showing) {
                        windowManager.updateViewLayout(contentView, params);
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
