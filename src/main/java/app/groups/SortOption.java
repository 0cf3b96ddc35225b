package app.groups;

/**
 * One row of the sort dialog. mode is a sort mode of app.util.NumberUtils: its absolute value
 * picks the key and its sign the direction, so flipping the row's arrow negates it.
 */
public final class SortOption {
    public final String name;
    public int mode;

    public SortOption(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }
}
