/*
 * Records an operation's outcome under "success" in the "MediaManager" preferences. Success writes
 * null, which SharedPreferences treats as removing the key; failure stores the message. commit
 * writes synchronously.
 */
package app.transfer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.lorrivel.Activities.Main.MainActivity;

@SuppressLint("ApplySharedPref")
public final class ResultPreferences extends ListOrdering {

    public static void saveResult(MainActivity mainActivity, String errorMessage, boolean success) {
        SharedPreferences general = mainActivity.getSharedPreferences("MediaManager", Context.MODE_PRIVATE);
        general.edit().putString("success", success ? null : errorMessage).commit();
    }
}
