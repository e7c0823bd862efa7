package com.zallalin.OpQ2keyboard.RemoteKeyboard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import fi.iki.elonen.NanoHTTPD;

/**
 * NanoHTTPD serving its requests from a pool of threads instead of a new thread per request.
 */
public abstract class NanoHTTPDPooled extends NanoHTTPD {

	/**
	 * An answer to a request: its status line ("200 OK"), MIME type and text.
	 */
	public static class Response {
		final String status;
		final String mimeType;
		final String text;

		public Response(String status, String mimeType, String text) {
			this.status = status;
			this.mimeType = mimeType;
			this.text = text;
		}
	}

	public NanoHTTPDPooled(int port) {
		super(port);
		// Set in the constructor, so every accepted connection is run by the pool.
		setAsyncRunner(new PooledRunner());
	}

	private static class PooledRunner implements AsyncRunner {
		/**
		 * Reuses idle threads and creates new ones as needed, with no upper limit.
		 */
		private final ExecutorService mPool = Executors.newCachedThreadPool();
		private final List<ClientHandler> mRunning = new ArrayList<>();

		public synchronized void closeAll() {
			// Iterates a copy so removals while handlers close do not break the loop.
			for (ClientHandler handler : new ArrayList<>(mRunning))
				handler.close();
		}

		public synchronized void closed(ClientHandler handler) {
			mRunning.remove(handler);
		}

		public synchronized void exec(ClientHandler handler) {
			// Tracked before it runs, so closeAll also reaches a handler that has not started yet.
			mRunning.add(handler);
			mPool.execute(handler);
		}
	}
}
