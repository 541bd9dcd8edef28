/*
 * A two-wheel hours and minutes picker whose value is read and written as milliseconds:
 * setCurrentDelay splits a millisecond count across the wheels, and getCurrentDelay joins them
 * back.
 */
package app.picker.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Picks a delay as hours (0-23) and minutes (0-59), side by side. The delay is in milliseconds.
 */
public class DelayPickerView extends LinearLayout {

    /**
     * This interface has no methods: the view stores the listener and never calls it.
     */
    public interface OnDelayChangedListener {
    }

    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public OnDelayChangedListener listener;

    public DelayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        hourPicker = new NumberPicker(context);
        // The minimum stays at NumberPicker's default of 0, so the hour wheel spans 0 to 23.
        hourPicker.setMaxValue(23);
        addView(hourPicker);
        minutePicker = new NumberPicker(context);
        minutePicker.setMaxValue(59);
        addView(minutePicker);
    }

    // Hours past 23 show as 23.
    public void setCurrentDelay(long millis) {
        hourPicker.setValue((int) (millis / 3600000));
        // Example: 5,430,000 ms gives hour 1 and minute 90 % 60 = 30, and the leftover seconds are
        // dropped.
        minutePicker.setValue((int) (millis / 60000 % 60));
    }

    public long getCurrentDelay() {
        // The long multipliers keep the sum in long; 1 hour and 30 minutes gives 5,400,000.
        return hourPicker.getValue() * 3600000L + minutePicker.getValue() * 60000L;
    }

    public void setOnTimeChangedListener(OnDelayChangedListener listener) {
        this.listener = listener;
    }
}
