/*
 * Drives the screen that creates or edits one album, which pairs an origin folder with a
 * destination folder, each named by a storage document ID. onCreate loads the AlbumInfo for the
 * destination ID in the intent, fills the views and wires click listeners, each handed this
 * activity; finishWithResult later writes that AlbumInfo back through AlbumRepository. Three
 * AsyncTask subclasses open a shared list dialog, read the album's exceptions, filters or schedule
 * entries off the main thread and swap them into the list's adapter. The show*Dialog methods build
 * reusable edit dialogs whose views live in static fields, and onActivityResult turns a folder
 * chosen in the system picker into the album's origin or destination.
 */
package com.lorrivel.Activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorrivel.R;

import filters.FilterDialog;

import common.BaseActivity;
import common.ConfirmClickListener;
import common.DirFromClickListener;
import common.DirToClickListener;
import common.ExceptionConfirmClickListener;
import common.ExceptionDateClickListener;
import common.ExceptionDeleteClickListener;
import common.ExceptionFinalTimeClickListener;
import common.ExceptionStartTimeClickListener;
import common.ExceptionsClickListener;
import common.ExceptionsListClickListener;
import common.FilterConfirmClickListener;
import common.FilterDeleteClickListener;
import common.FiltersClickListener;
import common.FiltersListClickListener;
import common.IncludeSubdirClickListener;
import common.PickerListener;
import common.ProgrammingClickListener;
import common.ScheduleConfirmClickListener;
import common.ScheduleDateClickListener;
import common.ScheduleDateLongClickListener;
import common.ScheduleDeleteClickListener;
import common.ScheduleFinalTimeClickListener;
import common.ScheduleListClickListener;
import common.ScheduleStartTimeClickListener;
import common.ScheduleTaskClickListener;

import adapters.ExceptionAdapter;
import adapters.FilterAdapter;
import adapters.ScheduleAdapter;

import albums.AlbumInfo;

import dialogs.DayToggleClickListener;
import dialogs.DialogHelper;
import dialogs.ListDialog;
import dialogs.ScheduleDialog;

import exceptions.ExceptionDialog;

import theme.ThemeManager;
import theme.ThemeUtils;

import java.util.ArrayList;

import repository.AlbumRepository;
import repository.Counters;
import repository.ExceptionRepository;
import repository.FilterRepository;
import repository.ScheduleRepository;

import rules.ExceptionRule;
import rules.FilterRule;
import rules.ScheduleRule;

import utils.DocumentUtils;
import utils.Pickers;
import utils.ScreenUtils;
import utils.Texts;
import utils.ViewUtils;

/**
 * The album being edited is keyed by the "_tree_doc_id_dst" intent extra, which onCreate, every
 * loader and finishWithResult each read again from the intent instead of caching it.
 */
public class ActivityAlbum extends BaseActivity {

    /**
     * Passed as the int argument of several listeners built in the dialog methods; each load task
     * declares its own DEFAULT_VALUE of 0, which shadows this one inside that task.
     */
    public static final int DEFAULT_VALUE = 0;

    /* Variables globais */
    public ViewHolder viewHolder; // Views do XML
    /**
     * In-memory album settings: onCreate fills it from AlbumRepository, onActivityResult changes
     * its origin and destination IDs, and finishWithResult persists it.
     */
    public AlbumInfo albumInfo;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewHolder is built, because its constructor looks up
        // every view with findViewById and would get null before a content view exists.
        setContentView(R.layout.activity_album);

        ScreenUtils.enableEdgeToEdge(this);

        // Referencias as views do layout
        viewHolder = new ViewHolder(this);

        setupActivity();

        // Ajusta as views das barras (statusbar e navigationbar)
        updateSystemBars();

        // Seta o tema do app (alguns items)
        ThemeManager.applyColor("Main_Color", findViewById(R.id.rl_album));
        ThemeManager.applyColor("Main_Color_StatusBar", findViewById(R.id.rl_statusbar));
        ThemeManager.applyColor("Main_Color_NavigationBar", findViewById(R.id.rl_navigation));
        ThemeManager.applyColor("Main_Color_TitleBar", findViewById(R.id.rl_toolbar));

        // Aplica o tema as views do layout
        ThemeUtils.Backgrounds.apply((RelativeLayout) findViewById(R.id.rl_album));

        // Cor preta por padrao, como padrao quero vermelho
        viewHolder.destinyDirText.setHintTextColor(Color.RED);

        // Titulo no topo
        ((TextView) findViewById(R.id.text_title)).setText(getIntent().getStringExtra("_title"));

        // Botoes para selecionar diretorio em A e em B
        viewHolder.dirFromLayout.setOnClickListener(new DirFromClickListener(this, 0));
        viewHolder.dirToLayout.setOnClickListener(new DirToClickListener(this));
        viewHolder.confirmButton.setOnClickListener(new ConfirmClickListener(this, 0));

        // Botoes para gerenciar modulos extras
        viewHolder.programmingLayout.setOnClickListener(new ProgrammingClickListener(this, 0));
        viewHolder.filtersLayout.setOnClickListener(new FiltersClickListener(this, 0));
        viewHolder.exceptionsLayout.setOnClickListener(new ExceptionsClickListener(this));
        viewHolder.includeSubdirBox.setOnClickListener(new IncludeSubdirClickListener(this, 0));

        // Reseta info de album
        String docID = getIntent().getStringExtra("_tree_doc_id_dst");
        // Loaded before the defaults below so stored values take precedence; the origin is only
        // defaulted when the loaded album has none.
        albumInfo = AlbumRepository.load(this, docID);

        // Album em B eh raiz ou nao
        albumInfo.isRoot = getIntent().getStringExtra("_is_album_root").equals(String.valueOf(true));

        // Ao entrar na activity de edicao, veja qual o DocID
        albumInfo.destinationDocId = docID;

        // DocID em A por padrao
        if (TextUtils.isEmpty(albumInfo.originDocId)) {
            // New albums, or stored ones without an origin, start from the primary volume's camera
            // folder; the text view is set here because the edit branch below only runs when a
            // destination ID was passed.
            albumInfo.originDocId = "primary:DCIM/Camera";
            viewHolder.originDirText.setText(Texts.formatDocId(albumInfo.originDocId));
        }

        // Se docID nao for vazio enta edite o album, popular views com as infos
        if (!TextUtils.isEmpty(docID)) {

            // Edita views com as configuracoes do album
            if (albumInfo.destinationDocId != null) {viewHolder.destinyDirText.setText(Texts.formatDocId(albumInfo.destinationDocId));} else {viewHolder.destinyDirText.setText("");}
            // In edit mode both paths are shown through Texts.formatDocId; a null ID clears the
            // field instead of being passed to the formatter.
            if (albumInfo.originDocId != null) {viewHolder.originDirText.setText(Texts.formatDocId(albumInfo.originDocId));} else {viewHolder.originDirText.setText("");}

            // Configuracoes do album
            viewHolder.includeSubdirBox.setChecked(albumInfo.includeSubdirs);
            // Replaces the checked default that ViewHolder puts on the cloud-sync box with the
            // stored setting.
            viewHolder.syncCloudBox.setChecked(albumInfo.isSyncInCloud());
        }

        // The record is created only after the views are filled, and only when none exists for
        // this destination ID, so create is not called for an album that is already stored.
        if (!AlbumRepository.exists(this, getIntent().getStringExtra("_tree_doc_id_dst"))) {
            AlbumRepository.create(BaseActivity.current, docID);
        }
    }


    /**
     * Carrega e mostra as listas de excecoes, filtros e programacao do album
     */
    public final void loadExceptions() {new LoadExceptionsTask().execute();}
    /**
     * Each call starts a new task object, since an AsyncTask instance can be executed only once;
     * every refresh needs a fresh one.
     */
    public final void loadFilters() {new LoadFiltersTask().execute();}
    public final void loadSchedule() {new LoadScheduleTask().execute();}


    /**
     * Carrega as excecoes do album e mostra na lista
     */
    public final class LoadExceptionsTask extends AsyncTask<Void, Void, Void> {

        public static final int DEFAULT_VALUE = 0;

        /**
         * The layout manager, item buffer and adapter are created with the task, so each refresh
         * binds a new manager and adapter built on BaseActivity.current.
         */
        public final LinearLayoutManager layoutManager = new LinearLayoutManager(BaseActivity.current);
        public final ArrayList<ExceptionRule> items = new ArrayList<>();
        public final ExceptionAdapter adapter = new ExceptionAdapter(BaseActivity.current);


        @Override
        public final Void doInBackground(Void... v) {
            // Runs on a background thread so the repository read does not block the main thread;
            // results go only into the task's own buffer, not into the adapter the list is
            // drawing.
            String docID = getIntent().getStringExtra("_tree_doc_id_dst");
            items.addAll(ExceptionRepository.getAll(BaseActivity.current, docID));
            return null;
        }


        @Override
        public final void onPostExecute(Void v) {
            super.onPostExecute(v);

            // Runs back on the main thread. The layout manager's state is saved before the
            // adapter's items are replaced and restored after notifyDataSetChanged, so the list
            // keeps its scroll position instead of jumping to the top.
            Parcelable parcelable = layoutManager.onSaveInstanceState();
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
            layoutManager.onRestoreInstanceState(parcelable);
        }


        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the main thread before doInBackground, so the dialog appears at
            // once with an empty list that onPostExecute fills in later.
            ListDialog.show(BaseActivity.current, Texts.get(R.string.exceptions));
            // ListDialog's views are static and shared by all three loaders; attaching this task's
            // manager and adapter replaces whatever an earlier loader bound.
            ListDialog.recyclerView.setLayoutManager(layoutManager);
            ListDialog.recyclerView.setAdapter(adapter);
            // The three action buttons are rebound on each load, since the same dialog serves
            // exceptions, filters and schedules.
            ListDialog.firstAction.setOnClickListener(new DirFromClickListener(this, 1));
            ListDialog.secondAction.setOnClickListener(ExceptionsListClickListener.INSTANCE);
            ListDialog.thirdAction.setOnClickListener(new ConfirmClickListener(this, 1));
        }
    }


    /**
     * Carrega os filtros do album e mostra na lista
     */
    public final class LoadFiltersTask extends AsyncTask<Void, Void, Void> {

        public static final int DEFAULT_VALUE = 0;

        public final LinearLayoutManager layoutManager = new LinearLayoutManager(BaseActivity.current);
        public final ArrayList<FilterRule> items = new ArrayList<>();
        public final FilterAdapter adapter = new FilterAdapter(BaseActivity.current);


        @Override
        public final Void doInBackground(Void... v) {
            String docID = getIntent().getStringExtra("_tree_doc_id_dst");
            // Reads every filter rule stored for the album identified by the intent's destination
            // ID.
            items.addAll(FilterRepository.getAll(BaseActivity.current, docID));
            return null;
        }


        @Override
        public final void onPostExecute(Void v) {
            super.onPostExecute(v);

            // Same swap as for exceptions: the background results are copied into the adapter
            // while the scroll state is kept.
            Parcelable parcelable = layoutManager.onSaveInstanceState();
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
            layoutManager.onRestoreInstanceState(parcelable);
        }


        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            // Reuses the shared ListDialog under the filters title; its list and actions now point
            // at this task's adapter and listeners.
            ListDialog.show(BaseActivity.current, Texts.get(R.string.filters));
            ListDialog.recyclerView.setLayoutManager(layoutManager);
            ListDialog.recyclerView.setAdapter(adapter);
            ListDialog.firstAction.setOnClickListener(new FiltersClickListener(this, 1));
            ListDialog.secondAction.setOnClickListener(FiltersListClickListener.INSTANCE);
            ListDialog.thirdAction.setOnClickListener(new IncludeSubdirClickListener(this, 1));
        }
    }


    /**
     * Carrega a programacao do album e mostra na lista
     */
    public final class LoadScheduleTask extends AsyncTask<Void, Void, Void> {

        public static final int DEFAULT_VALUE = 0;

        public final LinearLayoutManager layoutManager = new LinearLayoutManager(BaseActivity.current);
        public final ArrayList<ScheduleRule> items = new ArrayList<>();
        public final ScheduleAdapter adapter = new ScheduleAdapter(BaseActivity.current);


        @Override
        public final Void doInBackground(Void... v) {
            String docID = getIntent().getStringExtra("_tree_doc_id_dst");
            // Reads every schedule rule stored for the album identified by the intent's
            // destination ID.
            items.addAll(ScheduleRepository.getAll(BaseActivity.current, docID));
            return null;
        }


        @Override
        public final void onPostExecute(Void v) {
            super.onPostExecute(v);

            Parcelable parcelable = layoutManager.onSaveInstanceState();
            adapter.items.clear();
            adapter.items.addAll(items);
            adapter.notifyDataSetChanged();
            layoutManager.onRestoreInstanceState(parcelable);
        }


        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            ListDialog.show(BaseActivity.current, Texts.get(R.string.schedule));
            ListDialog.recyclerView.setLayoutManager(layoutManager);
            ListDialog.recyclerView.setAdapter(adapter);
            // The first action gets this task's own DEFAULT_VALUE, which shadows the activity
            // constant of the same name.
            ListDialog.firstAction.setOnClickListener(new ScheduleTaskClickListener(this, DEFAULT_VALUE));
            ListDialog.secondAction.setOnClickListener(ScheduleListClickListener.INSTANCE);
            ListDialog.thirdAction.setOnClickListener(new ScheduleFinalTimeClickListener(this, 1));
        }
    }


    /**
     * Mostra o dialogo de excecao; ao editar, preenche com os dados da excecao
     */
    public final void showExceptionDialog(boolean isSetException, ExceptionRule exception) {

        // Views are inflated against BaseActivity.current, while the listeners below receive this
        // activity.
        BaseActivity context = BaseActivity.current;

        String titleString = Texts.get(R.string.exception);
        // The dialog is inflated only when DialogHelper reports that none exists; otherwise the
        // static ExceptionDialog views from the earlier build are reused as they are.
        if (!DialogHelper.exists(ExceptionDialog.dialog, false)) {

            View view = DialogHelper.inflate(context, R.layout.dialog_album_exceptions, titleString);
            ExceptionDialog.startTimeText = view.findViewById(R.id.text_start_time);
            ExceptionDialog.finalTimeText = view.findViewById(R.id.text_final_time);
            ExceptionDialog.dateText = view.findViewById(R.id.text_date);
            ExceptionDialog.descriptionEdit = view.findViewById(R.id.editText_description);
            ExceptionDialog.confirmButton = view.findViewById(R.id.bt_confirm);
            ExceptionDialog.deleteButton = view.findViewById(R.id.bt_delete);
            ExceptionDialog.startTimeLayout = view.findViewById(R.id.linear_start_time);
            ExceptionDialog.finalTimeLayout = view.findViewById(R.id.linear_final_time);
            ExceptionDialog.dateLayout = view.findViewById(R.id.linear_date);

            // Placeholders are written only when the dialog is first built; a reused dialog keeps
            // whatever its text views show unless the edit branch below overwrites them.
            ExceptionDialog.finalTimeText.setText("--:--");
            ExceptionDialog.startTimeText.setText("--:--");
            ExceptionDialog.dateText.setText("--/--/--");

            ExceptionDialog.dialog = DialogHelper.create(view);
            ExceptionDialog.dialog.show();
        }

        // The shared date and time fields are cleared on every call so a new exception starts
        // empty, then filled from the rule when editing; they are public, so listeners holding
        // this activity can reach them.
        date = null;
        startTime = null;
        finalTime = null;

        // In edit mode the date text shows the rule's displayDate, while the date field keeps the
        // value from getDate().
        if (isSetException) {

            date = exception.getDate();
            startTime = exception.getStartTime();
            finalTime = exception.getFinalTime();

            ExceptionDialog.dateText.setText(exception.displayDate);
            ExceptionDialog.startTimeText.setText(exception.getStartTime());
            ExceptionDialog.finalTimeText.setText(exception.getFinalTime());

            // The description is written only when non-empty, so an empty one leaves the field's
            // current text in place.
            if (!TextUtils.isEmpty(exception.getDescription())) {
                ExceptionDialog.descriptionEdit.setText(exception.getDescription());
            }
        }

        ExceptionDialog.dateLayout.setOnClickListener(new ExceptionDateClickListener(this, DEFAULT_VALUE));
        ExceptionDialog.startTimeLayout.setOnClickListener(new ExceptionStartTimeClickListener(this, DEFAULT_VALUE));
        ExceptionDialog.finalTimeLayout.setOnClickListener(new ExceptionFinalTimeClickListener(this, DEFAULT_VALUE));

        // A new exception has nothing to delete, so the button is hidden; it still receives a
        // listener below, built with whatever rule was passed.
        if (!isSetException) {
            ExceptionDialog.deleteButton.setVisibility(View.GONE);
        }

        ExceptionDialog.deleteButton.setOnClickListener(new ExceptionDeleteClickListener(this, exception, DEFAULT_VALUE));
        // The confirm listener receives the edit flag and the rule passed in, along with this
        // activity.
        ExceptionDialog.confirmButton.setOnClickListener(new ExceptionConfirmClickListener(this, isSetException, exception));
    }


    /**
     * Mostra o dialogo de filtro; ao editar, preenche com os dados do filtro
     */
    public final void showFiltersDialog(boolean isSetFilter, FilterRule filter) {

        BaseActivity context = BaseActivity.current;

        String titleString = Texts.get(R.string.filters);
        if (!DialogHelper.exists(FilterDialog.dialog, false)) {

            View view = DialogHelper.inflate(context, R.layout.dialog_album_filters, titleString);
            // The inflated view is cast to RelativeLayout and kept as FilterDialog.root, which is
            // also what DialogHelper.create receives.
            FilterDialog.root = (RelativeLayout) view;

            FilterDialog.descriptionEdit = view.findViewById(R.id.editText_description);
            FilterDialog.startsWithEdit = view.findViewById(R.id.editText_starts_with);
            FilterDialog.endsWithEdit = view.findViewById(R.id.editText_ends_with);
            FilterDialog.containsEdit = view.findViewById(R.id.editText_contains);
            FilterDialog.fileTypeEdit = view.findViewById(R.id.editText_file_type);
            FilterDialog.confirmButton = view.findViewById(R.id.bt_confirm);
            FilterDialog.deleteButton = view.findViewById(R.id.bt_delete);

            FilterDialog.dialog = DialogHelper.create(FilterDialog.root);
            FilterDialog.dialog.show();
        }

        // One-element arrays act as mutable holders: the confirm listener receives these same
        // array objects, so a value later written to index 0 is seen by both sides. They stay null
        // for a new filter and take the filter's four match strings in edit mode.
        String[] startsWith = {null}, endsWith = {null}, contains = {null}, fileType = {null};

        if (isSetFilter) {

            startsWith[0] = filter.getStartsWith();
            endsWith[0] = filter.getEndsWith();
            contains[0] = filter.getContains();
            fileType[0] = filter.getFileType();

            FilterDialog.startsWithEdit.setText(filter.getStartsWith());
            FilterDialog.endsWithEdit.setText(filter.getEndsWith());
            FilterDialog.containsEdit.setText(filter.getContains());
            FilterDialog.fileTypeEdit.setText(filter.getFileType());

            if (!TextUtils.isEmpty(filter.getDescription())) {
                FilterDialog.descriptionEdit.setText(filter.getDescription());
            }
        }

        // As with exceptions, delete is hidden only for a new filter; the delete listener is still
        // built with the passed filter and the constant 0.
        if (!isSetFilter) {
            FilterDialog.deleteButton.setVisibility(View.GONE);
        }

        FilterDialog.deleteButton.setOnClickListener(new FilterDeleteClickListener(this, filter, 0));
        FilterDialog.confirmButton.setOnClickListener(new FilterConfirmClickListener(this, startsWith, endsWith, contains, fileType, isSetFilter, filter));
    }


    /**
     * Mostra o dialogo de programacao; ao editar, preenche com os dados da programacao
     */
    public final void showScheduleDialog(boolean isSetSchedule, ScheduleRule scheduler) {

        BaseActivity context = BaseActivity.current;

        String titleString = Texts.get(R.string.schedule);
        // Built once like the other dialogs; the seven day views and their toggle listener are set
        // up only on this first build.
        if (!DialogHelper.exists(ScheduleDialog.dialog, false)) {

            View view = DialogHelper.inflate(context, R.layout.dialog_album_schedule, titleString);
            ScheduleDialog.startTimeText = view.findViewById(R.id.text_start_time);
            ScheduleDialog.finalTimeText = view.findViewById(R.id.text_final_time);
            ScheduleDialog.dateText = view.findViewById(R.id.text_date);
            ScheduleDialog.descriptionEdit = view.findViewById(R.id.editText_description);
            ScheduleDialog.confirmButton = view.findViewById(R.id.bt_confirm);
            ScheduleDialog.deleteButton = view.findViewById(R.id.bt_delete);
            ScheduleDialog.startTimeLayout = view.findViewById(R.id.linear_start_time);
            ScheduleDialog.finalTimeLayout = view.findViewById(R.id.linear_final_time);
            ScheduleDialog.dateLayout = view.findViewById(R.id.linear_date);

            ScheduleDialog.sundayText = view.findViewById(R.id.su);
            ScheduleDialog.mondayText = view.findViewById(R.id.mo);
            ScheduleDialog.tuesdayText = view.findViewById(R.id.tu);
            ScheduleDialog.wednesdayText = view.findViewById(R.id.we);
            ScheduleDialog.thursdayText = view.findViewById(R.id.th);
            ScheduleDialog.fridayText = view.findViewById(R.id.fr);
            ScheduleDialog.saturdayText = view.findViewById(R.id.sa);

            // Ordered Sunday through Saturday, matching the layout IDs su to sa.
            TextView[] views = {ScheduleDialog.sundayText, ScheduleDialog.mondayText, ScheduleDialog.tuesdayText, ScheduleDialog.wednesdayText, ScheduleDialog.thursdayText, ScheduleDialog.fridayText, ScheduleDialog.saturdayText};

            // A byte index is enough for the seven entries; every day view shares the single
            // DayToggleClickListener instance.
            for (byte aux = 0; aux < views.length; aux++) {
                views[aux].setOnClickListener(DayToggleClickListener.INSTANCE);
            }

            // Placeholders are written on first build only, as in the exception dialog.
            ScheduleDialog.finalTimeText.setText("--:--");
            ScheduleDialog.startTimeText.setText("--:--");
            ScheduleDialog.dateText.setText("--/--/--");

            ScheduleDialog.dialog = DialogHelper.create(view);
            ScheduleDialog.dialog.show();
        }

        // Same reset as for exceptions: the shared date and time fields start null and are
        // refilled from the rule only when editing.
        date = null;
        startTime = null;
        finalTime = null;

        if (isSetSchedule) {

            date = scheduler.getDate();
            startTime = scheduler.getStartTime();
            finalTime = scheduler.getFinalTime();

            ScheduleDialog.dateText.setText(scheduler.displayDate);
            ScheduleDialog.startTimeText.setText(scheduler.getStartTime());
            ScheduleDialog.finalTimeText.setText(scheduler.getFinalTime());
            ScheduleDialog.descriptionEdit.setText(scheduler.getDescription());

            if (!TextUtils.isEmpty(scheduler.getDescription())) {
                ScheduleDialog.descriptionEdit.setText(scheduler.getDescription());
            }
        }

        // Dias nao selecionados ficam esmaecidos
        if (scheduler != null) {
        // Days the rule does not include are dimmed to half opacity; this runs whenever a rule is
        // passed, even outside edit mode, and included days keep the alpha they already have.
        // Example: a rule with only monday and friday set dims the other five views.
        if (!scheduler.sunday)
            ScheduleDialog.sundayText.setAlpha(0.5f);
        if (!scheduler.monday)
            ScheduleDialog.mondayText.setAlpha(0.5f);
        if (!scheduler.tuesday)
            ScheduleDialog.tuesdayText.setAlpha(0.5f);
        if (!scheduler.wednesday)
            ScheduleDialog.wednesdayText.setAlpha(0.5f);
        if (!scheduler.thursday)
            ScheduleDialog.thursdayText.setAlpha(0.5f);
        if (!scheduler.friday)
            ScheduleDialog.fridayText.setAlpha(0.5f);
        if (!scheduler.saturday)
            ScheduleDialog.saturdayText.setAlpha(0.5f);
        }

        // The date row answers both a tap and a long press, each with its own listener.
        ScheduleDialog.dateLayout.setOnClickListener(new ScheduleDateClickListener(this, DEFAULT_VALUE));
        ScheduleDialog.dateLayout.setOnLongClickListener(new ScheduleDateLongClickListener(this));

        ScheduleDialog.startTimeLayout.setOnClickListener(new ScheduleStartTimeClickListener(this));
        ScheduleDialog.finalTimeLayout.setOnClickListener(new ScheduleFinalTimeClickListener(this, DEFAULT_VALUE));

        if (!isSetSchedule) {ScheduleDialog.deleteButton.setVisibility(View.GONE);}

        // The delete and confirm listeners receive the passed rule; confirm also gets the edit
        // flag.
        ScheduleDialog.deleteButton.setOnClickListener(new ScheduleDeleteClickListener(this, scheduler, DEFAULT_VALUE));
        ScheduleDialog.confirmButton.setOnClickListener(new ScheduleConfirmClickListener(this, isSetSchedule, scheduler));
    }

    //------------------------------------------------------------------------------------------------------------

    public String date, startTime, finalTime;


    /**
     * Attaches a picker to the given text view through Pickers, with a PickerListener built from
     * this activity and the day value.
     */
    public final void bindPicker(TextView editText, int day) {
        Pickers.attach(editText, new PickerListener(this, day));
    }

    //------------------------------------------------------------------------------------------------------------


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 8 is handled before the result check, so Counters is updated whether or not
        // the request succeeded.
        if (requestCode == 8) {
            Counters.update(this, androidx.appcompat.widget.o.i(this) + 1);
        }

        // Codigo de sucesso
        if (resultCode == -1) {
            // Any failure in this branch, such as a null Intent or an unexpected document ID, is
            // caught and logged through logError instead of crashing the activity.
            try {
                Uri uri = data.getData();
                if (uri == null) return; // Apenas para ficar mais certo q nao sera null (evitar crash)

                // Permissao a tree especifica
                this.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                refresh(current);

                // The tree's document ID, for example "primary:Pictures" for a folder on the
                // primary volume, is the form the album stores.
                String docID = DocumentUtils.getTreeDocumentId(this, uri);

                // Aceita apenas pastas dentro de um volume (ex.: primary:Pasta)
                boolean bool = false;
                // Accepted IDs contain a colon, contain no ":/" and do not end with the colon.
                // Example: "primary:Pictures" passes; "primary:", the volume root, fails the
                // endsWith check; an ID containing ":/" fails the first check.
                if (((!docID.contains(":/") && docID.contains(":")))) {
                    if ((!docID.endsWith(":"))) {
                        bool = true;
                    }
                }

                // A rejected pick shows the not_allowed message and leaves the album unchanged,
                // although the persistable permission was already taken above.
                if (!bool) {
                    showMessage(this, Texts.get(R.string.not_allowed), false);
                    return;
                }

                // Request code 2 sets the origin and 3 the destination; any other code passes
                // validation but changes nothing.
                if (requestCode == 2) {
                    viewHolder.originDirText.setText(Texts.formatDocId(docID));
                    albumInfo.originDocId = docID;
                } else if (requestCode == 3) {
                    viewHolder.destinyDirText.setText(Texts.formatDocId(docID));
                    albumInfo.destinationDocId = docID;
                }
            } catch (Exception e) {
                logError(this, "ActivityAlbum", e);
            }
        }
    }


    /**
     * Mostra as views de fundo da statusbar e da navigationbar quando as barras ocupam menos de 1/3 da tela
     */
    public final void updateSystemBars() {

        /** Info de resolucao da tela */
        DisplayMetrics screenMetrics = ScreenUtils.getDisplayMetrics(this);

        // Pega tamanho total do screen (independente da navigationbar ou statusbar)
        getWindowManager().getDefaultDisplay().getRealMetrics(screenMetrics);

        // Esconde as views das barras e so volta a mostrar se a navigationbar for menor que 1/3 da tela
        int screenHeight = ScreenUtils.getNavigationBarHeight(this), screenWidth = ScreenUtils.getNavigationBarWidth(this);

        // All three bar backgrounds are hidden first so a rotation never leaves a stale one
        // visible; at most one navigation background is shown again below.
        ViewUtils.setVisibility(View.GONE, findViewById(R.id.rl_statusbar), findViewById(R.id.rl_navigation), findViewById(R.id.rl_navigation_land));
        // Both bar sizes must be under a third of the real screen size, which getRealMetrics
        // measures including the bar areas. Example: on a 1080x2400 portrait screen with a 126 px
        // bottom bar and width 0, 0 < 360 and 126 < 800, so the status bar view and rl_navigation
        // show; a side bar of positive width selects rl_navigation_land instead.
        if (screenWidth < (screenMetrics.widthPixels / 3) && screenHeight < (screenMetrics.heightPixels / 3)) {
            ViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.rl_statusbar));
            if (screenWidth > 0) {
                ViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.rl_navigation_land));
            } else if (screenHeight > 0) {
                ViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.rl_navigation));
            }
        }
    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Bar sizes change with rotation, so the backgrounds are recomputed on every configuration
        // change delivered here.
        super.onConfigurationChanged(newConfig);

        // Reajusta as views das barras
        updateSystemBars();
    }


    /**
     * Salva o album e fecha a activity
     */
    public final void finishWithResult() {
        // The record is saved under the destination ID the activity was opened with, while the
        // album's current destination, possibly changed through the picker, is passed separately.
        String docID = getIntent().getStringExtra("_tree_doc_id_dst");
        // Saving comes before finish so the album is written before the activity closes.
        AlbumRepository.save(current, docID, albumInfo.destinationDocId, albumInfo);
        finish();
    }


    /**
     * Referencias as views do layout da activity
     */
    public static final class ViewHolder {
        public final TextView originDirText;
        public final TextView destinyDirText;
        public final RelativeLayout dirFromLayout;
        public final RelativeLayout dirToLayout;
        public final Button confirmButton;
        public final RelativeLayout programmingLayout;
        public final RelativeLayout exceptionsLayout;
        public final RelativeLayout filtersLayout;
        public final CheckBox includeSubdirBox;
        public final CheckBox syncCloudBox;

        /**
         * Must be constructed after setContentView, since it looks up every view on the given
         * activity and sets some defaults.
         */
        public ViewHolder(ActivityAlbum album) {
            originDirText = (TextView) album.findViewById(R.id.text_origin_directory);
            destinyDirText = (TextView) album.findViewById(R.id.text_destiny_directory);
            dirFromLayout = (RelativeLayout) album.findViewById(R.id.rl_dir_from);
            dirToLayout = (RelativeLayout) album.findViewById(R.id.rl_dir_to);
            confirmButton = (Button) album.findViewById(R.id.bt_confirm);
            programmingLayout = (RelativeLayout) album.findViewById(R.id.rl_programming);
            exceptionsLayout = (RelativeLayout) album.findViewById(R.id.rl_exceptions);
            filtersLayout = (RelativeLayout) album.findViewById(R.id.rl_filters);
            includeSubdirBox = (CheckBox) album.findViewById(R.id.checkBox_include_subdir);
            syncCloudBox = (CheckBox) album.findViewById(R.id.checkBox_sync_in_cloud);
            // Cloud sync starts checked; onCreate replaces this only when an existing album is
            // being edited.
            syncCloudBox.setChecked(true);
            Texts.applyStyle((ViewGroup) album.findViewById(R.id.linear_album_info));
            // The destination hint is built from the album string plus a fixed suffix; onCreate
            // colours the hint red.
            destinyDirText.setHint("..." + Texts.get(R.string.album) + " ???");
        }
    }
}
