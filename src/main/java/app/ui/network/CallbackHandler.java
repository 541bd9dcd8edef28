/*
 * Handler that passes each message to a ConnectionStatusHandler callback and runs on the Looper of
 * the thread that constructs it.
 */
package app.ui.network;

import android.os.Handler;

import androidx.annotation.Nullable;

public final class CallbackHandler extends Handler {

    public int resumedCount = 0;

    //--Constructors--

    public CallbackHandler(@Nullable ConnectionStatusHandler callback) {
        super(callback);
    }

    public interface Listener {
    }
}
