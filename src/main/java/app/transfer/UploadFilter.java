/*
 * Two untyped fields take a different meaning in each use. Each constructor fills them for one
 * role, and each method casts them to the types it needs. A method therefore works only on an
 * instance built for it and throws ClassCastException otherwise. Roles include a lazily frozen map
 * copy, a MetadataBackendRegistry factory, a forwarder of a name and handler, and filtering files
 * before a cloud upload.
 */
package app.transfer;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.lorrivel.Databases.Util.KeyValueDatabase;
import com.google.android.gms.internal.ads.d31;
import com.google.android.gms.internal.ads.d81;
import com.google.android.gms.internal.ads.ej;
import com.google.android.gms.internal.ads.fj;
import com.google.android.gms.internal.ads.gj;
import com.google.android.gms.internal.ads.ll2;
import com.google.android.gms.internal.ads.nw;
import com.google.android.gms.internal.ads.o02;
import com.google.android.gms.internal.ads.o5_2;
import com.google.android.gms.internal.ads.p5_2;
import com.google.android.gms.internal.ads.qv2;
import com.google.android.gms.internal.ads.su0;
import com.google.android.gms.internal.ads.td0;
import com.google.android.gms.internal.ads.u5_2;
import com.google.android.gms.internal.ads.v5_2;
import com.google.android.gms.internal.ads.vb0;
import com.google.android.gms.internal.ads.wb0;
import com.google.android.gms.internal.ads.x31;
import com.google.android.gms.internal.ads.y5_2;

import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory;
import com.lorrivel.Databases.Util.CloudDatabase;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import app.files.IntentFileNotFoundException;
import app.files2.CloudFileAccess;
import app.media.DocIdRecord;
import app.providers.ProviderFileEntry;
import javax.inject.Provider;
import app.recycle.RecycleBin;
import app.recycle.DocumentPath;
import app.settings.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class UploadFilter  implements Factory, o5_2, fj, o02, su0{
	public Object first;
	public Object second;

    public UploadFilter(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * first gets the mutable map that cachedMap copies; second stays null until that copy is made.
     */
    public UploadFilter() {
        first =  new HashMap();
    }

    public UploadFilter(int i) {
    }

    /**
     * second holds the v5_2 whose map e gets entries in b. first gets a d31 built with 4 and a
     * four-byte array, matching the 4 passed to data.a on each pass.
     */
    public UploadFilter(v5_2 reader) {
        this.second = reader;
        this.first = new d31(4, new byte[4]);
    }


        public UploadFilter(String name, nw handler) {
            this.first =  name;
            this.second =handler;
        }

        /**
         * first must be an fj and second a byte[]. The result wraps the bytes and their length
         * around the gj returned by factory.a().
         */
        @Override
        public final gj a(){
            fj factory =(fj)first;
            byte[] data = (byte[])second;
            int i = vb0.J;
            gj upstream = factory.a();
            ej chunk = new ej(data);
            return new wb0(chunk, data.length, upstream);
        }

        @Override
        public final void c(d81 timing, qv2 sink, final y5_2 idSet){}

    @Override
    public final void b(x31 data) {
        // m() is called twice and both results must pass: the first must be zero and the second
        // must have bit 128 set.
        if (data.m() != 0) {
            return;
        }
        if ((data.m() & 128) == 0) {
            return;
        }
        data.f(6);
        // One pass per four units between b and c; for example, c − b = 12 gives 3 passes, and 14
        // also gives 3 because integer division drops the remainder.
        int count = (data.c - data.b) / 4;
        for (int i = 0; i < count; i++) {
            d31 bits = (d31) first;
            data.a(bits.a,  0, 4);
            bits.c(0);
            int header = ((d31) first).a(16);

            ((d31) first).e(3);
            // A zero header leads to e(13) and adds no key. Otherwise a(13) gives the key, and
            // only a key with no entry yet gets a new p5_2.
            if (header == 0) {
                ((d31) first).e(13);
            } else {
                int key = ((d31) first).a(13);
                    if (((v5_2) second).e.get(key) == null) {
                        v5_2 reader = (v5_2) second;

                        reader.e.put(key, new p5_2(new u5_2(reader, key)));
                        ((v5_2) second).getClass();
                    }
            }
        }
        ((v5_2) second).e.remove(0);
    }
    @Override
        public final void e(Object o) {
            ll2 value = (ll2) o;

        }
 

    @Override
        public final void l(Throwable error) {

        }
    /**
     * Needs an instance from the (String, nw) constructor: first goes to M0 as the name and second
     * as the handler.
     */
    @Override
        public final void f(Object target) {
            ((td0) target).M0((String) first, (nw) second);

        }
    /**
     * Copies first into an unmodifiable map on the first call and returns that same map
     * afterwards, so later changes to first are not seen. synchronized lets only one caller build
     * the copy.
     */
    public final synchronized Map cachedMap() {
        if (second == null) {
            second = Collections.unmodifiableMap(new HashMap((Map) first));
        }

        return (Map) second;
    }

    /**
     * Both fields must be Providers, of the context and of the creation-context factory, and every
     * call builds a new MetadataBackendRegistry from their current values.
     */
    @Override
    public final Object get() {
        return MetadataBackendRegistry_Factory.newInstance((Context) ((Provider) first).get(), ((Provider) second).get());
    }

    /**
     * first must be a Context and second a CloudFileAccess. A disconnected CloudFileAccess throws
     * before anything is read.
     */
    public final void filterUploads(ProviderFileEntry parent, ArrayList<RecycleBin> fileList) throws IntentFileNotFoundException {
        if (!((CloudFileAccess) second).isConnected()) {
            throw new IntentFileNotFoundException();
        }

        Settings settings = new Settings((Context)first);
        boolean reUpload = settings.prefs.getBoolean("_remember_uploaded_files", false);
        // Init the cache
        Context context = (Context) first;
        String destinationPath = ((CloudFileAccess) second).currentPath;
        KeyValueDatabase uploadedFileDatabase = new CloudDatabase.CloudInfoDatabase(context, destinationPath);
        ArrayList<ContentValues> uploadedFileRecords = (ArrayList<ContentValues>) uploadedFileDatabase.query(null, null, null);
        HashMap<String, DocIdRecord> uploadRecords = new HashMap<>();
        // Records are keyed by docId; a later record with the same docId replaces the earlier one.
        for (ContentValues recordValues : uploadedFileRecords) {
            DocIdRecord docIdRecord = new DocIdRecord(recordValues);
            uploadRecords.put(docIdRecord.docId, docIdRecord);
        }

        // Looping over a copy lets fileList shrink during the loop without a
        // ConcurrentModificationException.
        ArrayList<RecycleBin> copyList = new ArrayList<>(fileList);
        for (RecycleBin file : copyList) {
            DocIdRecord docIdRecord = uploadRecords.get(file.getPath());
            // A file is dropped if it is a folder, is empty, or has ".thumbnails" in its path.
            // With the setting on, it is also dropped when a record stored for its path has a
            // non-empty docId. Every file, kept or not, gets sortMode 5 before the sort.
            if ((file.isFolder() || file.getSize() == 0 || file.getPath().contains(".thumbnails"))
                || (reUpload && docIdRecord != null && !TextUtils.isEmpty(docIdRecord.docId))) {
                fileList.remove(file);
            }
            file.sortMode = 5;
        }

        Collections.sort(fileList);

        ArrayList<String> folderUri = new ArrayList<>();
        // For each remaining file, the parent's relative path is joined to the root id of
        // parent.path, and each resulting document id is kept once, in first-seen order.
        for (RecycleBin file : fileList) {
            String parentPath = file.getParentPath();
            String parentFolder = new DocumentPath(parentPath).getRelativePath();
            DocumentPath fromRelativeUri = new DocumentPath(new DocumentPath(parent.path).getRootId(), parentFolder);
            String folderRoot = fromRelativeUri.documentId;
            if (!folderUri.contains(folderRoot)) {
                folderUri.add(folderRoot);
            }
        }

    }
}
