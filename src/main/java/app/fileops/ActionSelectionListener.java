/*
 * Receives the ActionIcons entry of an action that was selected.
 */
package app.fileops;

public interface ActionSelectionListener {

    void onActionSelected(final ActionIcons actionIcon);
}
