// Stand-in for the ad loader's network library: HTTP GET over HttpURLConnection with timeouts and one retry.
package vendor.component.base.core.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    private final int connectMs, readMs;
    private final boolean retry;
    private final RequestManager requestManager = new RequestManager();

    private HttpClient(Builder b) {
        connectMs = (int) b.connectMs;
        readMs = (int) b.readMs;
        retry = b.retry;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public byte[] get(String url) throws IOException {
        try {
            return fetch(url);
        } catch (IOException e) {
            if (!retry) throw e;
            return fetch(url);
        }
    }

    private byte[] fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(connectMs);
        c.setReadTimeout(readMs);
        try {
            int code = c.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + url);
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            }
        } finally {
            c.disconnect();
        }
    }

    public static class Builder {
        private long connectMs, readMs;
        private boolean retry;

        public Builder connectTimeout(long t, TimeUnit u) {
            connectMs = u.toMillis(t);
            return this;
        }

        public Builder readTimeout(long t, TimeUnit u) {
            readMs = u.toMillis(t);
            return this;
        }

        // HttpURLConnection has no write timeout; a GET sends no body.
        public Builder writeTimeout(long t, TimeUnit u) {
            return this;
        }

        public Builder retryOnFailure(boolean b) {
            retry = b;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
