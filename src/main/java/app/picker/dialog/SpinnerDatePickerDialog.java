/*
 * An AlertDialog that wraps a spinner-style DatePicker and reports the date through a
 * DatePickerDialog.OnDateSetListener, so it can stand in where the calendar DatePickerDialog would
 * be used.
 */
package app.picker.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.selratix.android.R;

/**
 * Date dialog with a DatePicker in spinner mode. OK hands the picked date to the listener; cancel
 * leaves it as it was.
 */
public class SpinnerDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public final DatePicker datePicker;
    public final DatePickerDialog.OnDateSetListener listener;

    // month is zero-based, as Calendar.MONTH.
    public SpinnerDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
        // Theme 0 selects the context's default alert dialog theme.
        super(context, 0);
        this.listener = listener;

        // Widget.DatePicker sets datePickerMode to spinner.
        datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        // No change listener is set, because the picked values are only read when OK is pressed.
        datePicker.init(year, month, day, null);
        setView(datePicker);

        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        // A null listener means Cancel only dismisses, so onClick below is reached only through
        // OK.
        setButton(BUTTON_NEGATIVE, context.getText(R.string.dtpe_cancel), (DialogInterface.OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing focus first takes in a value still being typed into a spinner field before the
        // date is read.
        datePicker.clearFocus();
        listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
    }
}
