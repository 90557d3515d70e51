/*
 * Yes/no dialog that reports the user's choice through ConfirmDialogListener. The primary button
 * sets confirmed and calls onConfirm. Any other dismissal, including the cancel button and the
 * back key handled by the base class, reaches onDismiss and calls onCancel. The message and logo
 * flag survive recreation through the saved-state bundle, which onCreate restores before the base
 * class builds the dialog.
 */
package cz.elvodor.dotmania.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import cz.elvodor.dotmania.R;

public class ConfirmDialog extends DialogFragment {
    CharSequence message;
    boolean darkmode;
    boolean showLogo;
    ConfirmDialogListener confirmDialogListener;
    /**
     * Stays false until the primary button is pressed; onDismiss reads it to tell a confirmation
     * apart from every other kind of close.
     */
    boolean confirmed;

    private void restore(Bundle savedState) {
        if (savedState != null) {
            message = savedState.getCharSequence("message");
            // Only the message and the logo flag go into the bundle; darkmode and the listener
            // start at their field defaults on a recreated instance.
            showLogo = savedState.getBoolean("logo");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateDialog, so prepareDialogBuilder sees the restored message and logo
        // flag.
        restore(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);

        if (!confirmed) {
            if (confirmDialogListener != null) {
                confirmDialogListener.onCancel();
            }
        }
    }

    @Override
    protected void adjustDialog(DialogBase dialog) {

    }

    public void setConfirmDialogListener(ConfirmDialogListener confirmDialogListener) {
        this.confirmDialogListener = confirmDialogListener;
    }

    public void setDarkmodeEnabled(boolean enabled) {
        darkmode = enabled;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    @Override
    protected String getDialogTag() {
        return "confirmDialog";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("message", message);
        outState.putBoolean("logo", showLogo);
    }

    @Override
    protected void prepareDialogBuilder(DialogBase.Builder builder, Bundle savedInstanceState) {
        builder.setDarkmode(darkmode);
        builder.setTitle(R.string.dialog_confirm_dialog_title);
        builder.setMessage(message);

        if (showLogo) builder.showLogo();

        builder.setPrimaryButton(R.string.dialog_confirm_button_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Must be set before dismissing, because the dismiss triggers onDismiss, which
                // would otherwise also report onCancel; onConfirm then fires after the dialog has
                // closed.
                confirmed = true;
                ConfirmDialog.super.dismiss();
                if (confirmDialogListener != null) {
                    confirmDialogListener.onConfirm();
                }
            }
        });
        builder.setSecondButton(R.string.dialog_confirm_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
               // Leaves confirmed false, so the resulting onDismiss reports onCancel.
               dismiss();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * messageId is a string resource id. It is resolved with this context's resources when called.
     */
    public void setMessage(Context context, int messageId) {
        // getText keeps any styling spans in the resource string, since message is held as a
        // CharSequence.
        this.message = context.getText(messageId);
    }

    public interface ConfirmDialogListener {
        void onConfirm();
        void onCancel();
    }
}
