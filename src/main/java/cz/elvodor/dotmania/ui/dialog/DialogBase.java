/*
 * Custom dialog window with a title row, a content area and up to three buttons, inflated from a
 * layout that has a dark variant. Builder collects settings through setters, and create() inflates
 * the layout and configures logo, title, buttons and content in a fixed order. It then installs
 * the layout on a new DialogBase. After creation, the dialog's own setTitle and setContentView
 * overrides update only the cached title view and content area of that layout. Button clicks pass
 * the created dialog and a DialogInterface button constant to the Builder's listeners, and nothing
 * dismisses the dialog unless a listener does.
 */
package cz.elvodor.dotmania.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cz.elvodor.dotmania.R;

public class DialogBase extends android.app.Dialog {
    protected boolean initialized;
    protected TextView dialogTitle;
    protected ViewGroup dialogContent;

    /**
     * Both constructors drop the platform title bar and clear the window background before any
     * content is set. requestWindowFeature must run before content is added, and the transparent
     * background lets the inflated layout supply the visible frame.
     */
    public DialogBase(Context context, int style) {
        super(context, style);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    public DialogBase(Context context) {
        super(context);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * Looks up the title and content views once and caches them. It must run after the layout is
     * installed; otherwise findViewById returns null and the calls that follow throw
     * NullPointerException.
     */
    private void init() {
        if (initialized)
            return;

        dialogTitle = findViewById(R.id.title);
        dialogContent = findViewById(R.id.content);
        initialized = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void setContentView(int layoutId) {
        init();

        dialogContent.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, dialogContent, true);
    }

    @Override
    public void setContentView(View view) {
        init();

        dialogContent.removeAllViews();
        dialogContent.addView(view);
    }

    @Override
    public void setTitle(CharSequence title) {
        init();

        dialogTitle.setText(title);
        dialogTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        init();

        dialogTitle.setText(titleId);
        dialogTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Each getter searches the view tree on every call and returns null before the layout is
     * installed.
     */
    public Button getCancelButton() {
        return findViewById(R.id.cancel_button);
    }

    public Button getPrimaryButton() {
        return findViewById(R.id.primary_button);
    }

    public Button getSecondButton() {
        return findViewById(R.id.second_button);
    }

    /**
     * Calls the platform setContentView directly, bypassing the overrides above, so the whole
     * dialog layout becomes the window content.
     */
    protected void setDialogLayout(View dialogLayout) {
        super.setContentView(dialogLayout);
    }

    /**
     * Setters only store values; views exist only after create(), which builds a fresh dialog and
     * layout from the stored values on each call.
     */
    public static class Builder {
        private CharSequence title = null;
        /**
         * 0 here means no resource icon; when set, it wins over the icon drawable.
         */
        private int iconRes = 0;
        private Drawable icon = null;
        private ViewGroup dialogLayout;
        protected ViewGroup dialogContent;
        private ImageView dialogLogo;
        private TextView dialogTitle;
        private CharSequence message = null;
        private String primaryButtonText = null;
        private String secondButtonText = null;
        private String cancelButtonText = null;
        private DialogInterface.OnClickListener primaryButtonClickListener;
        private DialogInterface.OnClickListener secondButtonClickListener;
        private DialogInterface.OnClickListener cancelButtonClickListener;
        private View contentView = null;
        private DialogBase dialog;

        /**
         * -1 marks an unset logo or content layout id.
         */
        private int logoRes = -1;
        private int contentViewRes = -1;

        private Context context;
        private LayoutInflater layoutInflater;

        private boolean isFloating = true;
        private boolean useCompactLayout;
        private boolean showTitle = true;
        private boolean showLogo = false;
        private boolean darkmode;

        public Builder(Context context) {
            this.context = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        private void prepareDialog() {
            dialog = new DialogBase(context, getDialogStyle());
            // Inflated with no parent, so the root's layout attributes from XML are not applied;
            // addContentView then sizes it to wrap its content.
            dialogLayout = (ViewGroup) layoutInflater.inflate(darkmode ? R.layout.dialog_layout_darkmode : R.layout.dialog_layout, null);

            dialog.addContentView(dialogLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        private void initLayout() {
            dialogTitle = dialogLayout.findViewById(R.id.title);

            if (showTitle) {
                dialogTitle.setVisibility(View.VISIBLE);
            } else {
                dialogTitle.setVisibility(View.GONE);
            }
        }

        private void initLogo() {
            dialogLogo = dialogLayout.findViewById(R.id.logo);
            // When no logo was chosen, this picks the info icon matching darkmode and stores it
            // back in logoRes, so a later create() on the same Builder reuses that choice. The
            // image is set even when the logo stays hidden.
            if (logoRes == -1)
                logoRes = darkmode ? R.drawable.icon_info_white : R.drawable.icon_info;

            dialogLogo.setImageResource(logoRes);
            if (showLogo) {
                dialogLogo.setVisibility(View.VISIBLE);
            } else {
                dialogLogo.setVisibility(View.GONE);
            }
        }

        private void initTitle() {
            dialogTitle = dialogLayout.findViewById(R.id.title);
            // Compact layout hides the title here, and the final visibility rule below keeps it
            // hidden.
            if (useCompactLayout)
                dialogTitle.setVisibility(View.GONE);

            dialogTitle.setText(title);

            // With both iconRes and an icon drawable set, only the resource icon is drawn, at the
            // start of the title.
            if (iconRes != 0) {
                dialogTitle.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            } else {
                dialogTitle.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            }
            // This final rule overrides the visibility applied in initLayout, which runs earlier.
            // The title is hidden when showTitle is off, in compact layout, or when there is no
            // text and no icon.
            if (!showTitle || useCompactLayout || title == null && iconRes == 0 && icon == null)
                dialogTitle.setVisibility(View.GONE);
            else
                dialogTitle.setVisibility(View.VISIBLE);
        }

        private void initButtons() {
            // Compact layout hides the whole button bar and attaches none of the button listeners,
            // even if they were set.
            if (useCompactLayout) {
                dialogLayout.findViewById(R.id.buttons).setVisibility(View.GONE);
            } else {
                initPrimaryButton();
                initSecondButton();
                initCancelButton();
            }
        }

        private void initContent() {
            // A message wins over custom content. For example, with both a message and a
            // contentView set, only the message shows, the content area is left untouched and
            // dialogContent stays unassigned.
            if (message != null) {
                TextView messageTextView = dialogLayout.findViewById(R.id.message);
                messageTextView.setText(message);
                messageTextView.setVisibility(View.VISIBLE);
            } else {
                dialogContent = dialogLayout.findViewById(R.id.content);
                // Cleared first so that any children the layout file declares in the content area
                // are replaced rather than kept beside the custom view.
                dialogContent.removeAllViews();

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // A View passed to setContentView(View) takes precedence over a layout id from
                // setContentView(int).
                if (contentView != null) {
                    dialogContent.addView(contentView, layoutParams);
                } else if (contentViewRes > -1) {
                    layoutInflater.inflate(contentViewRes, dialogContent, true);
                }

                // Removing the padding lets the custom view fill the content area edge to edge in
                // compact mode.
                if (useCompactLayout) dialogContent.setPadding(0, 0, 0, 0);
            }
        }

        public DialogBase create() {
            // Order matters. prepareDialog must come first because every init step searches
            // dialogLayout, and initTitle must follow initLayout because it sets the final title
            // visibility.
            prepareDialog();
            initLayout();
            initLogo();
            initTitle();
            initButtons();
            initContent();

            // The dialog field is replaced on every create(); each button listener keeps the
            // dialog it was created for.
            dialog.setDialogLayout(dialogLayout);

            return dialog;
        }

        public Builder setCancelButton(int stringId, DialogInterface.OnClickListener listener) {
            // getString resolves the id to plain text at once, dropping styling spans; setTitle
            // and setMessage with ids use getText and keep them.
            this.cancelButtonText = context.getString(stringId);
            this.cancelButtonClickListener = listener;
            return this;
        }

        public Builder setContentView(View view) {
            contentView = view;
            return this;
        }

        public Builder setIcon(int resId) {
            iconRes = resId;
            return this;
        }

        public Builder setLogo(int resId) {
            logoRes = resId;
            showLogo = true;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPrimaryButton(int stringId, DialogInterface.OnClickListener onClickListener) {
            this.primaryButtonText = context.getString(stringId);
            this.primaryButtonClickListener = onClickListener;
            return this;
        }

        public Builder setSecondButton(int stringId, DialogInterface.OnClickListener onClickListener) {
            this.secondButtonText = context.getString(stringId);
            this.secondButtonClickListener = onClickListener;
            return this;
        }

        public Builder setTitle(int stringId) {
            this.title = context.getText(stringId);
            return this;
        }

        private void initCancelButton() {
            Button cancel = dialogLayout.findViewById(R.id.cancel_button);
            final DialogBase created = dialog;
            // Null text hides the button. Text without a listener shows the button, but clicks
            // then do nothing.
            if (cancelButtonText != null) {
                cancel.setText(cancelButtonText);
                if (cancelButtonClickListener != null) {
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel reports BUTTON_NEGATIVE, primary BUTTON_POSITIVE and second
                            // BUTTON_NEUTRAL, so a listener shared across buttons can tell them
                            // apart by the int argument.
                            cancelButtonClickListener.onClick(created, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
                cancel.setVisibility(View.VISIBLE);
            } else {
                cancel.setVisibility(View.GONE);
            }
        }

        public Builder setContentView(int res) {
            contentViewRes = res;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setMessage(int stringId) {
            this.message = context.getText(stringId);

            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setCancelButton(String cancelButtonText, DialogInterface.OnClickListener listener) {
            this.cancelButtonText = cancelButtonText;
            this.cancelButtonClickListener = listener;
            return this;
        }

        public Builder setPrimaryButton(String primaryButtonText, DialogInterface.OnClickListener onClickListener) {
            this.primaryButtonText = primaryButtonText;
            this.primaryButtonClickListener = onClickListener;
            return this;
        }

        public Builder setSecondButton(String secondButtonText, DialogInterface.OnClickListener onClickListener) {
            this.secondButtonText = secondButtonText;
            this.secondButtonClickListener = onClickListener;
            return this;
        }

        private int getDialogStyle() {
            // isFloating defaults to true; setFloating(false) must be called before create() to
            // get the non-floating style.
            return isFloating ? R.style.Dialog : R.style.Dialog_NotFloating;
        }

        public View getContentView() {
            return contentView;
        }

        /**
         * Must be called before create(), because it selects both the inflated layout and the
         * default logo.
         */
        public void setDarkmode(boolean darkmode) {
            this.darkmode = darkmode;
        }

        private void initPrimaryButton() {
            Button primaryButton = dialogLayout.findViewById(R.id.primary_button);
            final DialogBase created = dialog;
            if (primaryButtonText != null) {
                primaryButton.setText(primaryButtonText);
                if (primaryButtonClickListener != null) {
                    primaryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            primaryButtonClickListener.onClick(created, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
                primaryButton.setVisibility(View.VISIBLE);
            } else {
                primaryButton.setVisibility(View.GONE);
            }
        }

        private void initSecondButton() {
            Button secondButton = dialogLayout.findViewById(R.id.second_button);
            final DialogBase created = dialog;
            if (secondButtonText != null) {
                secondButton.setText(secondButtonText);
                if (secondButtonClickListener != null) {
                    secondButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            secondButtonClickListener.onClick(created, DialogInterface.BUTTON_NEUTRAL);
                        }
                    });
                }
                secondButton.setVisibility(View.VISIBLE);
            } else {
                secondButton.setVisibility(View.GONE);
            }
        }

        public void setFloating(boolean floating) {
            isFloating = floating;
        }

        /**
         * When false, the title stays hidden whatever title text or icon was set.
         */
        public void setShowingTitle(boolean showingTitle) {
            this.showTitle = showingTitle;
        }

        public void setUseCompactLayout(boolean useCompactLayout) {
            this.useCompactLayout = useCompactLayout;
        }

        /**
         * Shows the logo with the darkmode-matching default icon unless setLogo chose a different
         * one.
         */
        public Builder showLogo() {
            showLogo = true;
            return this;
        }
    }
}
