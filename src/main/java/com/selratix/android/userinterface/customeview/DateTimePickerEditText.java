/*
 * A TextInputEditText that keeps the picked value in calendar or delay and shows it through
 * updateText. The pickers call back into onDateSet or onTimeSet, and each of these writes the
 * value and then refreshes the text.
 */
package com.selratix.android.userinterface.customeview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.picker.DateTimeClickListener;
import app.picker.dialog.TimeDelayDialog;

/**
 * A field filled only from a picker: a tap opens the time, delay or date picker of its mode
 * (DateTimeClickListener), and the chosen value comes back here and is shown as text.
 */
public class DateTimePickerEditText extends TextInputEditText implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, TimeDelayDialog.DelayChangeListener {

    /**
     * mode decides both which picker a tap opens and which text format updateText uses.
     */
    public enum DisplayMode {
        TIME_PICKER,
        DELAY_PICKER,
        DATE_PICKER
    }

    /**
     * SPINNER opens the spinner date dialog; DEFAULT the calendar one.
     */
    public enum PickerStyle {
        DEFAULT,
        SPINNER
    }

    // A birth date field by default.
    public DisplayMode mode = DisplayMode.DATE_PICKER;

    public PickerStyle style = PickerStyle.DEFAULT;

    // The picked time or date; the pickers open at it.
    public Calendar calendar = Calendar.getInstance();

    // The picked delay in milliseconds.
    public long delay;

    public DateTimePickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Not focusable, so the first tap opens the picker instead of the keyboard.
        setFocusable(false);
        setOnClickListener(new DateTimeClickListener(this));
    }

    /**
     * Shows the picked value of the current mode: a 12-hour time, hours:minutes of the delay, or
     * the date as yyyy-MM-dd.
     */
    public void updateText() {
        if (mode == DisplayMode.TIME_PICKER) {
            // Example: 13:05 shows as "01:05 PM", with the AM/PM marker in the device language.
            setText(new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(calendar.getTime()));
        } else if (mode == DisplayMode.DELAY_PICKER) {
            // Example: 5,430,000 ms shows as "01:30", and Locale.US keeps the digits Western.
            setText(String.format(Locale.US, "%02d:%02d", delay / 3600000, delay / 60000 % 60));
        } else {
            // Locale.US keeps the digits Western for the date as well, for example 2001-03-09.
            setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()));
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month is zero-based, as the picker gives it, and the hour and minute already in calendar
        // are kept.
        calendar.set(year, month, dayOfMonth);
        updateText();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only the hour and minute change, so the date set earlier stays, as do the seconds.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        updateText();
    }
}
