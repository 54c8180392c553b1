package cn.com.tx.aus.activity.widget.dialog;

import android.content.Context;

import cn.com.tx.aus.activity.widget.AlertDialog;

/** The "become VIP" prompt: an AlertDialog with its own title. */
public class VipDialog extends AlertDialog {
	public VipDialog(Context context) {
		super(context);
	}

	@Override
	public VipDialog builder() {
		super.builder();
		setTitle("开通VIP");
		return this;
	}
}
