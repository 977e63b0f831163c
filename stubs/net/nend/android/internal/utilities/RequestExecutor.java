package net.nend.android.internal.utilities;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the nend ad SDK, which no registry here serves: fetches a request's URL on a
 * background thread, makes the response from the bytes and hands it back on the main thread.
 */
public class RequestExecutor {
	public interface Request {
		String getRequestUrl();

		Object makeResponse(byte[] data);
	}

	public interface Callback<T> {
		void onComplete(T result, Exception error);
	}

	public static class RequestTask<T> {
		private final Request request;

		public RequestTask(Request request) {
			this.request = request;
		}

		@SuppressWarnings("unchecked")
		T fetch() throws Exception {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = new URL(request.getRequestUrl()).openStream();
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1; ) { out.write(buf, 0, n); }
			} finally {
				in.close();
			}
			return (T) request.makeResponse(out.toByteArray());
		}
	}

	private static final RequestExecutor INSTANCE = new RequestExecutor();

	public static RequestExecutor getInstance() {
		return INSTANCE;
	}

	public <T> void execute(final RequestTask<T> task, final Callback<T> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				T result = null;
				Exception error = null;
				try {
					result = task.fetch();
				} catch (Exception e) {
					error = e;
				}
				final T response = result;
				final Exception failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.onComplete(response, failure);
					}
				});
			}
		}).start();
	}
}
