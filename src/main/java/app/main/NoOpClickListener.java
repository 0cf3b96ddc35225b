/*
 * A click listener that does nothing; attaching it only makes the view clickable.
 */
package app.main;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
