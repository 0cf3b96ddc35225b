package app.events;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.billing2.BillingActivity;
import app.media2.ViewUtils;
import app.translate.TranslationDialog;

import java.util.ArrayList;

/**
 * The translator button's listener (kind 1, the only kind the app builds): opens the translation
 * dialog over the texts shown in view, which is the layout holding the button.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Context context;
    public final int kind;
    public final View view;

    public ViewClickListener(Context context, int kind, View view) {
        this.context = context;
        this.kind = kind;
        this.view = view;
    }

    /**
     * The dialog is kept as the activity's drawerController, so a translation copied meanwhile is
     * imported when the activity resumes.
     */
    @Override
    public final void onClick(View clicked) {
        String[] texts = ViewUtils.collectTexts((ViewGroup) view, new ArrayList<>());
        TranslationDialog dialog = new TranslationDialog(context, view, texts);
        if (context instanceof BillingActivity) {
            ((BillingActivity) context).drawerController = dialog;
        }
        dialog.showDialog(texts);
    }
}
