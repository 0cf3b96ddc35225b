/*
 * Sorts recycle-bin entries into titled, sorted groups for display, by modification date, by
 * extension, by size band or by content type. Each groupBy method first collects files into
 * buckets. It then builds a FileGroup per bucket, whose header is countLabel plus the bucket's
 * summed size, and sorts those groups. Finally it appends them to the caller's list after a
 * single-title section FileGroup, which is added only when some group exists. Entries reporting an
 * unknown type are left out of every grouping. The shared cancelled flag is checked inside the
 * loops; once it is set, grouping stops, but the groups already gathered are still appended.
 */
package app.fileinfo;

import android.annotation.SuppressLint;
import android.provider.ContactsContract;

import com.lorrivel.R;

import app.recycle.RecycleBin;
import app.media2.DateRange;
import app.media2.FileCategories;
import app.media2.MimeUtils;
import app.media2.StoragePaths;
import app.media2.StringUtils;

import app.media.group.FileGroup;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class FileGrouper {
    /**
     * Built once at class load with the default locale, so a later locale change does not alter
     * the date and time style used here.
     */
    @SuppressLint("ConstantLocale")
    public static final DateFormat dateFormat = DateFormat
            .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());

    /**
     * Polled by the groupBy loops; setting it from outside ends the current grouping early with a
     * partial result.
     */
    public boolean cancelled;

    /***********************/
    /*      Date           */
    /***********************/
    public static String formatDateTime(long time) {
        // Produces the medium date and time followed by the localized weekday in parentheses, such
        // as "<date time> (Monday)" for a timestamp falling on a Monday.
        StringBuilder res = new StringBuilder();
        res.append(dateFormat.format(time));
        res.append(" (");

        new Date(time);
        Date tomorrow = new Date(Calendar.getInstance().getTimeInMillis());

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        String result;
        // Calendar reports DAY_OF_WEEK as one of its seven day constants; the final else would
        // leave empty parentheses.
        if (dayOfWeek == Calendar.SUNDAY)
           result = StoragePaths.getLocalizedString(R.string.sunday);
        else if (dayOfWeek == Calendar.MONDAY)
            result = StoragePaths.getLocalizedString(R.string.monday);
        else if (dayOfWeek == Calendar.TUESDAY)
            result = StoragePaths.getLocalizedString(R.string.tuesday);
        else if (dayOfWeek == Calendar.WEDNESDAY)
            result = StoragePaths.getLocalizedString(R.string.wednesday);
        else if (dayOfWeek == Calendar.THURSDAY)
            result = StoragePaths.getLocalizedString(R.string.thursday);
        else if (dayOfWeek == Calendar.FRIDAY)
            result = StoragePaths.getLocalizedString(R.string.friday);
        else if (dayOfWeek == Calendar.SATURDAY)
            result = StoragePaths.getLocalizedString(R.string.saturday);
        else
            result = "";

        res.append(result).append(")");

        return res.toString();
    }

    public final void groupByDate(
            ArrayList<FileGroup> groups,
            ArrayList<RecycleBin> files)
    {
        // Buckets use localized labels for today, this week, this month and this year. The four
        // checks are independent rather than exclusive, so a file that DateRange places in today
        // and also in the week, month and year is added to all four buckets, and the counts
        // overlap.
        ArrayList<FileGroup> dataList = new ArrayList<>();
        final HashMap<String, List<RecycleBin>> hash = new HashMap<>();

        for (RecycleBin file : files) {
            if (file.isUnknownType())
                continue;

            if (cancelled)
                break;

            // DateRange is built from the file's modification time and answers whether it falls in
            // the current day, week, month or year.
            DateRange range = new DateRange(file.getLastModified());

            // 1. Today
            String key = StoragePaths.getLocalizedString(R.string.today);
            if (range.isSameDay()) {
                addToGroup(key, file, hash);
            }

            // 2. This Week
            key = StoragePaths.getLocalizedString(R.string.this_week);
            if (range.isSameWeek()) {
                addToGroup(key, file, hash);
            }

            // 3. This Month
            key = StoragePaths.getLocalizedString(R.string.this_month);
            if (range.isSameMonth()) {
                addToGroup(key, file, hash);
            }

            // 4. This Year
            key = StoragePaths.getLocalizedString(R.string.this_year);
            if (range.isSameYear()) {
                addToGroup(key, file, hash);
            }
        }

// group
        for (Map.Entry<String, List<RecycleBin>> entry : hash.entrySet()) {
            List<RecycleBin> items = entry.getValue();
            // The header reads as the count, the item word and three spaces, then the formatted
            // total size of the bucket.
            String header = countLabel("   ", items.size()) //$NON-NLS-1$
                    + RecycleBin.SizeFormatter.format(RecycleBin.totalSize(items));
            String name = entry.getKey();
            FileGroup g = new FileGroup(name, header, items);
            dataList.add(g);
        }

        // Order comes from FileGroup's natural ordering, because HashMap iteration order is
        // unspecified.
        Collections.sort(dataList);

        // The title row goes in only when at least one bucket exists, so an empty or fully skipped
        // input leaves groups untouched.
        if (!dataList.isEmpty()) {
            FileGroup g = new FileGroup(StoragePaths.getLocalizedString(R.string.date));
            groups.add(g);
        }

        groups.addAll(dataList);
    }

    /*************************/
    /*       Extension       */
    /*************************/
    public final void groupByExtension(
            ArrayList<FileGroup> groups,
            ArrayList<RecycleBin> files)
    {
        ArrayList<FileGroup> dataList = new ArrayList<>();
        final HashMap<String, List<RecycleBin>> hash = new HashMap<>();

// group
        for (RecycleBin file : files) {
            // Contacts are skipped here as well as unknown types; the remaining files are keyed by
            // getExtension2.
            if (file.isUnknownType() || file.isContact())
                continue;

            if (cancelled)
                break;

            String ext = file.getExtension2();
            addToGroup(ext, file, hash);

        }

        for (Map.Entry<String, List<RecycleBin>> entry : hash.entrySet()) {
            List<RecycleBin> items = entry.getValue();
            String header = countLabel("   ", items.size()) //$NON-NLS-1$
                    + RecycleBin.SizeFormatter.format(RecycleBin.totalSize(items));
            // The label comes from the bucket's first file: the major part of its MIME type, plus
            // the last dot-separated piece of its name, or "(octet)" when the name has no dot. If
            // MimeUtils returned image/jpeg for "a.JPG", the label would be "image(.JPG)".
            String fileName = items.get(0).resolveName();
            String name = MimeUtils.getMimeType(fileName);
            String[] ext = fileName.split("\\."); //$NON-NLS-1$
            name = name.split("/")[0] + (fileName.contains(".") ? "(." + ext[ext.length - 1] + ")" : "(octet)"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            FileGroup g = new FileGroup(name, header, items);
            dataList.add(g);
        }

        Collections.sort(dataList);

        if (!dataList.isEmpty()) {
            FileGroup g = new FileGroup(StoragePaths.getLocalizedString(R.string.extension));
            groups.add(g);
        }
        groups.addAll(dataList);
    }

    public final void groupBySize(
            ArrayList<FileGroup> groups,
            ArrayList<RecycleBin> files) {

        ArrayList<FileGroup> dataList = new ArrayList<>();
        // Each band is 10 MiB wide: 10 × 1024 × 1024 = 10485760 bytes.
        double multiple = 10 * 1024 * 1024;

        // Works on a copy, so matched files can be removed without changing the caller's list.
        ArrayList<RecycleBin> pending = new ArrayList<>(files);
        for (RecycleBin file : files) {
            if (file.isUnknownType())
                pending.remove(file);
        }

// find files for each group...
        double min = 0;
        double max = multiple;
        // Each pass takes one band [min, max], collects the pending files inside it and removes
        // them. The loop ends once every pending file has been placed or cancelled is set. The
        // first band is 0 to 10485760 and the second is 10485761 to 20971520.
        while (pending.size() > 0 && !cancelled) {
            RecycleBin fi = RecycleBin.RECYCLE_BIN;
            // Each formatted size is split on a space, so a result shaped like "<number> <unit>"
            // gives "<min number> - <max number> <max unit>"; only the upper bound's unit is kept.
            String groupName = RecycleBin.SizeFormatter.format(min).split(" ")[0] //$NON-NLS-1$
                    + " - " + RecycleBin.SizeFormatter.format(max).split(" ")[0] + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                    + RecycleBin.SizeFormatter.format(max).split(" ")[1]; //$NON-NLS-1$

            ArrayList<RecycleBin> items = new ArrayList<>();
            for (RecycleBin rfi : pending) {
                if (rfi.getSize() >= min && rfi.getSize() <= max)
                    items.add(rfi);
            }

            String header = countLabel("   ", items.size()) //$NON-NLS-1$
                    + RecycleBin.SizeFormatter.format(RecycleBin.totalSize(items));
            // A band with no files produces no group, but the band still advances.
            if (!items.isEmpty())
                dataList.add(new FileGroup(groupName, header, items));

            for (RecycleBin fii : items) {
                pending.remove(fii);
            }

            // Bounds are inclusive, so the next band starts one above the previous max.
            min = max + 1;
            max += multiple;
        }

        if (!dataList.isEmpty()) {
            FileGroup g = new FileGroup(StoragePaths.getLocalizedString(R.string.size));
            groups.add(g);
        }
        groups.addAll(dataList);
    }


    /*******************************/
    /*      type                   */
    /*******************************/
    public final void groupByType(
            ArrayList<FileGroup> groups,
            ArrayList<RecycleBin> files)
    {
        ArrayList<FileGroup> dataList = new ArrayList<>();
        final HashMap<String, List<RecycleBin>> hash = new HashMap<>();

        // group
        for (RecycleBin file : files) {
            if (file.isUnknownType())
                continue;

            if (cancelled)
                break;

            String type;
            // Each file takes the first matching type in this fixed order, so an image that also
            // matches a FileCategories category stays under image. Anything unmatched goes to
            // others.
            if (file.isImage())
                type = "image";
            else if (file.isAudio())
                type = "audio";
            else if (file.isVideo())
                type = "video";
            else if (file.isContact())
                type = ContactsContract.Contacts.CONTENT_TYPE;
            else if (FileCategories.matchesCategory(file, "word"))
                type = "word";
            else if (FileCategories.matchesCategory(file, "excel"))
                type = "excel";
            else if (FileCategories.matchesCategory(file, "powerpoint"))
                type = "powerpoint";
            else if (FileCategories.matchesCategory(file, "document"))
                type = "document";
            else if (FileCategories.matchesCategory(file, "pdf"))
                type = "pdf";
            else
                type = "others";


            addToGroup(type, file, hash);
        }

        for (Map.Entry<String, List<RecycleBin>> entry : hash.entrySet()) {
            List<RecycleBin> items = entry.getValue();
            String header = countLabel("   ", items.size()) //$NON-NLS-1$
                    + RecycleBin.SizeFormatter.format(RecycleBin.totalSize(items));
            String name = entry.getKey();
            String sayName;
            // Keys become display names. Media, contacts, documents and others use localized
            // strings, while word, excel, powerpoint and pdf are only capitalized.
            if (name.equalsIgnoreCase("image"))
                sayName = StoragePaths.getLocalizedString(R.string.images);
            else if (name.equalsIgnoreCase("audio"))
                sayName = StoragePaths.getLocalizedString(R.string.audios);
            else if (name.equalsIgnoreCase("video"))
                sayName = StoragePaths.getLocalizedString(R.string.videos);
            else if (name.equalsIgnoreCase(ContactsContract.Contacts.CONTENT_TYPE))
                sayName = StoragePaths.getLocalizedString(R.string.contacts);
            else if (name.equalsIgnoreCase("word"))
                sayName = StringUtils.capitalizeWords("word");
            else if (name.equalsIgnoreCase("excel"))
                sayName = StringUtils.capitalizeWords("excel");
            else if (name.equalsIgnoreCase("powerpoint"))
                sayName = StringUtils.capitalizeWords("powerpoint");
            else if (name.equalsIgnoreCase("document"))
                sayName = StoragePaths.getLocalizedString(R.string.documents);
            else if (name.equalsIgnoreCase("pdf"))
                sayName = StringUtils.capitalizeWords("pdf");
            else
                sayName = StoragePaths.getLocalizedString(R.string.others);

            FileGroup g = new FileGroup(sayName, header, items);
            dataList.add(g);
        }

        Collections.sort(dataList);

        if (!dataList.isEmpty()) {
            FileGroup g = new FileGroup(StoragePaths.getLocalizedString(R.string.type));
            groups.add(g);
        }
        groups.addAll(dataList);
    }

    /**
     * Fetches or creates the list for key and appends the file. A new list is stored only the
     * first time, so later files with the same key land in that same list.
     */
    public static void addToGroup(String key, RecycleBin fi, HashMap<String, List<RecycleBin>> hash) {
        List<RecycleBin> g;
        if (hash.get(key) == null)
            g = new ArrayList<>();
        else
            g = hash.get(key);
        g.add(fi);
        if (hash.get(key) == null)
            hash.put(key, g);
    }

    /**
     * The prefix is appended after the unit word, so countLabel("   ", 3) gives "3 <items>   ".
     * Only counts above one use the plural string; 0 and 1 use the singular.
     */
    public static String countLabel(String prefix, int count) {
        return count
                + " "
                + StoragePaths.getLocalizedString(count > 1 ? R.string.items : R.string.item) + prefix;
    }
}
