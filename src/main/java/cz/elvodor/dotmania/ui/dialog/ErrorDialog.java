/*
 * Error dialog with a single close button that tells its listener about every dismissal, whatever
 * closed it. Title and message survive recreation in the saved state and are read back in
 * prepareDialogBuilder when the dialog is rebuilt.
 */
package cz.elvodor.dotmania.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import cz.elvodor.dotmania.R;

public class ErrorDialog extends DialogFragment {
    private CharSequence message;
    private CharSequence title;
    private ErrorDialogListener errorDialogListener;

    private String tag;

    private void restore(Bundle savedState) {
        if (savedState != null) {
            title = savedState.getCharSequence("title");
            message = savedState.getCharSequence("message");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);

        // Fires alike for the close button, the back key and any other dismissal.
        if (errorDialogListener != null) errorDialogListener.onErrorDialogDismiss();
    }

    @Override
    protected String getDialogTag() {
        return "errorDialog";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("title", title);
        outState.putCharSequence("message", message);
    }

    @Override
    protected void adjustDialog(DialogBase dialog) {
        // This runs after the Builder, so the title row is made visible even when title is null.
        dialog.setTitle(title);
    }

    public void setErrorDialogListener(ErrorDialogListener errorDialogListener) {
        this.errorDialogListener = errorDialogListener;
    }

    @Override
    protected void prepareDialogBuilder(DialogBase.Builder builder, Bundle savedInstanceState) {
        // Restored here rather than in onCreate. With a null bundle, the fields keep the values
        // given through the setters.
        restore(savedInstanceState);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPrimaryButton(R.string.dialog_error_button_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismisses the DialogBase that the Builder passes to its listeners rather than
                // calling the fragment's dismiss.
                dialogInterface.dismiss();
            }
        });
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setMessage(Context ctx, int msgId) {
        // getText keeps any styling spans in the resource string, since message is held as a
        // CharSequence.
        this.message = ctx.getText(msgId);
    }

    public void setTitle(Context ctx, int titleId) {
        this.title = ctx.getText(titleId);
    }

    public interface ErrorDialogListener {
        void onErrorDialogDismiss();
    }
}
