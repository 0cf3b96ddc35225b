/*
 * Holds a Runnable action with a done flag and display strings. The m_2 passed in must itself be a
 * Runnable.
 */
package app.transfer;

import androidx.emoji2.text.m_2;

public final class PendingAction {
    public final Runnable action;
    public boolean done;
    public String subtitle, value, key, text;

    public PendingAction(m_2 operation) {
        action = operation;
    }
}
