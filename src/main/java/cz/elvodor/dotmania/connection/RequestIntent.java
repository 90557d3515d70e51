/*
 * Builds an explicit Intent that starts RequestService, carrying the Request under the "request"
 * extra.
 */
package cz.elvodor.dotmania.connection;

import android.content.Context;
import android.content.Intent;

public class RequestIntent extends Intent {
	
	public RequestIntent(Context context, Request request) {
		super(context, RequestService.class);
		this.putExtra("request", request);
	}
}
