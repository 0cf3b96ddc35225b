/*
 * Lists a folder's entries into a caller's list and sorts them, narrowing them when a session
 * state exists. With no state, the folder is listed as it is. With a state, each entry must pass a
 * date window, media rules and a schedule. In position 5, entries survive only if another entry of
 * the same size passes a content check, and repeated hashes are also copied into a second list.
 * Both lists then go through sortFiles, which rebuilds each one from a re-sorted group followed by
 * an appended group. The lister's cancelled flag can end the listing and the duplicate scan early.
 */
package app.explorer;

import android.app.Activity;
import android.content.Context;

import app.duplicates.DuplicateChecker;
import app.filecache.DocumentLister;
import app.dialog3.BlobReader;
import app.grid.ColumnSettingsImpl;
import app.media.PathFilter;
import app.media.RowState;
import app.media2.DateRange;
import app.providers.FileEntry;
import app.providers.ProviderFileEntry;
import app.recycle.RecycleBin;
import app.session.SessionHelper;
import app.sorting.NumberUtils;

import com.google.android.gms.internal.ads.RuleMatcher;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FileListLoader {
    public final ProviderFileEntry folderState;
    public final DocumentLister loader;
    public final Context context;
    /**
     * Built from the same three constructor arguments; whether its state is null decides which
     * branch loadFiles takes.
     */
    public final SessionHelper sessionHelper;

    public FileListLoader(Activity context, DocumentLister documentLister, ProviderFileEntry providerFileEntry) {
        super();
        this.context = context;
        this.loader = documentLister;
        this.folderState = providerFileEntry;
        this.sessionHelper = new SessionHelper(context, documentLister, providerFileEntry);
    }

    /**
     * Fills recycleBins only when it arrives empty; a non-empty list is just sorted again.
     * recycleBins2 gets entries only in position 5, yet it is sorted on every call.
     */
    public final void loadFiles(ArrayList<RecycleBin> recycleBins, ArrayList<RecycleBin> recycleBins2) throws FileNotFoundException {
        if(recycleBins.isEmpty()) {
            // True when no session state exists, which selects the plain listing branch. The flag
            // is later reused for each date-window result and is assigned before every read.
            boolean isSessionInitiated = this.sessionHelper.state == null;
            if(!isSessionInitiated) {
                SessionHelper sessionHelper = this.sessionHelper;
                Context context = sessionHelper.context;
                DocumentLister loader = sessionHelper.lister;
                ProviderFileEntry folder = sessionHelper.folder;
                RowState state = sessionHelper.state;
                PathFilter filter = new PathFilter(1, new String[]{".thumbnails", ".nomedia", ".android_secure", ".profig.os"});
                // Adds a ':Android' rule except inside Android/media: 'primary:Android/media/app'
                // gets no rule, while 'primary:Download' gets it.
                if(!folder.path.contains(":" + "Android" + "/media")) {
                    filter.addContainsRule(":Android");
                }
                if(state.position == 5) {
                    filter.addContainsRule("CloudCache");
                    filter.addContainsRule(".RecycleBin");
                }
                FileEntry documentFile2 = new FileEntry(folder.path, filter, folder.isWritable());
                ArrayList<RecycleBin> filteredFiles = new ArrayList<RecycleBin>();
                loader.init(context, documentFile2);
                // The loop stops at the first entry seen after the lister is cancelled and keeps
                // what it collected so far. Unknown-type entries are never kept.
                for(RecycleBin shortcut : (ArrayList<RecycleBin>) loader.listFiles(new BlobReader())) {
                    if(loader.cancelled) {
                        break;
                    }
                    if(shortcut.isUnknownType()) {
                        continue;
                    }
                    // Position 5 keeps every entry here and leaves the narrowing to the duplicate
                    // scan below.
                    boolean selected = state.position == 5;
                    if(!selected) {
                        selection:
                        {
                            boolean position2 = state.position == 1;
                            boolean position = state.position == 2;
                            boolean position3 = state.position == 3;
                            boolean position4 = state.position == 4;
                            // Positions 1 to 4 try a date window first; any other position, such
                            // as 0, goes straight to the rule checks with selected false.
                            selected = position2 || position || position3 || position4;
                            if(selected) {
                                // Creation time is used when state.selected is set and the time is
                                // non-zero. A zero creation time falls through to the
                                // state.checked test and the modified time. With neither flag set,
                                // no date window applies.
                                if(state.selected && shortcut.getCreationTime(context) != 0) {
                                    long creationTime = shortcut.getCreationTime(context);
                                    DateRange range1 = new DateRange(creationTime);
                                    // Positions 1, 2, 3 and 4 test for the same day, week, month
                                    // and year.
                                    if(state.position == 1) {
                                        isSessionInitiated = range1.isSameDay();
                                    }
                                    else if(state.position == 2) {
                                        isSessionInitiated = range1.isSameWeek();
                                    }
                                    else if(state.position == 3) {
                                        isSessionInitiated = range1.isSameMonth();
                                    }
                                    else if(state.position == 4) {
                                        isSessionInitiated = range1.isSameYear();
                                    }

                                    // A match keeps the entry and skips the rule checks; a miss
                                    // falls through to them.
                                    if(isSessionInitiated) {
                                        selected = true;
                                        break selection;
                                    }
                                }
                                else if(state.checked) {
                                    long lastModified = shortcut.getLastModified();
                                    DateRange range2 = new DateRange(lastModified);
                                    if(state.position == 1) {
                                        isSessionInitiated = range2.isSameDay();
                                    }
                                    else if(state.position == 2) {
                                        isSessionInitiated = range2.isSameWeek();
                                    }
                                    else if(state.position == 3) {
                                        isSessionInitiated = range2.isSameMonth();
                                    }
                                    else if(state.position == 4) {
                                        isSessionInitiated = range2.isSameYear();
                                    }
                                    if(isSessionInitiated) {
                                        selected = true;
                                        break selection;
                                    }

                                }
                            }

                            // Together with the next two lines, the result is that the RuleMatcher checks
                            // run unless the alarm time is unset and media is empty, in which case
                            // the entry is dropped.
                            boolean filterEnabled = !state.alarm.isTimeUnset() && (!state.alarm.isTimeUnset() || !state.alarm.isUnscheduled()) ? false : true;
                            boolean mediaEmpty = state.media.isEmpty();
                            filterEnabled = !(filterEnabled && mediaEmpty);
                            if(filterEnabled) {
                                // An exclusion match drops the entry. No inclusion match
                                // sends it to the schedule check, which decides with the same time choice as above.
                                // Any other outcome keeps the entry.
                                if(RuleMatcher.isExcluded(Collections.singletonList(state.media), shortcut)) {
                                    selected = false;
                                    break selection;
                                }
                                else if(!RuleMatcher.isIncluded(Collections.singletonList(state.media), shortcut)) {
                                    if(state.selected && shortcut.getCreationTime(context) != 0) {
                                        long creationTime = shortcut.getCreationTime(context);
                                        selected = RuleMatcher.isScheduled(creationTime, Collections.singletonList(state.alarm));
                                        break selection;
                                    }
                                    else if(!state.checked) {
                                        selected = false;
                                        break selection;
                                    }
                                    else {
                                        long lastModified = shortcut.getLastModified();
                                        selected = RuleMatcher.isScheduled(lastModified, Collections.singletonList(state.alarm));
                                        break selection;
                                    }
                                }

                                // Reached when an inclusion rule matches and no exclusion rule
                                // does.
                                selected = true;
                            }
                            else {
                                selected = false;
                            }
                        }
                    }
                    if(selected) {
                        filteredFiles.add(shortcut);
                    }
                }

                // recycleBins was empty on entry, so it now holds exactly the kept entries.
                recycleBins.addAll(filteredFiles);

                if(state.position == 5) {

                    // The inner scan below stops at the first smaller size, so it depends on this
                    // ordering placing equal sizes together after all larger ones.
                    folder.sortIndex = -3;
                    NumberUtils.applyOrder(folder.sortIndex, recycleBins);

                    // Keep only entries that have a matching entry of the same size.
                    for(RecycleBin item : new ArrayList<RecycleBin>(recycleBins)) {
                        if(loader.cancelled) {
                            break;
                        }

                        boolean duplicateFound = false;
                        for(RecycleBin other : recycleBins) {
                            if(other.getSize() < item.getSize()) {
                                break;
                            } else if(other.getSize() == item.getSize()) {
                                // Parents (getExtension) must match unless state.hidden is set. The same path
                                // is the item itself and never counts. The content check runs only
                                // after both cheaper tests pass.
                                if(
                                        (state.hidden
                                                || other.getExtension().equals(item.getExtension()))
                                                && !other.getPath().equals(item.getPath())
                                                && DuplicateChecker.isDuplicate(context, other, item)) {
                                    duplicateFound = true;
                                    break;
                                }
                            }
                        }
                        if(!duplicateFound) {
                            recycleBins.remove(item);
                        }
                    }

                    // Entries whose hash was already seen go to the second list.
                    Map<String, RecycleBin> existingFiles = new HashMap<String, RecycleBin>();
                    for(RecycleBin fileEntry : recycleBins) {
                        // Prefers the stored sha256, then the stored md5, and only then computes
                        // SHA-256 through the context. HashMap also accepts a null key, so entries
                        // whose hash comes out null are grouped together.
                        String hashValue = fileEntry.sha256;
                        if(hashValue == null) {
                            hashValue = fileEntry.md5;
                            if(hashValue == null) {
                                hashValue = fileEntry.getSha256(context);
                            }
                        }

                        // For example, three entries sharing one hash leave the first only in
                        // recycleBins and add the second and third to recycleBins2; all three stay
                        // in recycleBins.
                        if(existingFiles.containsKey(hashValue)) recycleBins2.add(fileEntry);

                        // Replacing the mapped entry does no harm, because only the key's presence
                        // is read.
                        existingFiles.put(hashValue, fileEntry);
                    }
                }
            }
            else {
                // With no session state, the loader's own folder is listed without the filter and
                // selection built above.
                DocumentLister listerState = this.loader;
                ProviderFileEntry fileInfo = this.folderState;
                listerState.init(this.context, fileInfo);
                ArrayList<RecycleBin> loadedFiles = listerState.listFiles(new BlobReader());
                recycleBins.addAll(loadedFiles);
            }
        }

        // Index 0 is replaced by 1 before either sort, so sortFiles never receives mode 0 from
        // here.
        if(this.folderState.sortIndex == 0) {
            this.folderState.sortIndex = 1;
        }

        this.sortFiles(this.folderState.sortIndex, recycleBins);

        if(this.folderState.sortIndex == 0) {
            this.folderState.sortIndex = 1;
        }

        // recycleBins2 is sorted with the same index even when this call added nothing to it.
        this.sortFiles(this.folderState.sortIndex, recycleBins2);
    }


    public final void sortFiles(int mode, ArrayList<RecycleBin> files) {
        for(RecycleBin file : files) {
            file.sortMode = mode;
        }

        // Collections.sort requires RecycleBin to be Comparable; the order this sort produces
        // drives both passes below.
        Collections.sort(files);


        // Hidden entries are left out of both passes unless the _show_hidden_files preference is
        // true; it defaults to false.
        boolean showHidden = new ColumnSettingsImpl(this.context)
                .self.getBoolean("_show_hidden_files", false);

        // Copying before the clear lets both passes read the sorted order while files is rebuilt.
        ArrayList<RecycleBin> sorted = new ArrayList<>(files);
        files.clear();

        for(RecycleBin recycleBin : sorted) {
            if(recycleBin.isNonMedia()) {
                continue;
            }

            if(!showHidden && recycleBin.isHidden()) {
                continue;
            }

            // Modes other than -1, -5, 1 and 5 are reset to sort mode 1 before the second sort.
            // For example, -3 and 2 become 1, while 5 and 0 stay as given.
            if(mode < 0
                    && mode != -1
                    && mode != -5) {
                recycleBin.sortMode = 1;
            }


            if(mode > 0
                    && mode != 1
                    && mode != 5) {
                recycleBin.sortMode = 1;
            }
            files.add(recycleBin);
        }
        // Only the first-pass group is sorted again; entries appended below keep the first sort's
        // order and come after this group.
        Collections.sort(files);
        // The second pass appends each entry of the sorted copy that is not of unknown type and
        // passes the hidden check.
        for(RecycleBin recycleBin : sorted) {
            if(recycleBin.isUnknownType()) {
                continue;
            }

            if(!showHidden && recycleBin.isHidden()) {
                continue;
            }

            files.add(recycleBin);
        }
    }

}
