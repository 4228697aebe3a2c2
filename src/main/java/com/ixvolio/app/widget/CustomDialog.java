/*
 * Builds a dialog with no title bar whose content is made in code: a vertical layout holding the
 * title, the message and a row of buttons. The Builder only stores values, and create() reads them
 * once. A button appears only when its text is non-null, negative first and then positive, and the
 * buttons share the row's width equally. A button with a listener calls it with the dialog and its
 * BUTTON_ constant and leaves dismissing to that listener; a button without one just dismisses.
 */
package com.ixvolio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirmation dialog with a title, a message and up to two buttons, built with its Builder.
 * A button's listener gets the dialog and DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// requestWindowFeature has to come before setContentView, which happens at the end of
			// create.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			// These padding values are raw pixels, not dp.
			layout.setPadding(30, 30, 30, 30);
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			layout.addView(titleView);
			TextView messageView = new TextView(context);
			messageView.setText(message);
			messageView.setPadding(0, 30, 0, 30);
			layout.addView(messageView);
			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			// Negative is added before positive, so it sits on the left.
			addButton(dialog, buttons, negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			addButton(dialog, buttons, positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			layout.addView(buttons);
			dialog.setContentView(layout);
			return dialog;
		}

		private void addButton(final CustomDialog dialog, LinearLayout buttons, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				return;
			}
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// When a listener is given, the dialog stays open until the listener dismisses
					// it.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			// Zero width with weight 1 splits the row equally: one button fills it, and two each
			// take half.
			buttons.addView(button, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		}
	}
}
