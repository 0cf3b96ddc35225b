package app.editor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * The row holder of an EditorAdapter. It keeps one text watcher per text field of the row and
 * sends every change of that field's text to the listener bound to it last, so a recycled row
 * writes into the item it now shows, not into the one it showed before.
 */
public final class Dispatcher extends RecyclerView.ViewHolder {

    /** Receives the new text of one field. */
    public interface DispatchListener {
        void text(String text);
    }

    public final HashMap<TextView, DispatchListener> listeners = new HashMap<>();

    public Dispatcher(View row) {
        super(row);
    }

    /**
     * Makes listener the receiver of view's text changes. The watcher is added to the view once;
     * later calls only replace the listener it forwards to.
     */
    public final void bind(TextView view, DispatchListener listener) {
        if (!listeners.containsKey(view)) {
            view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    DispatchListener current = listeners.get(view);
                    if (current != null) {
                        current.text(s.toString());
                    }
                }
            });
        }
        listeners.put(view, listener);
    }
}
