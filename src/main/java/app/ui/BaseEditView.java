package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.editor.Dispatcher;

/**
 * Base of the editors of one row of an album element list. The row's views are looked up in the
 * holder's view, and text fields are bound to the listener that stores their text.
 */
public class BaseEditView {
    public final Dispatcher dispatcher;
    public final Context context;

    public BaseEditView(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.context = dispatcher.itemView.getContext();
    }

    public final View findView(int id) {
        return dispatcher.itemView.findViewById(id);
    }

    public final void bindText(TextView view, Dispatcher.DispatchListener listener) {
        dispatcher.bind(view, listener);
    }
}
