/*
 * Rating dialog for a finished image, which show starts for a result. onCreate reads the image,
 * fills the content and takes over the frame's primary and second buttons. The rating bar keeps
 * the primary button enabled only while a rating above zero is set. Rating posts the image id and
 * value through submitRequest, disables the button and shows a loading holder. When the base class
 * hands back the response with the rating id, the dialog finishes. The close button finishes at
 * once without any request.
 */
package cz.elvodor.dotmania.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.app.DialogActivity;
import cz.elvodor.dotmania.connection.Request;
import cz.elvodor.dotmania.connection.Response;
import cz.elvodor.dotmania.entities.Image;
import cz.elvodor.dotmania.ui.widgets.EditableRatingBar;

/**
 * Shown when a picture is finished: the user rates it 1-5 and the rating goes to the server, or
 * closes the dialog without rating. Either way the dialog returns to the caller.
 */
public class ImageFinishRatingDialog extends DialogActivity implements EditableRatingBar.OnRatingChangeListener {
    private static final String API_RATE_URL = "http://m.game-api.example/v1/Image/Rate";
    /**
     * The request id lets onResponseHandled pick out the rating reply from any other response the
     * base activity handles.
     */
    private static final int REQUEST_RATE = 455;

    private Image image;
    private EditableRatingBar ratingBar;
    private Button rateButton;

    /**
     * The caller gets its result with requestCode when the dialog finishes, whichever button
     * closed it; onCreate reads the image back from the "image" extra.
     */
    public static void show(android.app.Activity activity, Image image, int requestCode, boolean darkMode) {
        Intent intent = new Intent(activity, ImageFinishRatingDialog.class);
        intent.putExtra("image", image);
        putDarkmodeExtra(intent, darkMode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = getIntent().getParcelableExtra("image");
        setTitle(R.string.image_rating_dialog_title);
        setContentView(R.layout.image_finish_rating_dialog);
        if (useDarkmode) {
            ((TextView) findViewById(R.id.rating_text)).setTextColor(Color.WHITE);
        }
        ratingBar = (EditableRatingBar) findViewById(R.id.rating_bar);
        ratingBar.setOnRatingChangeListener(this);

        // The frame's buttons lie outside the content, which findViewById searches.
        rateButton = getWindow().findViewById(R.id.primary_button);
        rateButton.setText(R.string.image_rating_dialog_rate);
        rateButton.setVisibility(View.VISIBLE);
        // The starting state follows the bar's current value; for example, 0 disables the button
        // and 3 enables it. onRatingChanged keeps it in step afterwards.
        rateButton.setEnabled(ratingBar.getValue() > 0);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate();
            }
        });
        Button closeButton = getWindow().findViewById(R.id.second_button);
        closeButton.setText(R.string.image_rating_dialog_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRatingChanged(int rating) {
        rateButton.setEnabled(rating > 0);
    }

    private void rate() {
        Request request = new Request(API_RATE_URL);
        request.setMethod(1);
        request.setRequestId(REQUEST_RATE);
        request.addIntParam("image_id", image.getId());
        // The value is read at click time; the button is only enabled above 0, so a click never
        // sends 0.
        request.addIntParam("rating", ratingBar.getValue());
        submitRequest(request);
        // With the button disabled and the loader shown, a second tap cannot send the rating again
        // while the request is out.
        rateButton.setEnabled(false);
        getWindow().findViewById(R.id.holder_loading).setVisibility(View.VISIBLE);
    }

    /**
     * The dialog closes once the server has answered, whatever the answer.
     */
    @Override
    protected void onResponseHandled(Response response) {
        // Replies with other request ids are ignored here, so only the rating reply closes the
        // dialog.
        if (response.getRequestId() == REQUEST_RATE) {
            finish();
        }
    }
}
