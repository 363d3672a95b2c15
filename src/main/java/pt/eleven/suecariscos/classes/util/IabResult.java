package pt.eleven.suecariscos.classes.util;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get those by calling
 * {@link #getResponse()} and {@link #getMessage()}.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // A null message becomes empty, so getMessage() never returns null and toString() never
        // shows "null".
        if (message == null) {
            mMessage = "";
        } else {
            mMessage = message;
        }
    }
    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    
    /**
     * Only response code 0 counts as success; every other code is a failure.
     */
    public boolean isSuccess() { return mResponse == 0; }
    public boolean isFailure() { return !isSuccess(); }
    public String toString() { return "IabResult: " + getMessage(); }
}
