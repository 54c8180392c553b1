/*
 * Keeps one line-framed chat connection for F.user. start connects on a ThreadUtil thread, sends a
 * uid/skey hello ahead of lines queued while no writer existed, then hands each received line to
 * ChatService as a ChatDo until the stream ends or fails. send serializes on the caller's thread
 * and writes on the sender thread. socket, writer and pending are shared by these threads and are
 * only touched under the instance lock.
 */
package cn.com.tx.aus.socket;

import android.util.Log;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.service.ChatService;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 聊天长连接: 每行一条 UTF-8 JSON */
public class SocketManager {
	private static final String TAG = "SocketManager";
	private static final SocketManager instance = new SocketManager();
	/**
	 * Set before connecting and cleared by close; the reader thread compares it with its own
	 * socket to tell whether it is still the current connection.
	 */
	private Socket socket;
	private Writer writer;
	// one writer thread: lines go out in the order send was called
	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	// 连接建立前要发的行
	private final List<String> pending = new ArrayList<String>();

	public static SocketManager getInstance() {
		return instance;
	}

	public synchronized void start() {
		// A repeated start while connecting or connected does nothing; stop must run first.
		if (socket != null) {
			return;
		}
		final Socket s = new Socket();
		socket = s;
		// Built on the calling thread, so F.user must be set before start; LinkedHashMap keeps uid
		// ahead of skey in the JSON.
		final Map<String, Object> hello = new LinkedHashMap<String, Object>();
		hello.put("uid", F.user.getUid());
		hello.put("skey", F.user.getSkey());
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				try {
					s.connect(new InetSocketAddress(F.SOCKET_IP, F.SOCKET_PORT));
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					synchronized (SocketManager.this) {
						if (socket != s) {
							return;
						}
						writer = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
						// Index 0 puts the hello before any lines sent during the connect.
						pending.add(0, JsonUtil.Object2Json(hello));
						List<String> lines = new ArrayList<String>(pending);
						pending.clear();
						for (String line : lines) {
							write(line);
						}
					}
					String line;
					while ((line = in.readLine()) != null) {
						if (line.trim().length() > 0) {
							ChatService.getInstance().receive(JsonUtil.Json2T(line, ChatDo.class));
						}
					}
				} catch (Exception e) {
					Log.d(TAG, "socket end: " + e);
				}
				synchronized (SocketManager.this) {
					// Skips closing when stop or a newer start has already replaced socket, so the
					// newer connection is left alone.
					if (socket == s) {
						close();
					}
				}
			}
		});
	}

	public synchronized void stop() {
		close();
		pending.clear();
	}

	public void send(ChatDo chat) {
		final String line = JsonUtil.Object2Json(chat);
		sender.execute(new Runnable() {
			@Override
			public void run() {
				write(line);
			}
		});
	}

	/**
	 * Locked together with start's flush, so a line is either queued before the copy is taken or
	 * written through the new writer. A failed write is logged and the line dropped.
	 */
	private synchronized void write(String line) {
		if (writer == null) {
			pending.add(line);
			return;
		}
		try {
			writer.write(line + "\n");
			writer.flush();
		} catch (IOException e) {
			Log.d(TAG, "send fail: " + e);
		}
	}

	private void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			Log.d(TAG, "close: " + e);
		}
		socket = null;
		writer = null;
	}
}
