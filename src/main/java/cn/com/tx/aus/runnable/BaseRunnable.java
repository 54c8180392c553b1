package cn.com.tx.aus.runnable;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.tx.aus.service.AusResultDo;

/** Base of the server runnables: sends a reply to a handler as a Message with a Bundle. */
public abstract class BaseRunnable implements Runnable {
	/** Puts r under key (plus extra string pairs kv) and sends it to h as what. */
	static void send(Handler h, int what, String key, AusResultDo r, String... kv) {
		Log.d("BaseRunnable", what + " " + key + " error:" + r.isError());
		Bundle b = new Bundle();
		b.putSerializable(key, r);
		for (int i = 0; i + 1 < kv.length; i += 2) {
			b.putString(kv[i], kv[i + 1]);
		}
		Message m = h.obtainMessage(what);
		m.setData(b);
		h.sendMessage(m);
	}
}
