/*
 * Handles several unrelated jobs chosen by the constructor, with the two Object fields holding
 * different types for each. The no-argument constructor sets up a Base64 encoder whose output
 * collects in an in-memory buffer, and toString finishes the encoding and returns the text. The
 * s41/j40 constructor feeds a_6, which returns a w02 built from the controller with a timeout read
 * from the flags. The three-argument constructor, with a String key in buffer and a Context in
 * stream, feeds listAlbums. Only toString reads kind.
 */
package app.hash;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Base64OutputStream;

import app.media.FileEntry;
import app.player.CloudSourceLoader;
import app.recycle.RecycleBin;

import com.google.android.gms.internal.ads.a02;
import com.google.android.gms.internal.ads.eq;
import com.google.android.gms.internal.ads.g51;
import com.google.android.gms.internal.ads.hg0;
import com.google.android.gms.internal.ads.j40;
import com.google.android.gms.internal.ads.j90;
import com.google.android.gms.internal.ads.ll2;
import com.google.android.gms.internal.ads.nq;
import com.google.android.gms.internal.ads.s41;
import com.google.android.gms.internal.ads.su0;
import com.google.android.gms.internal.ads.t42;
import com.google.android.gms.internal.ads.u90;
import com.google.android.gms.internal.ads.w02;

import adclient.SettingsHolder;

import adsutil.TaskRunnable;

import media.scan.FileListLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import results.ResultHolder;

public final class HashManager implements a02, su0 {
    public final int kind;
    public Object buffer, stream;

    public HashManager() {
        this.kind = 2;
        this.buffer = new ByteArrayOutputStream(4096);
        // Bytes written to stream come out Base64-encoded in buffer, and toString reads them from
        // there.
        this.stream = new Base64OutputStream((ByteArrayOutputStream) this.buffer, 10);
    }

    public HashManager(hg0 tAmplitude) {
        this.kind = 3;
        this.buffer = tAmplitude;
    }

    public HashManager(s41 webView, j40 clientSuccess) {
        this.kind = 4;
        this.buffer = webView;
        this.stream = clientSuccess;
    }

    public HashManager(ResultHolder result, AlertDialog albumList) {
        this.kind = 1;
        this.stream = result;
        this.buffer = albumList;
    }

    public HashManager(int i, Object obj, String str) {
        this.kind = i;
        this.stream = obj;
        this.buffer = str;
    }

    @Override
    public final w02 a_6() {
        s41 webView = (s41) this.buffer;
        j40 clientSuccess = (j40) this.stream;
        g51 controller = webView.c;
        eq flag = nq.M8;
        // The flag's Long value is used below as the timeout, in milliseconds.
        long longValue = ((Long) SettingsHolder.instance.flags.get(flag)).longValue();
        w02 future;
        // The lock on controller makes checking and setting its b field a single step. Only a
        // caller that finds b false stores clientSuccess in h, calls b() and attaches the
        // TaskRunnable. Later callers only get a future with the same timeout.
        synchronized (controller) {
            if (controller.b) {
                future = t42.G(controller.a, longValue, TimeUnit.MILLISECONDS, controller.g);
            } else {
                controller.b = true;
                controller.h = clientSuccess;
                controller.b();
                future = t42.G(controller.a, longValue, TimeUnit.MILLISECONDS, controller.g);
                future.c(new TaskRunnable(3, controller), u90.f);
            }
        }
        return future;
    }

    @Override
    public final void e(Object obj) {
        ll2 value = (ll2) obj;
    }

    public final List listAlbums() {
        ArrayList<Object> list = new ArrayList<>();
        // A key that does not start with "Albums:" gets an empty list.
        if (((String) this.buffer).startsWith("Albums:")) {
            if (((String) this.buffer).equals("Albums:")) {
                // Favorites, Lists and Contacts all get parentName "Favorites:Favorites", and so
                // does Clouds when it is added. The four Files entries keep whatever
                // createDirectory set.
                FileEntry createDirectory = RecycleBin.createDirectory("Favorites:Favorites");
                createDirectory.parentName = "Favorites:Favorites";
                list.add(createDirectory);
                FileEntry createDirectory2 = RecycleBin.createDirectory("Lists:");
                createDirectory2.parentName = "Favorites:Favorites";
                list.add(createDirectory2);
                FileEntry createDirectory3 = RecycleBin.createDirectory("Contacts:");
                createDirectory3.parentName = "Favorites:Favorites";
                list.add(createDirectory3);
                // Clouds is added only when the loader finds at least one cloud track, so the
                // "Albums:" list has seven or eight fixed entries.
                if (new CloudSourceLoader((Context) this.stream, "Clouds:").loadCloudTracks().size() > 0) {
                    FileEntry createDirectory4 = RecycleBin.createDirectory("Clouds:");
                    createDirectory4.parentName = "Favorites:Favorites";
                    list.add(createDirectory4);
                }
                list.add(RecycleBin.createDirectory("Files:Audios"));
                list.add(RecycleBin.createDirectory("Files:Images"));
                list.add(RecycleBin.createDirectory("Files:Documents"));
                list.add(RecycleBin.createDirectory("Files:Videos"));
            }
            if (((String) this.buffer).equals("Albums:Basic")) {
                list.add(RecycleBin.createDirectory("Favorites:"));
                list.add(RecycleBin.createDirectory("Files:Music"));
                list.add(RecycleBin.createDirectory("Files:Images"));
            }
            // This line runs for every "Albums:" key. For example, "Albums:Other" returns only the
            // "Editable:" entries, while "Albums:Basic" returns its three fixed entries followed
            // by them.
            list.addAll(new FileListLoader((Context) this.stream, "Editable:").listEntries());
        }
        return list;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            // kind 2: closes the Base64 stream and returns the encoded text
            case 2:
                // Closing the Base64 stream writes its final encoded bytes into buffer, so it must
                // happen before buffer is read.
                try {
                    ((Base64OutputStream) this.stream).close();
                } catch (IOException e) {
                    j90.e("HashManager: Unable to convert to Base64.", e);
                }
                try {
                    ((ByteArrayOutputStream) this.buffer).close();
                    // A ByteArrayOutputStream stays readable after close, and Base64 text is plain
                    // ASCII, so the default charset does not alter it.
                    return ((ByteArrayOutputStream) this.buffer).toString();
                } catch (IOException e2) {
                    j90.e("HashManager: Unable to convert to Base64.", e2);
                    return "";
                } finally {
                    // Both fields are cleared on every path, so with kind 2 toString can return
                    // the encoded text only once per instance.
                    this.buffer = null;
                    this.stream = null;
                }
            default: return super.toString();
        }
    }
}
