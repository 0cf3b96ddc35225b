package model;

import app.recycle.RecycleBin;

/**
 * One grid cell's item with the labels worked out for it. The labels start null and are filled on
 * the first bind that shows them.
 */
public final class ItemModel {
    public final RecycleBin item;
    public String name;
    public String dateText;

    public ItemModel(RecycleBin item) {
        this.item = item;
    }

    /**
     * Turns every run of white space, line breaks included, into one space and trims the ends, so
     * a name fits the cell's lines. For example "My\n  song " gives "My song".
     */
    public static String cleanName(String name) {
        return name.replaceAll("\\s+", " ").trim();
    }
}
