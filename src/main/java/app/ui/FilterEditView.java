/*
 * Builds the editor row for one filter rule. Each text field is bound to a listener that writes
 * edits back into the same rule object, and the fields are filled from the rule's current values.
 * Sections without a value are hidden, and the delete and file-type buttons are wired up. The item
 * must be a FilterRule, and the adapter is used only by the delete listener.
 */
package app.ui;

import android.widget.TextView;

import com.lorrivel.R;

import java.util.Objects;

import app.albums.TranslatorClickListener;
import app.callbacks.CompletionCallback;
import app.dialog3.RequestConfigurer;
import app.dialog3.ResultHandler;
import app.editor.Dispatcher;
import app.editor.EditorAdapter;
import app.media.FilterRule;
import app.media2.FileCategories;
import app.media2.ViewUtils;

public final class FilterEditView extends BaseEditView {
    public FilterEditView(EditorAdapter adapter, Dispatcher dispatcher, Object item) {
        super(dispatcher);
        FilterRule rule = (FilterRule) item;
        TextView descriptionView = (TextView) this.findView(R.id.txt_description);
        // The cast lets a null item through, so this check stops construction before any listener
        // captures a null rule.
        Objects.requireNonNull(rule);
        this.bindText(descriptionView, new ResultHandler(rule));
        this.bindText((TextView) this.findView(R.id.starts_with), new RequestConfigurer(rule));
        this.bindText((TextView) this.findView(R.id.ends_with), new EndsWithTextListener(rule));
        this.bindText((TextView) this.findView(R.id.contains), new MultiTaskHandler(0, rule));
        this.bindText((TextView) this.findView(R.id.file_type), new CompletionCallback(rule));
        ((TextView) this.findView(R.id.txt_description)).setText(rule.description == null ? "" : rule.description);
        ((TextView) this.findView(R.id.starts_with)).setText(rule.getStartsWith());
        ((TextView) this.findView(R.id.ends_with)).setText(rule.getEndsWith());
        ((TextView) this.findView(R.id.contains)).setText(rule.getContains());
        ((TextView) this.findView(R.id.file_type)).setText(rule.getFileType());
        // When rule.isEmpty() is true, all four sections show; otherwise only the sections whose
        // own value is non-empty show. For example, a rule with only a contains value shows just
        // the contains section.
        ViewUtils.setVisible(rule.isEmpty() || !rule.getStartsWith().isEmpty(), this.findView(R.id.l_starts_with));
        ViewUtils.setVisible(rule.isEmpty() || !rule.getEndsWith().isEmpty(), this.findView(R.id.l_ends_with));
        ViewUtils.setVisible(rule.isEmpty() || !rule.getContains().isEmpty(), this.findView(R.id.l_contains));
        ViewUtils.setVisible(rule.isEmpty() || !rule.getFileType().isEmpty(), this.findView(R.id.l_type));
        this.findView(R.id.delete).setOnClickListener(new TranslatorClickListener(adapter, 1, item));
        String[] categories = FileCategories.getCategoryNames();
        // The index starts at -1 whatever the rule's current type is, so the first click on the
        // icon selects category 0. The array lets the listener keep its position across clicks.
        int[] index = new int[]{-1};
        this.findView(R.id.img_file_type).setOnClickListener(new FileTypeClickListener(this, index, categories));
    }
}
