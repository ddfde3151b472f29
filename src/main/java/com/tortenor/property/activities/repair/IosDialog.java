/*
 * Android dialog subclass with a fluent Builder. Each Builder setter stores a title, message,
 * content view or button text with its click listener, and returns the same Builder so calls can
 * be chained. The int overloads resolve a string resource through the Builder's context. create()
 * then constructs an IosDialog from that context with the R.style.style_ios theme.
 */
package com.tortenor.property.activities.repair;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.afngbd.ryuhgrty.R;

/**
 * Dialog using the iOS style theme.
 */
public class IosDialog extends Dialog {

	/**
	 * Uses the platform's default dialog theme.
	 */
	public IosDialog(Context context) {
		super(context);
	}

	/**
	 * theme is a style resource id; create() passes R.style.style_ios here.
	 */
	public IosDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Builder state is plain fields with no validation. The context must be non-null, because the
	 * int overloads and create() all call into it.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String neutral_btnText;
		private String confirm_btnText;
		private String cancel_btnText;
		private DialogInterface.OnClickListener confirm_btnClickListener;
		private DialogInterface.OnClickListener cancel_btnClickListener;
		private DialogInterface.OnClickListener neutral_btnClickListener;
		private View contentView;

		/**
		 * The context is kept for the whole Builder lifetime, both for resource lookups and for
		 * constructing the dialog.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			// getText returns a CharSequence. A styled resource is not a String, so it is
			// converted with toString.
			this.message = context.getText(message).toString();
			return this;
		}

		/**
		 * The resource text is resolved at call time, so the stored title is a fixed String from
		 * then on.
		 */
		public Builder setTitle(int title) {
			this.title = context.getText(title).toString();
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Stores the view reference as given.
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 *
		 * @param confirm_btnText
		 * @param listener
		 *            The listener for confirm button
		 * @return Builder
		 */
		public Builder setConfirmButton(int confirm_btnText,
										DialogInterface.OnClickListener listener) {
			// Each button setter replaces both the text and the listener together, so a repeated
			// call for the same button keeps only the last pair.
			this.confirm_btnText = context.getText(confirm_btnText).toString();
			this.confirm_btnClickListener = listener;
			return this;
		}

		public Builder setConfirmButton(String confirm_btnText,
										DialogInterface.OnClickListener listener) {
			this.confirm_btnText = confirm_btnText;
			this.confirm_btnClickListener = listener;
			return this;
		}

		/**
		 *
		 * @param cancel_btnText
		 * @param listener
		 *            The listener for cancel button
		 * @return Builder
		 */
		public Builder setCancelButton(int cancel_btnText,
									   DialogInterface.OnClickListener listener) {
			this.cancel_btnText = context.getText(cancel_btnText).toString();
			this.cancel_btnClickListener = listener;
			return this;
		}

		public Builder setCancelButton(String cancel_btnText,
									   DialogInterface.OnClickListener listener) {
			this.cancel_btnText = cancel_btnText;
			this.cancel_btnClickListener = listener;
			return this;
		}

		/**
		 *
		 * @param text
		 * @param listener
		 *            The listener for neutral button
		 * @return Builder
		 */
		public Builder setNeutralButton(int text,
										DialogInterface.OnClickListener listener) {
			// Same pattern as the confirm and cancel setters, stored in the neutral fields.
			this.neutral_btnText = context.getText(text).toString();
			this.neutral_btnClickListener = listener;
			return this;
		}

		public Builder setNeutralButton(String text,
										DialogInterface.OnClickListener listener) {
			this.neutral_btnText = text;
			this.neutral_btnClickListener = listener;
			return this;
		}

		/**
		 * Each call constructs a new IosDialog instance with the style_ios theme.
		 */
		public IosDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			IosDialog dialog = new IosDialog(context, R.style.style_ios);
			return dialog;
		}
	}

}
