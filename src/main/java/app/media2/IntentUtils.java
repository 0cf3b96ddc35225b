/*
 * Builds and starts Android intents for opening files and contacts, choosing a folder, sharing,
 * opening a store page and posting a notification. Failures to start an activity are mostly caught
 * and shown to the user as a dialog or a toast. showNotification relies on createPendingIntent for
 * the tap action, and shareMultiple relies on MimeUtils.getMimeFilter for the shared type.
 */
package app.media2;

import favorites.ContactsSource;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;

import app.billing2.BillingActivity;
import app.media.FileEntry;
import androidx.core.app.NotificationCompat;
import app.recycle.RecycleBin;
import app.thumbnail.ThumbnailCache;
import app.ui.StartTimeClickListener;
import app.ui.dialog.MessageDialog;

import com.lorrivel.Activities.Main.MainActivity;
import com.lorrivel.R;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class IntentUtils {

    public static final int MODE_TWO = 0x00000003;
    public static final int MODE_ONE = 0x00000002;
    public static final int MODE_THREE = 0x00000004;
    public static final int MODE_FOUR = 0x00000005;

    @SuppressLint("UnspecifiedImmutableFlag")
    public static PendingIntent createPendingIntent(Context c, Intent intent, boolean service) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (service) {
                return PendingIntent.getService(c, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            return PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            if (service) {
                return PendingIntent.getService(c, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            return PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    public static void openFile(Context context, RecycleBin fileEntry, boolean withChooser) throws FileNotFoundException {
        HashMap<String, FileEntry> localCopy = ContactsSource.cache;
        // Entries under "Contacts:" open the system contact view; the bare root "Contacts:" opens
        // nothing.
        if (fileEntry.getPath().startsWith("Contacts:")) {
            // 打开联系人
            if (!fileEntry.getPath().equals("Contacts:")) {
                // The entry id must be numeric, or parseLong throws NumberFormatException.
                long contactId = Long.parseLong(fileEntry.getId());
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
            return;
        }

        // Entries with no media, an unknown type or the generic octet-stream type are not opened
        // at all.
        if (fileEntry.isNoMedia() || fileEntry.isUnknownType() || fileEntry.getMimeType().equals("application/octet-stream")) {
            return;
        } else if (!fileEntry.isImage()) {
            // Non-image files drop their thumbnail cache entries, which are keyed both by path and
            // by MIME type.
            ThumbnailCache.memoryCache.remove(fileEntry.getPath());
            ThumbnailCache.memoryCache.remove(fileEntry.getMimeType());
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets the receiving app read and write the file URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Audio and video reuse an existing task by clearing the activities above it; other files
        // open as a separate document in recents.
        intent.addFlags(fileEntry.isVideo() || fileEntry.isAudio() ? Intent.FLAG_ACTIVITY_CLEAR_TOP : Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.setDataAndType(fileEntry.resolveUri(context), fileEntry.getMimeType());

        // Any failure, such as no app handling the type, shows a dialog; its OK button gets a
        // StartTimeClickListener with code 1 and the entry.
        try {
            context.startActivity(withChooser ? Intent.createChooser(intent, null) : intent);
        } catch (Exception e) {
            MessageDialog notFound = new MessageDialog(context,
                    StoragePaths.getLocalizedString(R.string.app_not_found),
                    StoragePaths.getLocalizedString(R.string.search_app_play_store)
            );
            notFound.setOkButton("", new StartTimeClickListener(context, 1, fileEntry));
            notFound.showDialog();
        }
    }

    /**
     * Opens the system folder picker.
     */
    public static void openDocumentTree(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // These extras are not part of the public API; they ask the system picker to show
            // internal storage and file sizes.
            intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            intent.putExtra("android.content.extra.FANCY", true);
            intent.putExtra("android.content.extra.SHOW_FILESIZE", true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Starts the picker at the root of the primary volume; EXTRA_INITIAL_URI exists
                // only from Android 8.0.
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:"));
            }

            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Any failure, such as no picker being present, is shown as a toast with the exception
            // message.
            MessageDialog.showToast(activity, e.getMessage(), false);
        }
    }

    public static void showNotification(Context c, String title, String text) {
        Intent intent = new Intent(c, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification brings MainActivity to the front, clearing the activities above
        // it.
        PendingIntent pendingIntent = createPendingIntent(c, intent, false);

        String NOTIFICATION_CHANNEL_ID = "default_notification_channel_id";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(c, NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
        notificationBuilder.setColor(Color.YELLOW);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(c.getResources(), R.mipmap.ic_launcher_round));
        notificationBuilder.setContentText(text);
        // Auto-cancel: tapping the notification removes it.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        // The first value is the delay before vibrating and the second the vibration length, both
        // in milliseconds; on Android 8.0 and later the channel settings govern sound and
        // vibration instead.
        notificationBuilder.setVibrate(new long[]{1000, 1000});

        NotificationManager notificationManager = (NotificationManager)
                c.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not create a second one, so calling
            // this every time is harmless.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Id 0 is used for every call, so each new notification replaces the one shown before.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * 打开谷歌商店的页面
     */
    public static void openMarketPage(Context context, String appId) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Falls back to the web page when no app handles the market: scheme.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
        }
    }

    public static void shareMultiple(BillingActivity bActivity, List<RecycleBin> files) {
        try {
            ArrayList<Uri> uris = new ArrayList<>();
            for (RecycleBin file : files) {
                // Each entry is turned into a URI here; any failure, including one from
                // resolveUri, ends in the toast below.
                uris.add(file.resolveUri(bActivity));
            }

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND_MULTIPLE);
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            share.setType(MimeUtils.getMimeFilter(files));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            bActivity.startActivity(Intent.createChooser(share, null));
        } catch (Exception e) {
            MessageDialog.showToast(bActivity, e.getMessage(), false);
        }
    }

    /**
     * Shares a text using the Android Share Dialog.
     */
    public static void shareText(Context context, String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // Clearing the package leaves the intent implicit, so any app that accepts plain text
            // can be picked.
            intent.setPackage(null);
            context.startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            MessageDialog.showToast(context, e.getMessage(), false);
        }
    }

}
