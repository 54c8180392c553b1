/*
 * Base for the Robolectric UI tests: one AusServer per JVM, started in the first test's setup and
 * reused, plus shared helpers. Before each test the app is pointed back at that server with no
 * user logged in; after each, every screen opened through start is destroyed and the chat socket
 * stopped, so the next test opens a fresh connection. login and Peer talk to the server directly,
 * waitFor drives the main looper while polling, and the rest read or press views.
 */
package cn.com.tx.aus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import aus.server.AusServer;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.HttpUtil;
import cn.com.tx.aus.util.JsonUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The server replacement in this JVM, the app pointed at it, and the steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AusTest {
	protected static AusServer server;

	@Before
	public void startServer() {
		if (server == null) {
			server = new AusServer(0, 0);
			server.start();
		}
		// Reset each time because some tests point SERVER_URL at a closed port.
		F.SERVER_URL = "http://127.0.0.1:" + server.getHttpPort();
		F.user = null;
	}

	/** Screens started by start(): destroyed after each test, so none stays in BaseActivity's registry. */
	private static final List<ActivityController<?>> live = new ArrayList<ActivityController<?>>();

	@After
	public void stopSocket() {
		for (ActivityController<?> a : live) {
			a.destroy();
		}
		live.clear();
		// SocketManager.start ignores calls while a socket exists, so without this the next test
		// would keep the previous user's connection.
		SocketManager.getInstance().stop();
	}

	/** Logs in as the server sees it, without a screen (setup for the jobs that start after login). */
	protected static void login(int uid, String password) {
		// skey is copied into the user because HttpUtil and SocketManager read it from F.user; the
		// socket address is what SocketManager.start connects to.
		UserWrap w = JsonUtil.Json2T(HttpUtil.post("/login", "uid", uid, "password", password).getResut(), UserWrap.class);
		F.user = w.getUser();
		F.user.setSkey(w.getSkey());
		F.SOCKET_IP = w.getIp();
		F.SOCKET_PORT = w.getPort();
	}

	/** Runs the main looper until the condition holds (background work posts back to it). */
	protected static void waitFor(Callable<Boolean> c) throws Exception {
		// Ten second deadline; each pass idles the main looper so work posted from background
		// threads runs before the check.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (c.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup takes the activity from create through resume and makes it visible.
		ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
		live.add(a);
		return a.get();
	}

	protected static <T extends Activity> T start(Class<T> c) {
		return start(c, null);
	}

	protected static Intent next(final Activity a) throws Exception {
		final Intent[] i = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each intent is seen
				// once.
				return (i[0] = shadowOf(a).getNextStartedActivity()) != null;
			}
		});
		return i[0];
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Presses a button of the newest dialog. */
	protected static void press(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		View b = d.findViewById(id);
		b.performClick();
		// Idled so work posted by the click has run when press returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A chat client of the server, as another user's phone would be. */
	protected static class Peer {
		final Socket s;
		final Writer w;
		final BufferedReader r;

		public Peer(int uid, String password) throws Exception {
			// This login also carries F.user's me/skey when a user is set; only the port of the
			// reply is used, with 127.0.0.1.
			UserWrap u = JsonUtil.Json2T(HttpUtil.post("/login", "uid", uid, "password", password).getResut(), UserWrap.class);
			s = new Socket("127.0.0.1", u.getPort());
			// A read then blocks at most ten seconds and throws instead of hanging the test.
			s.setSoTimeout(10000);
			w = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
			r = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			send("{\"uid\":" + uid + ",\"skey\":\"" + u.getSkey() + "\"}");
		}

		public void send(String line) throws Exception {
			w.write(line + "\n");
			w.flush();
		}

		public void say(int to, String content) throws Exception {
			// content goes into the JSON unescaped, so it must hold no quotes or backslashes.
			send("{\"tuid\":" + to + ",\"content\":\"" + content + "\"}");
		}

		public String read() throws Exception {
			return r.readLine();
		}

		public void close() throws Exception {
			s.close();
		}
	}
}
