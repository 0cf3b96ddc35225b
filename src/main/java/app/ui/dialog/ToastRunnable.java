/*
 * Shows a toast whose custom toast_view layout carries the message in its text view, long or short
 * according to the flag. MessageDialog.showToast posts it to an Activity's UI thread.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrivel.R;

public final class ToastRunnable implements Runnable {
    public final Context context;
    public final boolean longDuration;
    public final String message;

    @Override
    public final void run() {
        Context context = this.context;
        Toast toast = new Toast(context);

        // Inflated with no parent because the toast takes ownership of the view through setView.
        View toastLayout = LayoutInflater.from(context).inflate(R.layout.toast_view, null);

        toast.setView(toastLayout);

        int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        toast.setDuration(duration);

        TextView textView = (TextView) toastLayout.findViewById(R.id.text);
        textView.setText(message);

        toast.show();
    }

    public ToastRunnable(Context context, String message, boolean longDuration) {
        this.context = context;
        this.longDuration = longDuration;
        this.message = message;
    }
}
