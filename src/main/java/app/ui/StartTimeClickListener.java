/*
 * Handles clicks in one of two ways chosen by kind. Kind 0 opens a time picker for a schedule
 * editor's session record. Any other value opens a store search for a RecycleBin entry's
 * extension.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.media.SessionRecord;
import app.pickers.DateTimePickers;
import app.recycle.RecycleBin;

public final class StartTimeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object data;

    public StartTimeClickListener(Object owner, int kind, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ScheduleEditView editView = (ScheduleEditView) this.owner;
                SessionRecord record = (SessionRecord) this.data;
                editView.getClass();
                StartTimePickedListener listener = new StartTimePickedListener(editView, record);
                DateTimePickers.showTimePicker(editView.context, listener);
                return;
            default:
                Context context = (Context) this.owner;
                RecycleBin recycleBin = (RecycleBin) this.data;

                try {
                    // The market: scheme is tried first. If startActivity throws, for example
                    // because no app handles that scheme, the https store search page is opened
                    // instead. A failure of the fallback is not caught.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=" + recycleBin.getExtension2())));
                } catch (Exception e) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/search?q=" + recycleBin.getExtension2())));
                }
        }
    }
}
