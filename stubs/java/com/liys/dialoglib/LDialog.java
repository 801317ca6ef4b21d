package com.liys.dialoglib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Small working replacement for com.liys.dialoglib.LDialog, which no package registry serves.
 * It keeps only what the app calls: a Dialog on a layout, placed by gravity, whose listed views
 * report their clicks to one listener. show() and dismiss() are Dialog's own.
 */
public class LDialog extends Dialog {

    public interface DialogOnClickListener {
        void onClick(View v, LDialog dialog);
    }

    private final View contentView;

    private LDialog(Context context, int layoutId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = View.inflate(context, layoutId, null);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static LDialog newInstance(Context context, int layoutId) {
        return new LDialog(context, layoutId);
    }

    /**
     * Places the window; a dialog at the top or bottom edge spans the full width, like a sheet.
     */
    public LDialog setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (vertical == Gravity.BOTTOM || vertical == Gravity.TOP) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return this;
    }

    /**
     * Each id names a view of the layout; an id the layout lacks is skipped.
     */
    public LDialog setOnClickListener(final DialogOnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = contentView.findViewById(id);
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v, LDialog.this);
                }
            });
        }
        return this;
    }
}
