package com.allabex.mobilesdk.payments.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for the vendor SDK's base text view of its shop screens (not rebuilt): a plain text
 * view.
 */
public class JagexTextView extends AppCompatTextView {
    public JagexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JagexTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
