/*
 * Wraps a Dialog inflated from dialog_confirm in a chainable builder. builder() creates the dialog
 * and finds its views. The setters fill the title, message and buttons, and show() displays it.
 * Every button click runs the given listener and then dismisses the dialog.
 */
package cn.com.tx.aus.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.com.yyqy.aus.R;

/** A dialog with an optional title, a message and up to two buttons (ids ok / cancle); each button runs its listener, then closes it. */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView title, msg;
	private Button ok, cancle;

	public AlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Must be called before any setter or show, since they use the views found here.
	 */
	public AlertDialog builder() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_confirm);
		title = (TextView) dialog.findViewById(R.id.dialog_title);
		msg = (TextView) dialog.findViewById(R.id.dialog_msg);
		ok = (Button) dialog.findViewById(R.id.ok);
		cancle = (Button) dialog.findViewById(R.id.cancle);
		return this;
	}

	public AlertDialog setTitle(String text) {
		title.setText(text);
		// A null title hides the title view, so only the message is shown.
		title.setVisibility(text == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String text) {
		msg.setText(text);
		return this;
	}

	public AlertDialog setMsgCenter() {
		msg.setGravity(Gravity.CENTER);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return button(ok, text, listener);
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return button(cancle, text, listener);
	}

	/**
	 * Setting a button makes it visible, so buttons not set keep whatever visibility the layout
	 * gives them.
	 */
	private AlertDialog button(Button b, String text, final View.OnClickListener listener) {
		b.setText(text);
		b.setVisibility(View.VISIBLE);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// Dismisses after the listener, even when the listener is null.
				dialog.dismiss();
			}
		});
		return this;
	}

	public Dialog show() {
		// With neither button visible, a "确定" button with no listener is added so the dialog has a
		// button that closes it.
		if (ok.getVisibility() != View.VISIBLE && cancle.getVisibility() != View.VISIBLE) {
			setPositiveButton("确定", null);
		}
		dialog.show();
		return dialog;
	}
}
