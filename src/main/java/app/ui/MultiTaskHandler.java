/*
 * Serves four unrelated callbacks, with the target cast to whatever type the called method needs.
 * onConfirmed reloads the file explorer behind a FileActions presenter. apply with kind 2 posts a
 * batched log request over HTTP and returns the response; any other kind updates SQLite
 * bookkeeping tables. onComplete completes a wakeful intent, and text stores a trimmed contains
 * value on a filter rule.
 */
package app.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.cct.CctBackend;
import app.editor.Dispatcher;
import app.eventstore.EventStore;
import app.explorer.FileExplorer;
import app.fileactions.FileActions;
import app.logging.Logging;
import app.media.FilterRule;
import app.media2.StringUtils;
import app.messaging.WakeLockHolder;
import com.google.android.datatransport.Encoding;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.datatransport.cct.internal.BatchedLogRequest;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;

public final class MultiTaskHandler implements Dispatcher.DispatchListener, FileActions.ActionCallback, EventStore.Function, OnCompleteListener {

    /**
     * The kind only matters inside apply, where 2 selects the HTTP upload and every other value
     * selects the database update.
     */
    public final int kind;

    public final Object target;

    public MultiTaskHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The confirmed flag is ignored, so the explorer reloads either way.
     */
    @Override
    public final void onConfirmed(boolean confirmed) {
        ((FileExplorer) ((FileActions) this.target).presenter).reload();
    }

    @Override
    public final Object apply(Object input) {
        // Everything inside apply is wrapped so that checked exceptions from networking or
        // encoding leave unchanged through rethrow, even though apply declares none.
        try {
            int kind = this.kind;
            Object target = this.target;
            switch (kind) {
                case 2: {
                    CctBackend backend = (CctBackend) target;
                    CctBackend.HttpRequest request = (CctBackend.HttpRequest) input;
                    backend.getClass();
                    URL url = request.url;
                    String tag = Logging.getTag("CctTransportBackend");
                    if (Log.isLoggable(tag, 4)) {
                        Log.i(tag, String.format("Making request to: %s", url));
                    }

                    HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                    // The connect timeout is fixed at 30 seconds while the read timeout comes from
                    // the backend. Automatic redirects are off so that 301, 302 and 307 responses
                    // can be returned below along with their Location.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.readTimeout);
                    connection.setDoOutput(true);
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                    // The request body is gzip-compressed JSON. The API key header is sent only
                    // when the request carries a key.
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }

                    // Try-with-resources closes the gzip stream, which writes its trailer, before
                    // the response code is read, so the server receives a complete body.
                    try (OutputStream outputStream = connection.getOutputStream();
                         OutputStream stream = new GZIPOutputStream(outputStream)) {
                        DataEncoder encoder = backend.dataEncoder;
                        BatchedLogRequest batch = request.request;
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
                        encoder.encode(batch, writer);
                        writer.flush();
                    } catch (ConnectException | UnknownHostException e) {
                        Logging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new CctBackend.HttpResponse(500, null, 0L);
                    } catch (EncodingException | IOException e) {
                        Logging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new CctBackend.HttpResponse(400, null, 0L);
                    }

                    int responseCode = connection.getResponseCode();
                    Integer statusCode = responseCode;
                    String statusTag = Logging.getTag("CctTransportBackend");
                    if (Log.isLoggable(statusTag, 4)) {
                        Log.i(statusTag, String.format("Status Code: %d", statusCode));
                    }

                    Logging.debug(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
                    Logging.debug(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
                    // Example: a 200 response parses the body for the next-request wait. A 404 or
                    // 503 returns that code with a wait of 0. A 301, 302 or 307 returns the code
                    // together with the Location header as a URL.
                    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                        if (responseCode != 200) {
                            return new CctBackend.HttpResponse(responseCode, null, 0L);
                        }

                        // The response body is unzipped only when the server's Content-Encoding
                        // header says gzip.
                        try (InputStream inputStream = connection.getInputStream();
                             InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                            long waitMillis = LogResponse.fromJson(new BufferedReader(new InputStreamReader(stream))).getNextRequestWaitMillis();
                            return new CctBackend.HttpResponse(responseCode, null, waitMillis);
                        }
                    }

                    String location = connection.getHeaderField("Location");
                    return new CctBackend.HttpResponse(responseCode, new URL(location), 0L);
                }
                default: {
                    // Here the input must be the open SQLiteDatabase. The method empties
                    // log_event_dropped, records the store clock's current time as
                    // last_metrics_upload_ms, and returns null.
                    EventStore store = (EventStore) target;
                    SQLiteDatabase database = (SQLiteDatabase) input;
                    Encoding encoding = EventStore.ENCODING;
                    store.getClass();
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
                    return null;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final void onComplete(Task task) {
        // The task's outcome is not checked, so the wakeful intent is completed whether the task
        // succeeded or failed.
        WakeLockHolder.completeWakefulIntent((Intent) this.target);
    }

    @Override
    public final void text(String text) {
        FilterRule rule = (FilterRule) this.target;
        rule.getClass();
        // Uses the same trimming as the ends-with listener but writes the rule's contains value.
        rule.contains = StringUtils.trimTrailingSpaces(text);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged while
        // the compiler treats it as unchecked. The RuntimeException return type lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }
}
