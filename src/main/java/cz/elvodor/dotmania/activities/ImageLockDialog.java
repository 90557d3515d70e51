/*
 * Shows a confirmation dialog for unlocking one image and reports the user's choice to the host.
 * The image comes from the "image" argument and is kept across recreation through saved state. Its
 * name is put into the title. The primary button hands the image to the host's ImageLockListener
 * and closes the dialog; the second button only closes it.
 */
package cz.elvodor.dotmania.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.ui.dialog.DialogBase;
import cz.elvodor.dotmania.ui.dialog.DialogFragment;

public class ImageLockDialog extends DialogFragment {
	private Image image;
	private ImageLockListener listener;
	
	public interface ImageLockListener {
		public void unlockImage(Image image);
	}
	
	@Override
	protected void adjustDialog(DialogBase dialog) {
		
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Checks at attach time so that unlock() can call the listener without checking; a host
		// context that does not implement ImageLockListener gets an IllegalStateException here.
		if( context instanceof ImageLockListener == false) {
			throw new IllegalStateException("`" + context.getClass().getName() + "` does not implements `" + ImageLockListener.class.getName() + "`");
		}
		listener = (ImageLockListener) context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over arguments, so a recreated dialog keeps the image it was showing;
		// with neither bundle, image stays null, and prepareDialogBuilder reads its name for the
		// title.
		if( savedInstanceState != null ) {
			image = savedInstanceState.getParcelable("image");
		} else if( getArguments() != null ) {
			image = getArguments().getParcelable("image");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("image", image);
	}
	
	@Override
	protected void prepareDialogBuilder(DialogBase.Builder builder, Bundle savedInstanceState) {
		// If the title resource contains the {image_name} placeholder, TextUtils.replace swaps
		// that text for the image's name.
		CharSequence title = TextUtils.replace(getText(R.string.image_lock_dialog_title), new String[]{"{image_name}"}, new CharSequence[]{ image.getName() });
		CharSequence message = getText(R.string.image_lock_dialog_text);
		
		builder.showLogo();
		builder.setTitle(title);
		builder.setMessage(message);
		
		builder.setPrimaryButton(R.string.image_lock_dialog_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The host is notified first and the dialog is closed afterwards.
				unlock();
				dismiss();
			}
		});
		builder.setSecondButton(R.string.dialog_error_button_close, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});
	}


	private void unlock() {
		listener.unlockImage(image);
		
	}

	@Override
	protected String getDialogTag() {
		// Every instance returns the class name, so all of them share one tag.
		return ImageLockDialog.class.getName();
	}
}
