/*
 * Draws a code-entry field as a row of underlined slots rather than a boxed text field. init
 * scales the dp sizes to pixels, removes the background and builds the underline paint. onDraw
 * then splits the width into one slot per charCount and draws each typed character centred above
 * its slot. Setting a custom selection callback throws, and the view installs its own click
 * listener at construction.
 */
package com.selratix.android.userinterface.customeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.picker.OtpClickListener;

import com.selratix.android.R;

public class OtpEditText extends AppCompatEditText {

    public Paint paint;

    public float slotSpacing = 24;

    /**
     * init replaces this 4 with maxLength, so six slots are drawn.
     */
    public float charCount = 4;

    public float textBaseline = 8;

    public int maxLength = 6;

    public float lineWidth = 2;

    public View.OnClickListener clickListener;

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        // Sizes start in dp; for example, density 2 gives a 4 px line, 48 px slot spacing and a 16
        // px baseline offset.
        float multi = context.getResources().getDisplayMetrics().density;
        lineWidth = lineWidth * multi;
        paint = new Paint(getPaint());
        paint.setStrokeWidth(lineWidth);
        paint.setColor(getResources().getColor(R.color.white));

        setBackgroundResource(0);
        slotSpacing = slotSpacing * multi;
        textBaseline = textBaseline * multi;
        charCount = maxLength;

        super.setOnClickListener(new OtpClickListener(this));

    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws one underline per character slot with the typed character centred above it
        int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        float horizontalSpace;
        float letterSpacing = this.slotSpacing;
        // A negative spacing makes each gap as wide as a slot, splitting the width into 2n-1 equal
        // parts; otherwise the gaps are taken off first, e.g. 300 px, 24 px gaps and 6 slots give
        // (300 - 120) / 6 = 30 px per slot.
        if (letterSpacing < 0) {
            horizontalSpace = availableWidth / (this.charCount * 2 - 1);
        } else {
            horizontalSpace = (availableWidth - letterSpacing * (this.charCount - 1)) / this.charCount;
        }
        int startX = getPaddingLeft();
        int bottom = getHeight() - getPaddingBottom();
        final Editable text = getText();
        int textLength = text.length();

        float[] textWidths = new float[textLength];
        getPaint().getTextWidths(getText(), 0, textLength, textWidths);

        this.getPaint().setColor(getResources().getColor(R.color.gery));


        for (int i = 0; i < this.charCount; i++) {
            canvas.drawLine(startX, bottom, startX + horizontalSpace, bottom, paint);

            // Each glyph is centred by subtracting half its measured width from the slot middle;
            // characters beyond the last slot are never drawn.
            if (getText().length() > i) {
                float middle = startX + horizontalSpace / 2;
                canvas.drawText(text, i, i + 1, middle - textWidths[i] / 2, bottom - textBaseline, getPaint());
            }

            startX += letterSpacing < 0 ? horizontalSpace * 2 : horizontalSpace + letterSpacing;
        }
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    // Only stores the listener; the view keeps its own internal click listener
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        this.clickListener = l;
    }


}
