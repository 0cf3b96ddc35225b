package favorites;

import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract;

import app.files2.MediaQuery;
import app.media.ContactRecord;
import app.media.FileEntry;
import app.media.PathFilter;
import app.recycle.DocumentPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The phone's contacts behind "Contacts:". Each contact becomes an entry "Contacts:<contact id>"
 * named after the contact.
 */
public final class ContactsSource {
    /**
     * The entries of the last "Contacts:" listing, by document id.
     */
    public static final HashMap<String, FileEntry> cache = new HashMap<>();

    public final Context context;
    public final String documentId;

    public ContactsSource(Context context, String documentId) {
        this.context = context;
        this.documentId = documentId;
    }

    /**
     * Lists the contacts for the bare "Contacts:" root and refills the cache; any other id has no
     * children. Reading contacts needs the READ_CONTACTS permission.
     */
    public final List<FileEntry> load() {
        ArrayList<FileEntry> entries = new ArrayList<>();
        if (!documentId.equals("Contacts:")) {
            return entries;
        }
        String[] projection = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.CONTACT_LAST_UPDATED_TIMESTAMP};
        cache.clear();
        for (ContentValues values : MediaQuery.runQuery(context, ContactsContract.Contacts.CONTENT_URI, projection, null, null, new PathFilter())) {
            String id = new DocumentPath("Contacts:", values.getAsString(ContactsContract.Contacts._ID)).documentId;
            FileEntry entry = new FileEntry(id, new ContactRecord(values));
            cache.put(id, entry);
            entries.add(entry);
        }
        return entries;
    }
}
