package popup;

import android.view.View;
import android.widget.AutoCompleteTextView;

/*
 * Stand-in for the dropdown end-icon delegate of Material Components' exposed dropdown text field
 * (a package-private library class that app code cannot reference). R8 merged its "sync the icon
 * with the popup" runnable into app.storage.DispatchRunnable, whose non-zero kind uses this type;
 * nothing in the app creates that kind. Only the members DispatchRunnable uses are declared.
 */
public class PopupHolder {
    public final AutoCompleteTextView popup;
    public final View endIcon;
    public boolean popupShowing;

    public PopupHolder(AutoCompleteTextView popup, View endIcon) {
        this.popup = popup;
        this.endIcon = endIcon;
    }

    /**
     * Shows the end icon as activated while the dropdown popup is open.
     */
    public void updatePopup(boolean showing) {
        endIcon.setActivated(showing);
    }
}
