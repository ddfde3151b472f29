/*
 * Shows an image verification code with an input field and confirm and cancel buttons.
 * Builder.create inflates the layout and stores the views, context, request key and loading flag
 * in static fields. Every instance and the static loadPicRandomCode therefore share the views of
 * the most recently created dialog. An optional starting image comes from setImageUrl. Tapping the
 * image calls loadPicRandomCode, which asks HttpHelper for a new picture using the stored request
 * key. It then shows the result through the image loader and restores the view state with
 * resetLoadingState. isLoading stops repeat taps while a load runs, so create must have run before
 * loadPicRandomCode is called.
 */
package com.ralmenix.lxj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralmenix.lxj.R;
import com.ralmenix.lxj.biz.http.HttpHelper;
import com.ralmenix.lxj.biz.http.response.PicRandomResponse;
import com.ralmenix.lxj.biz.httpkit.HttpHandler;
import com.ralmenix.lxj.biz.httpkit.result.ApiResponse;
import com.ralmenix.lxj.biz.util.log.Logger2;
import com.ralmenix.lxj.ui.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Custom dialog
 *
 */
public class GetGraphicsRandomCodeDialog extends Dialog {

    /**
     * Static, so these are overwritten by each create call.
     */
    private static Button confirmButton, cancelButton;


    private static Context context;
    private static EditText editText;
    private static ProgressBar progressBar;
    private static ImageView imageView;
    /**
     * True from the start of a refresh request until a load callback or a failed response resets
     * it.
     */
    private static boolean isLoading;
    private static String requestKey;
    private static String imageUrl;
    /**
     * Content can use the default constructor, setContentView layout procedures
     *
     * @param context
     * @param theme   The style of the dialog box
     **/
    public GetGraphicsRandomCodeDialog(Context context, int theme) {
        super(context, theme);
        setContext(context);
    }


    /**
     * You can use the default constructor layout to the inside of the contentView addView layout procedures
     *
     * @param context
     **/
    public GetGraphicsRandomCodeDialog(Context context) {
        super(context);
        setContext(context);
    }

    private void setContext(Context ct) {
        context = ct;
    }

    /**
     * Returns the entered code, or null if the input view has not been created
     *
     * @return
     */
    public String getInputText() {
        // Returns null until Builder.create has assigned the shared input field.
        return editText == null ? null : editText.getText().toString();
    }

    /**
     * Starts a request for a new code picture with the shared requestKey. It then clears the
     * input, sets isLoading, and shows the progress bar while hiding the image behind a white
     * placeholder. The response callback undoes this through resetLoadingState.
     */
    public static void loadPicRandomCode() {
        HttpHelper hh = new HttpHelper(context);
        hh.getPicRandomCode(requestKey,new HttpHandler.HttpSuccessCallback(){

            @Override
            public void onHttpSuccess(final ApiResponse apiResult) {
                // A successful response is cast to PicRandomResponse, and its picture URL is
                // loaded into the shared image view.
                if (apiResult.isSuccess()) {
                    PicRandomResponse picRandomResponse = (PicRandomResponse) apiResult;
                    Logger2.logVerbose("GetGraphicsRandomCodeDialog", new Object[]{"获取图形验证码成功！！"});
                    ImageLoaderHelper.with(context).displayImage(imageView, picRandomResponse.picRandomUrl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            // Makes the image view visible again before swapping in the error
                            // picture.
                            resetLoadingState();
                            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.graphics_random_code_error));
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            resetLoadingState();
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else {
                    // A failed response shows the error picture straight away, without calling the
                    // image loader.
                    Logger2.logVerbose("GetGraphicsRandomCodeDialog", new Object[]{"获取图形验证码失败……"});
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.graphics_random_code_error));
                    resetLoadingState();
                }
            }

        });

        editText.setText("");
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_mid_white));
    }

    /**
     * Shared end state for every finished load: the image is shown, the spinner is hidden, and
     * taps are accepted again.
     */
    private static void resetLoadingState(){
        isLoading = false;
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public static class Builder {
        private Context context;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;

        /**
         * Clears the static loading flag and image URL so that a new builder does not carry over
         * the previous dialog's state. The request key is not reset here.
         */
        public Builder(Context context) {
            this.context = context;
            isLoading = false;
            imageUrl = null;
        }

        /**
         * Writes the static key used by every later loadPicRandomCode call, including calls made
         * from older dialogs.
         */
        public void setRequestKey(final String requestKey) {
            GetGraphicsRandomCodeDialog.requestKey = requestKey;
        }

        public void setImageUrl(String picRandomUrl) {
            GetGraphicsRandomCodeDialog.imageUrl = picRandomUrl;
        }

        /**
         * Set the confirm button listener
         *
         * @return
         */
        public Builder setPositiveListener(
                DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the cancel button listener
         *
         * @param listener
         * @return
         */
        public Builder setNegativeListener(
                DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Does nothing until create has assigned the shared input field. After that, it focuses
         * the field and asks the input method to show the keyboard.
         */
        public void showKeyboard(){
            if(editText != null){
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                InputMethodManager inputManager =
                        (InputMethodManager) editText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }

        /**
         * Creates the dialog with the Dialog style, assigns the shared static views, and wires the
         * buttons and the image tap. It loads imageUrl if one was set, then sizes the window to
         * 80% of the display width.
         */
        public GetGraphicsRandomCodeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final GetGraphicsRandomCodeDialog dialog = new GetGraphicsRandomCodeDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_get_graphics_random_code, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            editText = (EditText) layout.findViewById(R.id.editText);
            progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
            imageView = (ImageView) layout.findViewById(R.id.imageView);

            confirmButton = (Button) layout.findViewById(R.id.btn_confirm);
            cancelButton = (Button) layout.findViewById(R.id.btn_cancal);

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty entry only shows a toast. The positive listener is not called, and
                    // the dialog stays open.
                    if(TextUtils.isEmpty(editText.getText().toString())){
                        Toast.makeText(context, "请输入验证码！", Toast.LENGTH_SHORT ).show();
                        return;
                    }
                    // Neither button dismisses the dialog itself; closing is left to the
                    // listeners.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog,
                            DialogInterface.BUTTON_NEGATIVE);
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps while a picture request or load is still in progress.
                    if(isLoading == true){
                        Logger2.logVerbose("GetGraphicsRandomCodeDialog", new Object[]{"downloading！！！can not inject again"});
                        return;
                    }
                    loadPicRandomCode();
                }
            });

            // The initial picture loads only when setImageUrl gave a non-empty URL. Otherwise the
            // image view keeps its layout content until it is tapped.
            if(!TextUtils.isEmpty(imageUrl)) {
                ImageLoaderHelper.with(context).displayImage(imageView, imageUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        resetLoadingState();
                        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.graphics_random_code_error));
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        resetLoadingState();
                        // This first load sets the decoded bitmap on the view explicitly once
                        // loading finishes.
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }

            dialog.setContentView(layout);

            int dialogWidth;
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            dialogWidth = wm.getDefaultDisplay().getWidth();
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // For example, a 1080-pixel-wide display gives a width of 864.
            lp.width = (int)(dialogWidth * 0.8);
            dialogWindow.setAttributes(lp);
            return dialog;
        }
    }
}
