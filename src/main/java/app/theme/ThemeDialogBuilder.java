/*
 * Shows a dialog that displays one text value and, when a callback is given, lets the user edit
 * it. The views are kept in static fields so showValue and the edit and save listeners can switch
 * those same views between display and edit mode after showEditDialog returns. Only the views of
 * the most recent dialog are reachable that way. showEditDialog must run before showValue, since
 * the fields are null until then.
 */
package app.theme;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.internal.ads.u3_2;

public final class ThemeDialogBuilder {

   /**
    * These are set on each showEditDialog call and shared with showValue and the click listeners;
    * opening a second dialog replaces the first one's views here.
    */
   public static ImageView editButton;
   public static TextView titleView;
   public static RelativeLayout dialogLayout;
       public static EditText inputField;
       public static ImageView saveButton;
   public static void showEditDialog(final Context ctx, String sTitle,
 String sValue, ThemeUtils.ThemeCallback callback) {
      saveButton = ViewFactory.createImageView(
      ctx, u3_2.b(ctx, 42f),
       u3_2.b(ctx, 42f));
      editButton = ViewFactory.createImageView(
      ctx, u3_2.b(ctx, 42f),
       u3_2.b(ctx, 42f));
      titleView = ViewFactory.createTextView(
      ctx, new LayoutParams(MATCH_PARENT, WRAP_CONTENT));
      titleView.setTextSize(14);
      titleView.setPadding(0,
       u3_2.b(ctx,22f), 0, u3_2.b(ctx,22f));
      titleView.setText("");
      inputField = new EditText(ctx);
      inputField.setLayoutParams(
      new LayoutParams(MATCH_PARENT, WRAP_CONTENT));
      inputField.setTextSize(14);
      inputField.setPadding(0,
       u3_2.b(ctx,22f), 0, u3_2.b(ctx,22f));
      u3_2.a(inputField);
      inputField.setText("");
      LinearLayout contentLayout = 
      ViewFactory.createLinearLayout(ctx,
       new LayoutParams(MATCH_PARENT, WRAP_CONTENT),
        LinearLayout.VERTICAL);
      // Resulting tree: contentLayout holds the title bar (titleTextView centred, with
      // buttonLayout holding edit and save at the end) above a scroll view whose valueLayout
      // stacks titleView over inputField.
      LayoutParams params = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
      RelativeLayout titleTextLayout = new RelativeLayout(ctx);
      titleTextLayout.setLayoutParams(params);
      TextView titleTextView = ViewFactory.createTitleView(ctx, sTitle);
      LayoutParams params1 = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
      RelativeLayout buttonLayout = new RelativeLayout(ctx);
      buttonLayout.setLayoutParams(params1);
      LinearLayout valueLayout = ViewFactory.createLinearLayout(ctx,
       new LayoutParams(MATCH_PARENT, WRAP_CONTENT), LinearLayout.VERTICAL);
      LayoutParams params2 = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
      ScrollView scrollView = new ScrollView(ctx);
      scrollView.setLayoutParams(params2);
      buttonLayout.setGravity(Gravity.END);
      titleTextLayout.setGravity(Gravity.CENTER);
      saveButton.setImageResource(android.R.drawable.ic_menu_save);
      editButton.setImageResource(android.R.drawable.ic_menu_edit);
      ViewFactory.setPaddings(
     u3_2.b(ctx,3f),
      0,
       u3_2.b(ctx,3f),
      0, valueLayout);
      int padding = u3_2.b(ctx,8f);
      ViewFactory.setPaddings(
      padding, padding, padding, padding, editButton, saveButton);
      ViewFactory.addViews(buttonLayout, editButton, saveButton);
      ViewFactory.addViews(titleTextLayout, titleTextView, buttonLayout);
      ViewFactory.addViews(valueLayout, titleView, inputField);
      ViewFactory.addViews(scrollView, valueLayout);
      ViewFactory.addViews(contentLayout, titleTextLayout, scrollView);
      // This is called after the views are attached, so the dialog opens in display mode: the text
      // is shown read-only, and the input and save button are hidden.
      showValue(sValue, callback);
      
      editButton.setOnClickListener(new ToggleViewsClickListener());

      saveButton.setOnClickListener(new SaveClickListener(callback));
      LayoutParams params3 = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
      RelativeLayout relativeLayout = new RelativeLayout(ctx);
      relativeLayout.setLayoutParams(params3);
      ViewFactory.addViews(relativeLayout, contentLayout);
      // Wrapping gives the content the theme window colour and background image; the wrapper is
      // also kept in dialogLayout.
      RelativeLayout dialogView = DialogFactory.wrapInWindow(relativeLayout);
      dialogLayout = dialogView;
      Dialog dialog = DialogFactory.createDialog(dialogView);
      // The title bar and its text take separate theme keys from the window body.
      ThemeUtils.applyColorKey(
      "Window_Color_TitleBar", titleTextLayout);
      ThemeApplier.applyTextColor(titleTextView,
       ThemeSettings.SettingsFile.getColor("Window_Color_TitleBar_Text"));
      dialog.show();
   }

/**
 * Puts the dialog back into display mode with str in both the read-only text and the input, so a
 * later switch to edit mode starts from the shown value. Save is hidden here, and edit is offered
 * only when there is a callback.
 */
public static void showValue(String str, ThemeUtils.ThemeCallback callback) {
       titleView.setText("" + str);
        inputField.setText("" + str);
        saveButton.setVisibility(View.GONE);
        // Editing is only offered when there is a callback to receive the result.
        if (callback == null) {
        editButton.setVisibility(View.GONE);
        } else {
        editButton.setVisibility(View.VISIBLE);
        }
        titleView.setVisibility(View.VISIBLE);
        inputField.setVisibility(View.GONE);
    }
}
