package com.tortenor.property.activities.repairservice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.afngbd.ryuhgrty.R;

/**
 * 自定义弹出对话框类
 */
public class HouseDialog extends Dialog {

	public HouseDialog(Context context) {
		super(context);
	}

	/**
	 * theme is a style resource id; create() passes R.style.style_ios.
	 */
	public HouseDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;

		private String title;
		private String message;

		private String confirm_btnText;
		private String cancel_btnText;
		private String neutral_btnText;

		private View contentView;

		/**
		 * Listeners may be left null when a button is given no action.
		 */
		private DialogInterface.OnClickListener confirm_btnClickListener;
		private DialogInterface.OnClickListener cancel_btnClickListener;
		private DialogInterface.OnClickListener neutral_btnClickListener;

		/**
		 * Resource text is looked up through this context, and the dialog is built on it. It must
		 * be able to host a window, such as an Activity.
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// getText returns a CharSequence. A styled resource is not a String, so it is
			// converted with toString.
			this.message = context.getText(message).toString();
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = context.getText(title).toString();
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog.
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int confirm_btnText,
				DialogInterface.OnClickListener listener) {
			this.confirm_btnText = context.getText(confirm_btnText).toString();
			this.confirm_btnClickListener = listener;
			return this;
		}

		/**
		 * Calling this again replaces both the text and the listener. Only the last positive
		 * button set is kept.
		 */
		public Builder setPositiveButton(String confirm_btnText,
				DialogInterface.OnClickListener listener) {
			this.confirm_btnText = confirm_btnText;
			this.confirm_btnClickListener = listener;
			return this;
		}

		/**
		 * Same rules as the positive button: the last call wins.
		 */
		public Builder setNegativeButton(int cancel_btnText,
				DialogInterface.OnClickListener listener) {
			this.cancel_btnText = context.getText(cancel_btnText).toString();
			this.cancel_btnClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String cancel_btnText,
				DialogInterface.OnClickListener listener) {
			this.cancel_btnText = cancel_btnText;
			this.cancel_btnClickListener = listener;
			return this;
		}

		/**
		 * Same rules as the positive button: the last call wins.
		 */
		public Builder setNeutralButton(int neutral_btnText,
				DialogInterface.OnClickListener listener) {
			this.neutral_btnText = context.getText(neutral_btnText).toString();
			this.neutral_btnClickListener = listener;
			return this;
		}

		public Builder setNeutralButton(String neutral_btnText,
				DialogInterface.OnClickListener listener) {
			this.neutral_btnText = neutral_btnText;
			this.neutral_btnClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public HouseDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final HouseDialog dialog = new HouseDialog(context,
					R.style.style_ios);

			// The dialog is returned without being shown; the caller must call show().
			return dialog;
		}
	}
}
