package com.google.firebase.remoteconfig.internal;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executor;

import app.configstore.ConfigCacheClient;
import app.configstore.ConfigContainer;
import concurrent.DirectExecutor;

/*
 * Stand-in for Firebase Remote Config's fetch handler (part of the Remote Config replacement;
 * see remoteconfig.RemoteConfig). Instead of the Firebase server it reads the JSON object in the
 * file named by the Java system property SOURCE_PROPERTY. g: the fetch metadata; e: the last
 * fetched values; c: the executor fetches run on; i: the minimum fetch interval, in seconds,
 * used when none is stored.
 */
public final class ConfigFetchHandler {
    public static final String SOURCE_PROPERTY = "lorrivel.remoteconfig.file";
    public static final long i = 12 * 60 * 60;

    public final ConfigMetadataClient g;
    public final ConfigCacheClient e = new ConfigCacheClient();
    public final Executor c = DirectExecutor.INSTANCE;

    public ConfigFetchHandler(Context context) {
        this.g = new ConfigMetadataClient(context.getSharedPreferences("remote_config_metadata", Context.MODE_PRIVATE));
    }

    /**
     * Gives the values in cached (the last fetch) while they are younger than
     * minimumIntervalSeconds; otherwise reads the source file, keeps its values as the last
     * fetch and gives them. A missing setting or an unreadable file fails the task.
     */
    public Task<ConfigContainer> fetch(Task<?> cached, long minimumIntervalSeconds) {
        long now = System.currentTimeMillis();
        if (cached.isSuccessful() && cached.getResult() != null) {
            ConfigContainer container = (ConfigContainer) cached.getResult();
            if (now < container.fetchTime + minimumIntervalSeconds * 1000L) {
                return Tasks.forResult(container);
            }
        }
        String path = System.getProperty(SOURCE_PROPERTY);
        if (path == null || path.isEmpty()) {
            g.c();
            return Tasks.forException(new IOException("No remote config source: system property " + SOURCE_PROPERTY + " is not set"));
        }
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            ConfigContainer container = new ConfigContainer(new JSONObject(text), now);
            e.put(container);
            synchronized (g.b) {
                g.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", now).commit();
            }
            return Tasks.forResult(container);
        } catch (IOException | JSONException ex) {
            g.c();
            return Tasks.forException(ex);
        }
    }
}
