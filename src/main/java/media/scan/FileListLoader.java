/*
 * Builds the entry list for a path under the "Editable:" root. The root itself yields one
 * directory entry per stored album, sorted, or a single placeholder entry when none is stored. A
 * deeper path is resolved to an album by its name, and that album's source folder is listed and
 * filtered by its rules, session records and schedules. The album store is created in the
 * constructor and read on each call.
 */
package media.scan;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import app.db.media.AlbumChildStore;
import app.db.media.AlbumStore;
import app.db.media.ItemChildStore;
import app.db.media.MediaChildStore;
import app.filecache.DocumentLister;
import app.media.FilterRule;
import app.media.PathFilter;
import app.media.Schedule;
import app.media.ScanSource;
import app.media.SessionRecord;
import app.media2.StoragePaths;
import app.recycle.DocumentPath;
import app.recycle.DocumentStorageFile;
import app.recycle.RecycleBin;

import com.lorrivel.R;
import com.google.android.gms.internal.ads.RuleMatcher;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Lists the editable albums, or the files that one album's rules select.
public final class FileListLoader
{
	/**
	 * Placeholder id shown when no album is stored; the localized text is read once, when the
	 * class loads.
	 */
	public static final String editablePrefix = "Editable:" + StoragePaths.getLocalizedString(R.string._new);

	public final AlbumStore database;
	public final Context context;
	public final String rootPath;

	public FileListLoader(Context context, String rootPath)
	{
		this.context = context;
		this.rootPath = rootPath;
		database = new AlbumStore(context);
	}

	// List folders or files.
	public final ArrayList<RecycleBin> listEntries()
	{
		ArrayList<RecycleBin> results = new ArrayList<>();
		// Only the exact root or a path beneath it produces entries; any other path returns the
		// empty list.
		if (rootPath.equals("Editable:"))
		{
			ArrayList<ScanSource> sources = new ArrayList<>();
			for (ContentValues values : (ArrayList<ContentValues>) database.query(null, null, null))
			{
				sources.add(new ScanSource(values));
			}
			// The order comes from ScanSource's natural ordering.
			Collections.sort(sources);
			for (ScanSource source : sources)
			{
				String name = new DocumentPath("Editable:", source.getName()).documentId;
				results.add(RecycleBin.createDirectory(name));
			}
			if (results.isEmpty())
			{
				String documentId = editablePrefix;
				results.add(RecycleBin.createDirectory(documentId));
			}
		}
		else if (rootPath.startsWith("Editable:"))
		{
			try
			{
				results = listFiles(rootPath);
			}
			// Leaves the list empty.
			catch (Exception unexpectedException)
			{

			}
		}
		return results;
	}

	// Lists the files of the album's source folder that pass the album's rules.
	public final ArrayList<RecycleBin> listFiles(final String documentId) throws FileNotFoundException
	{
		String parentDocumentId;
		DocumentStorageFile result;
		ArrayList<RecycleBin> folders;
		PathFilter filter;
		boolean isEmpty;
		final ArrayList<RecycleBin> folderList = new ArrayList<>();
		// If this lookup gives null, the next line throws at source.id, and listEntries turns that
		// into an empty list.
		ScanSource source = database.findByName(new DocumentPath(documentId).getName2());
		final List<FilterRule> localFolders = new MediaChildStore(database.context3, source.id).loadChildren();
		final List<SessionRecord> favoriteFolders = new AlbumChildStore(database.context3, source.id).loadItems();
		final List<Schedule> favoriteFiles = new ItemChildStore(database.context3, source.id).loadChildItems();
		// An album with no source folder id or no name lists nothing and returns the empty list.
		boolean isRoot = TextUtils.isEmpty(source.docIdSrc) || TextUtils.isEmpty(source.name);

		// List the children of the source folder.
		if (!isRoot)
		{
			parentDocumentId = source.docIdSrc;
			result = DocumentLister.queryDocument(context, parentDocumentId);
			filter = new PathFilter(1, ".thumbnails", ".nomedia");
			if (source.docIdSrc.endsWith(":"))
			{
				filter.addContainsRule(":Android");
			}
			// When the album has no rules, no sessions and no schedules, every child of known type
			// is kept unfiltered.
			isEmpty = localFolders.isEmpty() && favoriteFolders.isEmpty() && favoriteFiles.isEmpty();
			folders = result.listChildren(context, source.includeSubdir, filter);
			for (RecycleBin folder2 : folders)
			{
				// Children of unknown type are dropped whether or not the album has rules.
				if (folder2.isUnknownType())
				{
					continue;
				}
				if (!isEmpty)
				{
					boolean include = false;
					// Exclusion wins: an excluded child is dropped before sessions or inclusion
					// are checked.
					if (!RuleMatcher.isExcluded(localFolders, folder2))
					{
						long lastModified = folder2.getEffectiveTime(context);
						// Files changed during one of the recorded sessions are left out.
						boolean inSession = false;
						for (SessionRecord record : favoriteFolders)
						{
							// Session bounds are computed once and cached on the shared record; 0
							// means not yet computed and stays 0 if mergeDateTime yields 0.
							if (record.lastSeenTime == 0L)
							{
								record.lastSeenTime = Schedule.mergeDateTime(record.elapsedTime, record.startTime);
							}
							if (record.lastWrittenTime == 0L)
							{
								record.lastWrittenTime = Schedule.mergeDateTime(record.elapsedTime, record.endTime);
							}
							// For example, with bounds 1000 and 2000, a time of 1500 falls inside
							// and the child is dropped; a time of 0 or an unset bound never
							// matches.
							if (lastModified != 0L && record.lastSeenTime != 0L && record.lastWrittenTime != 0L
									&& lastModified >= record.lastSeenTime && lastModified <= record.lastWrittenTime)
							{
								inSession = true;
								break;
							}
						}
						if (!inSession)
						{
							// Outside every session, a child is kept only if an include rule
							// matches it or its effective time fits one of the schedules.
							include = RuleMatcher.isIncluded(localFolders, folder2)
									|| RuleMatcher.isScheduled(folder2.getEffectiveTime(context), favoriteFiles);
						}
					}
					if (include)
					{
						folderList.add(folder2);
					}
				}
				else
				{
					folderList.add(folder2);
				}
			}
		}
		return folderList;
	}
}
