/*
 * Base for response handlers. A subclass overrides only the hooks it needs and calls handle once
 * for the Response given at construction, so its hooks run on the calling thread.
 */
package app.network;

import cz.elvodor.dotmania.connection.Response;
import cz.elvodor.dotmania.parser.ResponseObject;

/**
 * Routes a Response to the hook for its status: 0 onData then onSuccess, 2 onNetworkFailure,
 * 3 onError with the server's message, anything else (1 unparsable, -1 not authorised) onFailure,
 * which by default reports it as an error.
 */
public abstract class ResponseCallback {
    protected final Response response;

    public ResponseCallback(Response response) {
        this.response = response;
    }

    public void handle() {
        switch (response.getStatus()) {
            case 0:
                // The payload reaches onData before onSuccess runs, so onSuccess can rely on
                // whatever onData stored.
                onData(response.getResponseObject());
                onSuccess();
                break;
            case 2:
                onNetworkFailure();
                break;
            case 3:
                onError(response.getMessage());
                break;
            default:
                onFailure();
        }
    }

    protected void onData(ResponseObject data) { }
    protected void onSuccess() { }
    protected void onNetworkFailure() { }
    protected void onError(String error) { }

    /**
     * A subclass that overrides onError but not onFailure also gets unparsable and unauthorised
     * replies through onError, with whatever message those responses carry.
     */
    protected void onFailure() {
        onError(response.getMessage());
    }
}
