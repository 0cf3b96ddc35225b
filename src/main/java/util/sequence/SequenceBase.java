/*
 * An empty MenuPanel subclass that SequencesKt extends; it adds no members.
 */
package util.sequence;

import ui.MenuPanel;

public class SequenceBase extends MenuPanel {
}
