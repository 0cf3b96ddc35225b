package chooser;

import items.ItemCallback;

/**
 * Holds the factory that builds an item for a callback; DateSelectionHandler's critical section
 * runs that build.
 */
public final class ItemChooser {
    public final Factory factory;

    public ItemChooser(Factory factory) {
        this.factory = factory;
    }

    /** Builds the item that reports to the callback. */
    public interface Factory {
        Object create(ItemCallback callback);
    }
}
