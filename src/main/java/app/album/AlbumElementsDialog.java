/*
 * Shows one of an album's three child lists for editing in a vertical RecyclerView, chosen by
 * mode: 1 schedules, 2 exceptions, 3 filters. The lists are the caller's own objects, so rows
 * added here change what the caller holds. The title and the info message follow the same mode.
 * The constructor calls refreshAdapter last, after recyclerView has its layout manager.
 */
package app.album;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.FilterRule;
import app.media.Schedule;
import app.media.SessionRecord;

import com.lorrivel.R;

import java.util.ArrayList;
import java.util.List;

import app.editor.EditorAdapter;
import app.drawer.ListActionClickListener;
import app.dialog.DialogHolder;
import app.media2.StoragePaths;

public final class AlbumElementsDialog extends DialogHolder {
    public EditorAdapter adapter;
    public final List<FilterRule> filters;
    public final List<SessionRecord> exceptions;
    public final List<Schedule> schedules;
    /**
     * A mode outside 1 to 3 leaves the title empty, and refreshAdapter then sets no adapter, so
     * adapter stays null.
     */
    public final int mode;
    public final RecyclerView recyclerView;
    public final LinearLayoutManager layoutManager;

    public AlbumElementsDialog(Context context, ArrayList filterList, ArrayList exceptionList, ArrayList scheduleList, int modeOperation) {
        super(R.layout.dialog_album_elements, context, null);
        filters = filterList;
        exceptions = exceptionList;
        schedules = scheduleList;
        mode = modeOperation;
        View infoView = findViewById(R.id.info);
        infoView.setOnClickListener(new InfoClickListener(context, mode));

        String text = "";
        if(mode==1) {
            text = StoragePaths.getLocalizedString(R.string.schedule);
        }
        if(mode==2) {
            text = StoragePaths.getLocalizedString(R.string.exception);
        }
        if(mode==3) {
            text = StoragePaths.getLocalizedString(R.string.filter);
        }
        final TextView textList = (TextView) findViewById(R.id.text_elements);
        textList.setText(text);
        final View add = findViewById(R.id.img_add);
        add.setOnClickListener(new ListActionClickListener(1, this));
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        refreshAdapter();
    }

    /**
     * Builds a fresh EditorAdapter for the list that mode selects and attaches it, replacing any
     * earlier one. An empty list first gets one blank entry so the editor has a row to fill. That
     * entry stays in the shared list; for example, opening filters on zero rules leaves one
     * FilterRule in it.
     */
    public final void refreshAdapter() {
        if(mode==3) {
            if (filters.isEmpty()) {
                filters.add(new FilterRule());
            }
            adapter = new EditorAdapter(R.layout.item_album_filter, filters);
            recyclerView.setAdapter(adapter);
        }
        if(mode==2) {
            if (exceptions.isEmpty()) {
                exceptions.add(new SessionRecord());
            }
            adapter = new EditorAdapter(R.layout.item_album_exception, exceptions);
            recyclerView.setAdapter(adapter);
        }
        if(mode==1) {
            if (schedules.isEmpty()) {
                schedules.add(new Schedule());
            }
            adapter = new EditorAdapter(R.layout.item_album_schedule, schedules);
            recyclerView.setAdapter(adapter);
        }
    }

}
