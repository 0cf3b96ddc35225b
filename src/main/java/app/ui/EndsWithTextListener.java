/*
 * Stores edited text as the filter rule's ends-with value, after passing it through
 * StringUtils.trimTrailingSpaces.
 */
package app.ui;

import app.editor.Dispatcher;
import app.media.FilterRule;
import app.media2.StringUtils;

public final class EndsWithTextListener implements Dispatcher.DispatchListener {
    public final FilterRule rule;

    public EndsWithTextListener(FilterRule rule) {
        this.rule = rule;
    }

    @Override
    public final void text(String text) {
        FilterRule rule = this.rule;
        rule.getClass();
        rule.endsWith = StringUtils.trimTrailingSpaces(text);
    }
}
