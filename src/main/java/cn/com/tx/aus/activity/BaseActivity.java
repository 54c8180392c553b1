/*
 * Base for every screen shown here. It registers each live instance under its class, so other code
 * can look a screen up or broadcast a message to all of them. Each screen owns one loading dialog
 * and one confirm dialog, and showing a new one first dismisses the old, so at most one of each is
 * up. Subclasses must call super in onCreate and onDestroy to keep the registry right.
 */
package cn.com.tx.aus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.com.tx.aus.activity.widget.AlertDialog;
import cn.com.tx.aus.util.DialogUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseActivity extends Activity {
	/** Live screens by class: filled in onCreate, emptied in onDestroy. */
	private static final Map<Class<?>, BaseActivity> ACTIVITIES = new ConcurrentHashMap<Class<?>, BaseActivity>();
	/**
	 * Both fields are null whenever no dialog of that kind is showing through this class.
	 */
	private Dialog loadingDialog, dialog;
	protected Dialog loveTreeDialog;

	public abstract void receiveMessage(Object msg);

	/**
	 * Returns null when no screen of that class is live; only the most recently created instance
	 * per class is kept.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getActivity(Class<T> c) {
		return (T) ACTIVITIES.get(c);
	}

	/** Hands msg to every live screen, on the caller's thread. */
	public static void broadcast(Object msg) {
		// Iterates over a snapshot, so screens that register or unregister while messages are
		// delivered don't change this round.
		for (BaseActivity a : new ArrayList<BaseActivity>(ACTIVITIES.values())) {
			a.receiveMessage(msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A second instance of the same class replaces the first entry.
		ACTIVITIES.put(getClass(), this);
	}

	@Override
	protected void onDestroy() {
		// The two-argument remove drops the entry only if it still maps to this instance, so
		// destroying an older, replaced instance leaves the newer one registered.
		ACTIVITIES.remove(getClass(), this);
		super.onDestroy();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showClipLoadingDialog(String text) {
		// Dismissing first means a replaced dialog is never left on screen without a reference.
		dismissLoadingDialog();
		loadingDialog = DialogUtil.newClipLoading(this, text);
		loadingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/** The listener gets the OK button only. */
	public void showConfirmDialog(String title, String msg, String ok, String cancel, View.OnClickListener l) {
		showConfirmDialog(title, msg, ok, cancel, false, l);
	}

	/** both: the listener gets both buttons (ids R.id.ok and R.id.cancle). */
	public void showConfirmDialog(String title, String msg, String ok, String cancel, boolean both, View.OnClickListener l) {
		dismissDialog();
		// Null labels fall back to the default OK and cancel texts; the negative button gets no
		// listener unless both is true.
		dialog = new AlertDialog(this).builder().setTitle(title).setMsg(msg).setPositiveButton(ok == null ? "确定" : ok, l)
				.setNegativeButton(cancel == null ? "取消" : cancel, both ? l : null).show();
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void dismissLoveTreeDialog() {
		if (loveTreeDialog != null && loveTreeDialog.isShowing()) {
			loveTreeDialog.dismiss();
		}
	}
}
