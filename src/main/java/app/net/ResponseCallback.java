/*
 * Receives a request's result: the reply String on success, or an error message that may be null.
 */
package app.net;

public interface ResponseCallback {

    void onSuccess(Object response);

    void onError(String error);
}
