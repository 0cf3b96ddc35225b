/*
 * Mutable per-row flags and position, each row owning a fresh FilterRule and Schedule.
 */
package app.media;

public final class RowState {
    
    public int position;
    public boolean selected;
    public boolean expanded;
    public boolean checked;
    public boolean hidden;
    
    public final FilterRule media = new FilterRule();
    public final Schedule alarm = new Schedule();
}
