/*
 * Turns connection-status messages into App.isFirstResponse: a what of 0 sets it true and any
 * other what sets it false. Only a change of what does anything, so repeated messages with the
 * same status are dropped.
 */
package app.ui.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;

import com.selratix.android.App;

public final class ConnectionStatusHandler implements Handler.Callback {
    public int lastWhat;
    @Nullable
    public CallbackHandler.Listener listener;

    public ConnectionStatusHandler(int lastWhat, @Nullable CallbackHandler.Listener listener) {
        this.lastWhat = lastWhat;
        this.listener = listener;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Example: with lastWhat 1, the messages 0, 0, 1 set the flag true, then do nothing, then
        // set it false.
        if (lastWhat != message.what) {
            lastWhat = message.what;

            // notify the listener
            if (listener != null) {
                // The listener must be an App, or the casts below fail.
                if (message.what == 0) {
                    Context context = (Context) message.obj;
                    ((App) listener).isFirstResponse = true;

                } else {
                    Context context = (Context) message.obj;
                    ((App) listener).isFirstResponse = false;
                }
            }
        }
        // Returning true stops the Handler from running its own handleMessage.
        return true;
    }
}
