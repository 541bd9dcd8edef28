/*
 * Opens the picker that matches a DateTimePickerEditText's mode when the field is clicked: a time
 * picker, a TimeDelayDialog, or a date picker in spinner or calendar style. Each dialog starts
 * from the field's current calendar or delay and gets the field itself as its listener, so the
 * chosen value returns to the field.
 */
package app.picker;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;

import java.util.Calendar;

import app.picker.dialog.SpinnerDatePickerDialog;
import app.picker.dialog.TimeDelayDialog;

import com.selratix.android.userinterface.customeview.DateTimePickerEditText;

public class DateTimeClickListener implements View.OnClickListener {

    public final DateTimePickerEditText editText;

    public DateTimeClickListener(DateTimePickerEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        if (editText.mode == DateTimePickerEditText.DisplayMode.TIME_PICKER) {
            int hour = editText.calendar.get(Calendar.HOUR_OF_DAY);
            int minute = editText.calendar.get(Calendar.MINUTE);
            // false selects 12-hour display, but the hour is still passed in 0 to 23 form from
            // HOUR_OF_DAY.
            new TimePickerDialog(editText.getContext(), editText, hour, minute, false).show();
        } else if (editText.mode == DateTimePickerEditText.DisplayMode.DELAY_PICKER) {
            new TimeDelayDialog(editText.getContext(), editText.delay, editText).show();
        } else {
            int year = editText.calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, which is the same base DatePickerDialog takes, so
            // March 5 gives month 2 with no adjustment.
            int month = editText.calendar.get(Calendar.MONTH);
            int day = editText.calendar.get(Calendar.DAY_OF_MONTH);

            // Every mode other than time and delay reaches this date branch.
            if (editText.style == DateTimePickerEditText.PickerStyle.SPINNER) {
                SpinnerDatePickerDialog datePickerDialog = new SpinnerDatePickerDialog(editText.getContext(), editText, year, month, day);
                // Hiding the calendar view leaves only the spinners. The other branch shows the
                // calendar with the dark device theme.
                datePickerDialog.datePicker.setCalendarViewShown(false);
                datePickerDialog.show();

            } else {
                DatePickerDialog datePickerDialog = new DatePickerDialog(editText.getContext(), AlertDialog.THEME_DEVICE_DEFAULT_DARK, editText, year, month, day);
                datePickerDialog.getDatePicker().setCalendarViewShown(true);
                datePickerDialog.show();
            }

        }
    }
}
