/*
 * It inflates time_picker_dialog, seeds the DelayPickerView with the starting millis and registers
 * itself as the picker's change listener. The positive button copies the picker's delay into the
 * field and redraws its text. The current delay is saved to and restored from the instance state
 * under "delay".
 */
package app.picker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.selratix.android.R;
import com.selratix.android.userinterface.customeview.DateTimePickerEditText;

/**
 * Dialog for choosing a delay with a DelayPickerView.
 */

public class TimeDelayDialog extends AlertDialog implements DialogInterface.OnClickListener, DelayPickerView.OnDelayChangedListener {

    private static final String DELAY = "delay";

    public interface DelayChangeListener {
    }

    public final DelayPickerView delayPicker;
    public final DelayChangeListener listener;

    public TimeDelayDialog(Context context, long millis, DelayChangeListener listener) {
        super(context, 0);

        // This is called in the constructor, before the dialog creates its content, which
        // requestWindowFeature requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.listener = listener;

        setButton(context.getText(R.string.dtpe_time_set), this);
        // The null handler means cancel only dismisses the dialog and leaves the field unchanged.
        setButton2(context.getText(R.string.dtpe_cancel), (DialogInterface.OnClickListener) null);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.time_picker_dialog, null);
        setView(view);

        delayPicker = view.findViewById(R.id.timePicker);

        delayPicker.setCurrentDelay(millis);
        delayPicker.setOnTimeChangedListener(this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            delayPicker.clearFocus();
            // The listener must be a DateTimePickerEditText, because any other DelayChangeListener
            // makes this cast throw.
            DateTimePickerEditText editText = (DateTimePickerEditText) listener;
            editText.delay = delayPicker.getCurrentDelay();
            editText.updateText();
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putLong(DELAY, delayPicker.getCurrentDelay());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getLong gives 0 if the key is missing.
        long d = savedInstanceState.getLong(DELAY);

        delayPicker.setCurrentDelay(d);
        // Restoring the delay is followed by registering this dialog again as the picker's
        // listener.
        delayPicker.setOnTimeChangedListener(this);
    }

}
