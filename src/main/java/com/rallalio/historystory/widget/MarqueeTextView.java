package com.rallalio.historystory.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A single-line TextView that always reports focus, so its marquee keeps scrolling in the floating
 * player where nothing ever takes focus. The layout sets singleLine and ellipsize="marquee".
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
