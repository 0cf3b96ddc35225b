/*
 * Routes a click to one of four actions chosen by the integer mode, casting the shared target to
 * the type that action needs. Mode 0 opens the about dialog, 1 hides a path selector, 2 calls
 * ResultPreferences.saveResult with a null value, and any other value swaps two views of a dialog.
 */
package app.drawer;

import android.view.View;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import app.albums.PathSelectorPanel;
import app.billing2.BillingActivity;
import app.dialog.DialogHolder;
import app.dialog2.AboutDialog;
import app.transfer.ResultPreferences;

public final class ClickDispatcher implements View.OnClickListener
{
    public final Object target;
    public final int mode;

    public ClickDispatcher(int mode, Object target)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View view)
    {
        // A target of the wrong type for its mode fails with ClassCastException only when clicked,
        // not when the listener is built.
        switch(mode)
        {
            case 0:
                (new AboutDialog((BillingActivity) target)).showDialog();
                break;
            case 1:
                ((PathSelectorPanel) target).hideSelector();
                break;
            case 2:
                ResultPreferences.saveResult((MainActivity) target, null, true);
                break;
            default:
                ((DialogHolder) target).findViewById(R.id.l_more_action).setVisibility(View.GONE);
                ((DialogHolder) target).findViewById(R.id.l_more).setVisibility(View.VISIBLE);
                break;
        }
    }
}
