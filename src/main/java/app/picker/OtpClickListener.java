/*
 * On a click, moves the OTP field's cursor to the end of its text, then forwards the click to the
 * field's own clickListener if one is set.
 */
package app.picker;

import android.view.View;

import com.selratix.android.userinterface.customeview.OtpEditText;

public class OtpClickListener implements View.OnClickListener {

    public final OtpEditText editText;
    public OtpClickListener(OtpEditText editText) {
        this.editText = editText;
    }
    @Override
    public void onClick(View v) {
        editText.setSelection(editText.getText().length());
        if(editText.clickListener!= null){
            editText.clickListener.onClick(v);
        }
    }
}
