package app.media.group;

import app.recycle.RecycleBin;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the file-info list (MediaDetailAdapter). It is one of three kinds, picked by the
 * constructor: a section heading (only a name, shown in the small name line), an information row
 * (a name and its value in description), or a group of files (a bold title, a header text with
 * count and size in description, and the files, which a tap on the row opens in the explorer).
 */
public final class FileGroup implements Comparable<FileGroup> {
    public final String name;
    public final String title;
    public final String description;
    public final List<RecycleBin> items;

    /**
     * A section heading, such as "Type" or "Date", shown above the groups of that section.
     */
    public FileGroup(String name) {
        this(name, "", null, new ArrayList<>());
    }

    /**
     * An information row: the label ("Size") and its value ("3 items   1.20 Mb").
     */
    public FileGroup(String name, String value) {
        this(name, "", value, new ArrayList<>());
    }

    /**
     * A group of files: its title ("Images"), the header text and the files it holds.
     */
    public FileGroup(String title, String header, List<RecycleBin> items) {
        this("", title, header, items);
    }

    private FileGroup(String name, String title, String description, List<RecycleBin> items) {
        this.name = name == null ? "" : name;
        this.title = title == null ? "" : title;
        this.description = description;
        this.items = items;
    }

    public final String getName() {
        return name;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Groups of one section are ordered by the number of files they hold, smallest first, so the
     * date groups come out as today, this week, this month, this year. Equal counts are ordered by
     * title.
     */
    @Override
    public final int compareTo(FileGroup other) {
        int result = Integer.compare(items.size(), other.items.size());
        return result != 0 ? result : title.compareTo(other.title);
    }
}
