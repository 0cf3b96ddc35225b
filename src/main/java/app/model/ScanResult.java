package app.model;

/**
 * One folder found by the media scan, offered as a new album. checked is what the user ticked in
 * the folder picker. Results order by name.
 */
public final class ScanResult implements Comparable<ScanResult> {
    public final String name;
    public boolean checked;

    public ScanResult(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(ScanResult other) {
        return name.compareToIgnoreCase(other.name);
    }
}
