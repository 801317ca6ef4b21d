/*
 * Part of the small working replacement for com.hjq:xtoast (see XToast), which no registry serves.
 */
package com.hjq.xtoast;

import android.view.View;

/**
 * Non-generic base of XToast. findViewById lives here so that callers holding XToast as a raw type
 * still get a generic method: javac erases only the members a raw type declares itself, not those
 * it inherits from a non-generic superclass.
 */
public abstract class BaseXToast {

    /**
     * The window's content view, or null before setView.
     */
    public abstract View getContentView();

    /**
     * Looks up a view in the content set by setView; throws IllegalStateException before setView.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        View contentView = getContentView();
        if (contentView == null) {
            throw new IllegalStateException("setView has not been called");
        }
        return (V) contentView.findViewById(id);
    }
}
