package app.shortcut.model;

/**
 * One line of a details text. Lines sort by priority (lower first), then by key, so lines of the
 * same priority read in alphabetical order.
 */
public final class InfoLine implements Comparable<InfoLine> {
    public final int priority;
    public final String key;
    public final String text;

    public InfoLine(int priority, String key, String text) {
        this.priority = priority;
        this.key = key;
        this.text = text;
    }

    @Override
    public int compareTo(InfoLine other) {
        if (priority != other.priority) {
            return Integer.compare(priority, other.priority);
        }
        return key.compareTo(other.key);
    }
}
