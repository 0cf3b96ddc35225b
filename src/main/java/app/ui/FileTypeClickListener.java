package app.ui;

import android.view.View;
import android.widget.TextView;

import com.lorrivel.R;

/**
 * Advances the filter editor's file-type label to the next category name on each click. The
 * current position lives in a one-element array that is shared with the editor.
 */
public final class FileTypeClickListener implements View.OnClickListener {
    public final FilterEditView editView;
    public final int[] index;
    public final String[] types;

    public FileTypeClickListener(FilterEditView editView, int[] index, String[] types) {
        this.editView = editView;
        this.index = index;
        this.types = types;
    }

    // Cycles through the file types, wrapping around after the last one.
    @Override
    public final void onClick(View view) {
        FilterEditView editView = this.editView;
        editView.getClass();
        int[] index = this.index;
        String[] types = this.types;
        // Example with three types and a starting index of -1: the clicks move the index -1→0,
        // 0→1, 1→2, then 2→0. With an empty array, the index becomes 0 and reading types[0] throws
        // ArrayIndexOutOfBoundsException.
        int current = index[0];
        if (current >= types.length - 1) {
            index[0] = 0;
        } else {
            index[0] = current + 1;
        }

        ((TextView) editView.findView(R.id.file_type)).setText(types[index[0]]);
    }
}
