/*
 * Text view that measures and draws its text by the tight glyph bounds rather than the font's line
 * height. onMeasure and onDraw each call calculateTextParams, which refills the shared bounds rect
 * from the current text and text size. onMeasure sizes the view to that rect, and onDraw shifts
 * the drawing so the ink starts at the view's top-left corner.
 */
package com.allabex.mobilesdk.payments.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

public class JagexNonPaddedTextView extends JagexTextView {
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    public JagexNonPaddedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JagexNonPaddedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        String text = calculateTextParams();

        int xOffset = bounds.left;
        int yOffset = bounds.bottom;

        // Moving the rect so its top is 0 turns bounds.bottom into the ink height. The baseline
        // then works out to -top. For example, bounds left=2, top=-20, bottom=5 gives x=-2 and
        // y=-5+25=20.
        bounds.offset(-bounds.left, -bounds.top);

        paint.setAntiAlias(true);
        paint.setColor(getCurrentTextColor());

        canvas.drawText(text, -xOffset, -yOffset + bounds.bottom, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getting the required bounds
        calculateTextParams();
        // and setting the measured dimensions
        setMeasuredDimension(bounds.width() + 1, -bounds.top + bounds.bottom);
    }

    private String calculateTextParams() {
        String text = getText().toString();
        int length = text.length();
        paint.setTextSize(getTextSize());
        paint.getTextBounds(text, 0, length, bounds);
        // For empty text the right edge is collapsed onto the left, so the width is 0 and the
        // measured width becomes 1.
        if (length == 0) {
            bounds.right = bounds.left;
        }
        return text;
    }
}
