/*
 * Builds a rating prompt with the app logo, a title and a message, plus two buttons. The rate
 * button opens this app's store page and the later button does not. Both buttons report the choice
 * to an optional AppRatingListener and then dismiss the dialog, so the caller decides what to
 * record.
 */
package cz.elvodor.dotmania.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.utils.Utils;
import cz.elvodor.dotmania.ui.dialog.DialogBase;
import cz.elvodor.dotmania.ui.dialog.DialogFragment;

public class AppRateDialog extends DialogFragment {

    /**
     * Optional: when it is unset, both buttons still act and close the dialog, but nothing is told
     * which one was pressed.
     */
    private AppRatingListener listener;

    @Override
    protected void prepareDialogBuilder(DialogBase.Builder builder, @Nullable Bundle savedInstanceState) {
        builder.showLogo().setTitle(R.string.app_rating_title).setMessage(R.string.app_rating_text);

        builder.setPrimaryButton(R.string.app_rating_button_rate, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.openStorePage(getActivity(), new Utils.GooglePlayAppConfigDotMania());
                if (listener != null) {
                    listener.onRate();
                }
                // The store page is opened first, then the listener is told, then the dialog
                // closes.
                dialog.dismiss();
            }
        });
        builder.setSecondButton(R.string.app_rating_button_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onRateLater();
                }
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void adjustDialog(DialogBase dialog) {

    }

    @Override
    protected String getDialogTag() {
        // The class name serves as this dialog's tag.
        return AppRateDialog.class.getName();
    }

    public void setListener(AppRatingListener listener) {
        this.listener = listener;
    }

    public interface AppRatingListener {
        void onRateLater();

        void onRate();
    }
}
