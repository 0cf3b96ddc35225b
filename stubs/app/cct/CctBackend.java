package app.cct;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.firebase.encoders.DataEncoder;

import java.net.URL;

/*
 * Stand-in for the datatransport CCT backend (CctTransportBackend in transport-backend-cct) under
 * the name the app's R8-merged MultiTaskHandler uses: the real backend keeps its read timeout and
 * JSON encoder in private fields, and its request and response holders are package-private. Only
 * the members that class reads are here.
 */
public final class CctBackend {
    /** Read timeout of a request, in milliseconds. */
    public final int readTimeout;
    /** Writes a log batch as JSON. */
    public final DataEncoder dataEncoder;

    public CctBackend(int readTimeout, DataEncoder dataEncoder) {
        this.readTimeout = readTimeout;
        this.dataEncoder = dataEncoder;
    }

    /** One upload: where to, with which API key, and the batch. */
    public static final class HttpRequest {
        public final URL url;
        public final BatchedLogRequest request;
        public final String apiKey;

        public HttpRequest(URL url, BatchedLogRequest request, String apiKey) {
            this.url = url;
            this.request = request;
            this.apiKey = apiKey;
        }
    }

    /** The server's answer: status, redirect target and the wait before the next upload. */
    public static final class HttpResponse {
        public final int code;
        public final URL redirectUrl;
        public final long nextRequestMillis;

        public HttpResponse(int code, URL redirectUrl, long nextRequestMillis) {
            this.code = code;
            this.redirectUrl = redirectUrl;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
