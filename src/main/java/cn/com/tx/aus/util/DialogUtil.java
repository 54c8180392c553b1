/*
 * Builds two dialog kinds: a message with one OK button, shown at once, and an untitled spinner
 * with a message, returned unshown.
 */
package cn.com.tx.aus.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUtil {
	/** Shows msg with an OK button. */
	public static Dialog newAlertDialog(Context ctx, String msg) {
		// A null listener leaves the default: pressing the button just dismisses.
		return new AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton("确定", null).show();
	}

	/** A spinner with msg; the caller shows it. */
	public static Dialog newClipLoading(Context ctx, String msg) {
		Dialog d = new Dialog(ctx);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout l = new LinearLayout(ctx);
		l.setGravity(Gravity.CENTER_VERTICAL);
		// Paddings are raw pixels, not scaled by density.
		l.setPadding(40, 40, 40, 40);
		l.addView(new ProgressBar(ctx));
		TextView t = new TextView(ctx);
		t.setText(msg);
		t.setPadding(30, 0, 0, 0);
		l.addView(t);
		d.setContentView(l);
		return d;
	}
}
