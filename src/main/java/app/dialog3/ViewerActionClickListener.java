/*
 * Dispatches three click behaviours, chosen by action. Action 0 opens the equalizer dialog of the
 * current player and wires its style picker and switch. Action 1 toggles the shortcuts menu arrow
 * of a ShortcutsPanel. Any other action handles a toolbar button in the viewer for the item on the
 * current pager page. It finds the button by comparing the clicked view's id with each button's
 * id.
 */
package app.dialog3;

import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.view.View;

import app.drawer.ShortcutsPanel;
import app.equalizer.EqualizerSwitchListener;
import app.equalizer.StylePickerClickListener;
import app.fileactions.FileActions;
import app.fileactions.FileItemView;
import app.fileinfo.FileInfoLoader;
import app.fileops.FileOperationCallbacks;
import app.player.AudioEffects;
import app.player.AudioPlayer;
import app.player.PlayerHub;
import app.recycle.RecycleBin;
import app.ui.dialog.MessageDialog;
import app.viewer.ViewerCallback;

import com.lorrivel.Activities.Viewer.ViewerActivity;
import com.lorrivel.R;

import java.util.List;

public final class ViewerActionClickListener implements View.OnClickListener
{
    public final int action;
    public final Object target;

    public ViewerActionClickListener(int action, Object target)
    {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view)
    {
        int action = this.action;
        if(action == 0)
        {
            PlayerControls controls = (PlayerControls)target;
            controls.getClass();
            AudioPlayer player = PlayerHub.currentPlayer;
            // Throws NullPointerException when no player is current.
            AudioEffects effects = player.effects;
            // The equalizer is saved before initViews and showDialog and put back afterwards, so
            // whatever those calls leave in the field is discarded.
            Equalizer currentEq = effects.equalizer;
            effects.initViews(controls.context);
            effects.dialog.showDialog();
            effects.equalizer = currentEq;
            effects.updateStyleLabel();
            effects.styleLayout.setOnClickListener(new StylePickerClickListener(effects));
            // The switch is set from the stored "_enabled" flag before its listener is attached,
            // so this initial setChecked does not reach EqualizerSwitchListener.
            effects.styleSwitch.setChecked(effects.settings.store.getBoolean("_enabled"));
            effects.styleSwitch.setOnCheckedChangeListener(new EqualizerSwitchListener(effects));
            // The stored preset is applied last, once the controls and listeners are in place; it
            // also builds the band sliders of the open dialog.
            effects.applyEqualizer(effects.equalizer, effects.settings.store.getBoolean("_enabled"));
        }
        else if(action == 1)
        {
            ShortcutsPanel panel = (ShortcutsPanel)target;
            int iconId = R.id.img_menu_shortcuts;
            int layoutId = R.id.l_menu_shortcuts;
            panel.toggleMenuArrow(iconId, layoutId);
        }
        else
        {
            ViewerActivity activity = (ViewerActivity)target;
            List<RecycleBin> items = activity.adapter.items;
            int currentPage = activity.binding.pager.getCurrentItem();
            // The item shown is the adapter entry at the pager's current page; a page outside the
            // list throws.
            RecycleBin currentItem = items.get(currentPage);
            int id = view.getId();
            // The static viewer state is passed as the callbacks to every action below.
            FileOperationCallbacks viewerStateHolder = ViewerActivity.mediaPlayerState;
            // Open is handled on its own; every other button goes through the independent checks
            // in the else branch.
            if(id == activity.binding.openButton.getId()) {
                currentItem.openOrDownload(activity, viewerStateHolder, new ViewerCallback(0, activity), false);
            }
            else {
                if(view.getId() == activity.binding.editButton.getId())
                {
                    // Any exception from resolving the uri or starting the chooser is shown as a
                    // toast instead of propagating.
                    try
                    {
                        Intent editIntent = new Intent("android.intent.action.EDIT");
                        Uri uri = currentItem.resolveUri(activity);
                        String mimeType = currentItem.getMimeType();
                        editIntent.setDataAndType(uri, mimeType);
                        editIntent.addFlags(3);
                        Intent chooser = Intent.createChooser(editIntent, (CharSequence) null);
                        activity.startActivity(chooser);
                    }
                    catch(Exception e)
                    {
                        MessageDialog.showToast(activity, e.getMessage(), false);
                    }
                }
                if(view.getId() == activity.binding.moreButton.getId()) {
                    // The more button starts the delete confirmation for the current item, with a
                    // ViewerCallback tied to this activity and item.
                    new FileItemView(activity, viewerStateHolder, currentItem).confirmDelete(new app.main.ViewerCallback(activity, currentItem));
                }
                if(view.getId() == activity.binding.controls.getId()) {
                    // Tapping the controls area refreshes the binding's views.
                    activity.binding.refreshViews();
                }
                if(view.getId() == activity.binding.actionButton.getId()) {
                    // actionButton and secondaryButton run the same item action, passing false and
                    // true respectively as the last argument.
                    FileActions.runItemAction(view.getContext(), viewerStateHolder, currentItem, false);
                }
                if(view.getId() == activity.binding.secondaryButton.getId()) {
                    FileActions.runItemAction(view.getContext(), viewerStateHolder, currentItem, true);
                }
                if(view.getId() == activity.binding.detailsButton.getId()) {
                    new FileInfoLoader(activity, currentItem).show(viewerStateHolder);
                }
                if(view.getId() == activity.binding.attachButton.getId())
                {
                    try
                    {
                        // Asks other apps to use the item as data, giving them read access to its
                        // uri; failures are shown as a toast.
                        Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
                        Uri uri = currentItem.resolveUri(activity);
                        String mimeType = currentItem.getMimeType();
                        attachIntent.setDataAndType(uri, mimeType);
                        attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(attachIntent, (CharSequence) null);
                        activity.startActivity(chooser);
                    }
                    catch(Exception e)
                    {
                        MessageDialog.showToast(activity, e.getMessage(), false);
                    }
                }
                if(view.getId() == activity.binding.closeButton.getId()) {
                    // The close button finishes the viewer activity.
                    activity.finish();
                }
            }
        }
    }
}
