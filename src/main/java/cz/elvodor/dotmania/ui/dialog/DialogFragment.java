/*
 * Base for the app's dialog fragments. onCreateDialog asks the subclass to fill a
 * DialogBase.Builder, creates the dialog and installs a back-key handler. It then lets the
 * subclass adjust the built dialog. Each subclass also supplies the tag that show(manager) uses.
 */
package cz.elvodor.dotmania.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;

import cz.elvodor.dotmania.app.Activity;
import cz.elvodor.dotmania.app.App;

public abstract class DialogFragment extends androidx.fragment.app.DialogFragment {
    private Context context;
    private DialogBase dialog;
    private DialogBase.Builder builder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the application context rather than the activity; getContext returns this value,
        // which is null before onCreate.
        context = getActivity().getApplicationContext();
    }

    public void show(FragmentManager manager) {
        // Runs queued transactions first so that isAdded also sees a show that was committed but
        // not yet executed, which keeps the same fragment from being added twice.
        manager.executePendingTransactions();

        if (isAdded()) return;

        show(manager, getDialogTag());
    }

    protected abstract void prepareDialogBuilder(DialogBase.Builder builder, Bundle savedInstanceState);

    protected abstract void adjustDialog(DialogBase dialog);

    protected abstract String getDialogTag();

    @Override
    public DialogBase getDialog() {
        // Returns the DialogBase built in onCreateDialog, or null before that has run.
        return dialog;
    }

    @Override
    public DialogBase onCreateDialog(Bundle savedInstanceState) {
        // The builder gets the activity, so inflation uses the activity's theme rather than the
        // application context stored in context.
        builder = new DialogBase.Builder(getActivity());
        prepareDialogBuilder(builder, savedInstanceState);

        dialog = builder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The back key goes through the fragment's dismiss, so subclass onDismiss
                    // logic runs; returning true stops the default back handling.
                    dismiss();
                    return true;
                }

                return false;
            }
        });

        // Runs after create(), so changes made here override values the Builder applied.
        adjustDialog(dialog);

        return dialog;
    }

    public Activity getActivityInstance() {
        return (Activity) getActivity();
    }

    public App getApp() {
        return (App) context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
