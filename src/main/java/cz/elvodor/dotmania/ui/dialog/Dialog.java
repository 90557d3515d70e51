/*
 * General-purpose dialog showing a title with either a text message or a custom view, built
 * through the base class's DialogBase.Builder path.
 */
package cz.elvodor.dotmania.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class Dialog extends DialogFragment {
    private View content;
    private String message;
    private String title;
    private Context ctx;
    @Override
    protected void prepareDialogBuilder(DialogBase.Builder builder, Bundle savedInstanceState) {
        builder.setTitle(title);

        // A message takes precedence over a content view. With neither set, the fragment dismisses
        // itself while its dialog is still being built.
        if (message != null) {
            builder.setMessage(message);
        } else if (content != null) {
            builder.setContentView(content);
        } else {
            dismiss();
        }
    }

    @Override
    protected void adjustDialog(DialogBase dialog) {

    }

    @Override
    protected String getDialogTag() {
        return "dialog";
    }

    public void setContentView(View contentView) {
        this.content = contentView;
    }

    public void setMessage(Context ctx, int msgId) {
        // toString drops any styling spans from the resource text, since message is held as a
        // String; setTitle with an id does the same.
        this.message = ctx.getText(msgId).toString();
    }

    public void setTitle(Context ctx, int titleId) {
        this.title = ctx.getText(titleId).toString();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
