package items;

/**
 * The callback an item built by chooser.ItemChooser's factory reports to.
 */
public interface ItemCallback {
}
