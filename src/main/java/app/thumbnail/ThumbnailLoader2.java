/*
 * Picks and loads the image shown for a file, folder, storage root or recycle-bin item into an
 * ImageView. loadThumbnail is the main entry. It tries the in-memory bitmap cache, then an
 * existing thumbnail file, and may start background thumbnail generation. It then falls through a
 * chain of type checks that ends in a fixed icon, the icon of the app that opens the MIME type, or
 * the file extension as text. Fixed icons go through applyRequest, the one place that builds an
 * ImageLoader RequestCreator, sizes it from the view's layout params and starts it; recycle-bin
 * media use Glide directly. Bitmaps are shared through the inherited memoryCache, keyed by file
 * path or by MIME type.
 */
package app.thumbnail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.media.FileEntry;
import app.media.ThumbnailRequest;
import app.recycle.RecycleBin;
import app.storage.DocumentPaths;
import app.billing2.BillingActivity;
import app.deps.ThumbnailListener;
import app.dialog3.ResultHandler;
import app.media2.DisplayUtils;
import app.media2.MiscUtils;
import app.media2.ViewUtils;
import app.player.AudioPlayer;
import app.player.PlayerHub;
import app.recycle.DocumentPath;
import cache.key.MediaStoreSignature;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.imageloader.ImageLoadCallback;
import app.imageloader.ImageLoader;
import app.imageloader.ImageRequest;
import app.imageloader.LoadAction;
import app.imageloader.RequestCreator;
import app.imageloader.RequestKeys;

import com.lorrivel.Providers.Util.Provider;
import com.lorrivel.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.NumberFormat;
import java.util.Objects;

/**
 * All members are static and share the memoryCache and cacheBitmap inherited from ThumbnailCache.
 */
public final class ThumbnailLoader2 extends ThumbnailCache {

    public static final int NONE = 0;

    /**
     * Clears both the drawable and the bitmap before setting, so a reused view never keeps the
     * previous image. A null bitmap shows the platform help icon instead of leaving the view
     * blank.
     */
    public static void showBitmap(Bitmap bitmap, ImageView imageView) {
        imageView.setImageDrawable(null);
        imageView.setImageBitmap(null);
        if(bitmap == null) {
            imageView.setImageResource(android.R.drawable.ic_menu_help);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    public static void loadThumbnail(ThumbnailRequest request) {
        Context context = request.imageView.getContext();
        ImageView imageView = request.imageView;
        ImageView iconView = request.iconView;
        TextView fileName = request.titleView;

        // The overlay icon and the title start hidden on every call. Only movies re-show the icon
        // here, and only the extension fallback at the end re-shows the title.
        ViewUtils.setVisibility(View.GONE, iconView, fileName);

        if(iconView != null) {
            if(request.isMovie()) {
                iconView.setVisibility(View.VISIBLE);
            }
        }

        // A bitmap cached under the item's path short-circuits everything else, unless the caller
        // asked for an icon (showIcon).
        if(!request.showIcon && memoryCache.get(request.item.getPath()) != null) {
            showBitmap(memoryCache.get(request.item.getPath()), imageView);
            return;
        }

        // An existing thumbnail file is used directly. Special-kind items only use it when
        // showThumb is set; otherwise they fall through to the icon logic below.
        if(request.hasThumbnail(context)) {
            if(!request.isSpecialKind() || request.isSpecialKind() && request.showThumb) {
                applyRequest(request, imageView,new LoadOptions(request.showIcon));
                return;
            }
        } else if(request.isThumbnailable()) {
            // Generation is only started when no thumbnail exists yet. This call does not wait for
            // it and continues to the type dispatch below.
            if(!request.isSpecialKind() || request.isSpecialKind() && request.showThumb) {
                ThumbnailLoader loader = new ThumbnailLoader(context, request);

                if(!request.hasThumbnail(context)) {

                    // If a file exists at the thumbnail path plus ".nomedia", no generation is
                    // started for this item.
                    File noMediaFile = (request.item == null ? null : new File(request.getThumbFile(context).getPath() + ".nomedia"));
                    if(!(noMediaFile != null && noMediaFile.exists())) {
                        if(request.isImage() || request.isMovie()) {
                            // Linked URIs and unsupported paths are decoded by Glide from the
                            // display URI, center-cropped to a square of getThumbSize pixels and
                            // handed to the loader through SizedBitmapTarget. Other images and
                            // movies are decoded by ThumbnailLoadTask on the shared thread-pool
                            // executor, so several can run in parallel.
                            if(request.item.linkUri != null || !request.item.isSupportedPath()) {
                                RequestBuilder<Bitmap> rb = Glide.with(context.getApplicationContext()).asBitmap().
                                        load(request.getDisplayUri(context)).
                                        optionalCenterCrop().
                                        diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                                rb.into(new SizedBitmapTarget(loader, request.getThumbSize(), request.getThumbSize()));

                            } else {
                                ThumbnailListener listener = new ThumbnailListener(loader);
                                new ThumbnailLoadTask(loader, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                        // Special-kind items also run a NoMediaTask that reports to the loader
                        // through a ResultHandler.
                        if(request.isSpecialKind()) {
                            ResultHandler handler = new ResultHandler(loader);
                            new NoMediaTask(loader, handler).execute();
                        }
                    }
                }
            }
        }

        // Type dispatch: the first matching branch decides what the view shows. Images are caught
        // here, so the later linkUri branch only applies to movies.
        if(request.isImage()) {
            applyRequest(request, imageView,new LoadOptions(request.showIcon));

        } else if(request.isSpecialKind()) {
            // Example: a .opus item that is the track of a player currently playing gets
            // voice_playing, and a .mp3 in the same state gets music_playing. When not playing
            // they get voice and music.
            int resource = R.mipmap.music;

            if(request.item != null && request.item.resolveName().endsWith(".opus")) {
                resource = R.mipmap.voice;
            }

            AudioPlayer player = PlayerHub.currentPlayer;
            if(player != null && player.isActivelyPlaying() && Objects.equals(PlayerHub.currentPlayer.track.getPath(), request.item.getPath())) {
                resource = R.mipmap.music_playing;
                if(request.item != null && request.item.resolveName().endsWith(".opus")) {
                    resource = R.mipmap.voice_playing;
                }
            }

            // With a loader already attached to the request, the icon is set at once. Otherwise a
            // NoMediaTask runs, and the chosen resource and view are handed to ImageViewCallback.
            if(request.loader != null) {
                setIconResource(resource, imageView);
                return;
            }

            ThumbnailLoader loader = new ThumbnailLoader(context, request);
            ImageViewCallback callback = new ImageViewCallback(resource, imageView);

            new NoMediaTask(loader, callback).execute();

        }
        else if(request.item != null && request.item.isUnknownType()) {
            // Items of unknown type are treated as folders and mapped by path and name in
            // setFolderIcon.
            setFolderIcon(request.item, imageView);
        }
        else if(request.item != null && request.item.isContact()) {
            setIconResource(R.mipmap.icon_contact, imageView);
        }
        else if(request.item != null && request.item.resolveName().toLowerCase().endsWith(".pdf")) {
            // The .pdf check is case-insensitive, unlike the .opus checks above.
            setIconResource(R.mipmap.pdf, imageView);
        }
        else if((request.isImage() || request.isMovie()) && request.item.linkUri != null) {
            applyRequest(request, imageView,new LoadOptions(request.showIcon));
        }
        else {

            // Last resort: the icon of whichever activity resolves ACTION_VIEW for the item's MIME
            // type. It is drawn into a defaultSize square ARGB_8888 bitmap and cached under the
            // MIME type string, so later files of the same type reuse it without resolving again.
            Bitmap mediaIcon = null;

            try {
                if (memoryCache.get(request.item.getMimeType()) != null) {
                    mediaIcon = memoryCache.get(request.item.getMimeType());
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(request.getCachedUri(context), request.item.getMimeType());
                    ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
                    Drawable drawable = null;

                    // resolveActivity returns null when no activity handles the type. In that case
                    // no bitmap is made and nothing is cached.
                    if (info != null) {
                        drawable = info.loadIcon(context.getPackageManager());
                    }

                    if (drawable != null) {
                        mediaIcon = Bitmap.createBitmap(request.defaultSize, request.defaultSize, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(mediaIcon);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                        cacheBitmap(context, request.item.getMimeType(), mediaIcon);
                    }
                }
            } catch (Exception e) {
                e.toString();
                int logLevel = BillingActivity.STATUS_OK;
            }


            // Without a handler icon, the uppercased extension is written into the title view over
            // the default file icon. Without a title view, the method returns and leaves the image
            // view unchanged.
            if(mediaIcon != null) {
                showBitmap(mediaIcon, imageView);
            } else {
                if(request.titleView == null) return;
                request.titleView.setText(request.item.getExtension2().toUpperCase());
                request.titleView.setVisibility(View.VISIBLE);

                setIconResource(R.mipmap.file_default, request.imageView);
            }
        }
    }

    /**
     * Loads the request's image into the view with the given options.
     */
    public static void applyRequest(ThumbnailRequest request, ImageView imageView, LoadOptions loadOptions) {
        imageView.setImageDrawable(null);
        imageView.setImageBitmap(null);

        Context context = imageView.getContext();

        RequestCreator loader;

        // Source precedence is an existing thumbnail file, then the display URI, then the resource
        // id held in request.mode. That id must be non-zero, because nothing else would be loaded.
        int resId = request.mode;
        if(request.hasThumbnail(context)) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            File thumbFile = request.getThumbFile(context);
            // If a thumbnail is reported present but no file is returned, the request has neither
            // a URI nor a resource.
            if(thumbFile == null) {
                loader = new RequestCreator(imageLoader, null, 0);
            } else {
                loader = new RequestCreator(imageLoader, Uri.fromFile(thumbFile), 0);
            }
        } else if(request.getDisplayUri(context) != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            loader = new RequestCreator(imageLoader, request.getDisplayUri(context), 0);
        } else {
            ImageLoader imageLoader = ImageLoader.getInstance();
            if(resId == 0) {
                throw new IllegalArgumentException("Resource ID must not be zero.");
            }
            loader = new RequestCreator(imageLoader, null, resId);
        }

        // LoadOptions must carry non-zero placeholder and error resources. These checks run after
        // the view has been cleared, so an invalid option throws with the view left empty.
        if(loadOptions.placeholderResId == 0) {
            throw new IllegalArgumentException("Placeholder image resource invalid.");
        }
        loader.placeholderResId = loadOptions.placeholderResId;
        if(loadOptions.errorResId == 0) {
            throw new IllegalArgumentException("Error image resource invalid.");
        }
        loader.errorResId = loadOptions.errorResId;

        // Target size is the layout size minus padding, falling back to 150 px. Height falls back
        // to the width computation, so a square is requested. Layout width 200 with 10 px padding
        // on each side and a WRAP_CONTENT height gives 180×180. A MATCH_PARENT width gives -1-20 =
        // -21, so 150 is used.
        int width = imageView.getLayoutParams().width - (imageView.getPaddingLeft() + imageView.getPaddingRight());
        if(width <= 0) {
            width = 150;
        }

        int height = imageView.getLayoutParams().height - (imageView.getPaddingTop() + imageView.getPaddingBottom());
        if(height <= 0) {
            int heightLevel2 = imageView.getLayoutParams().width - (imageView.getPaddingLeft() + imageView.getPaddingRight());
            if(heightLevel2 <= 0) {
                heightLevel2 = 150;
            }
            height = heightLevel2;
        }

        ImageRequest.Builder builder = loader.request;
        builder.resize(width, height);

        // cached selects centerInside; otherwise centerCrop around the center is used. The builder
        // rejects having both, so this throws if the other crop mode was already set on it.
        if(loadOptions.cached) {
            if(builder.centerCrop) {
                throw new IllegalStateException("Center inside can not be used after calling centerCrop");
            }
            builder.centerInside = true;
        } else {
            if(builder.centerInside) {
                throw new IllegalStateException("Center crop can not be used after calling centerInside");
            }
            builder.centerCrop = true;
            builder.centerCropGravity = Gravity.CENTER;
        }

        loader.into(imageView);

        // For non-media items with mode zero and cached unset, a second, callback-driven load is
        // set up. It writes the decoded bitmap into the path-keyed memory cache that the early
        // return in loadThumbnail reads.
        if(request.item != null && request.item.isNonMedia() && resId == 0 && !loadOptions.cached) {

            final ImageLoadCallback callback = new ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    ThumbnailCache.cacheBitmap(context, request.item.getPath(), bitmap);
                }

                @Override
                public void onError() {
                }
            };

            // The nanoTime stamp is passed to createRequest for the request it builds below.
            long when = System.nanoTime();

            RequestKeys.init();
            ImageRequest imageRequest;
            // Only a request with a source can be served from the memory cache
            boolean skipMemory = builder.uri != null || builder.resourceId != 0;
            ImageLoader imageLoader = loader.imageLoader;

            // Without a source, only the callback is registered and prepareFetch runs. With one,
            // the request key is looked up in the loader's memory cache. A hit calls onLoaded
            // immediately, and a miss submits a LoadAction carrying the callback, key and error
            // resource.
            if (!skipMemory) {
                imageLoader.addCallback(callback);
                loader.prepareFetch();
            } else {
                imageRequest = loader.createRequest(when);
                String key = RequestKeys.keyFor(imageRequest);
                Bitmap bitmap = imageLoader.getFromMemory(key);
                if (bitmap != null) {
                    imageLoader.addCallback(callback);
                    callback.onLoaded(bitmap);
                } else {
                    loader.prepareFetch();
                    imageLoader.submit(new LoadAction(loader.imageLoader, callback, imageRequest, key, loader.errorResId));
                }
            }
        }
    }

    /**
     * Loads a recycle-bin item with Glide as a square of the display's shorter side, for example
     * 1080 on a 1080×2340 screen.
     */
    public static void loadMediaThumbnail(RecycleBin bin, ImageView imageView) {
        Context context = imageView.getContext();

        NumberFormat numberFormat = MiscUtils.numberFormat;
        DisplayMetrics metrics = DisplayUtils.getDisplayMetrics2(context);
        final int WIDTH = metrics.widthPixels;
        final int HEIGHT = metrics.heightPixels;
        final int IMAGE_SIZE= (WIDTH < HEIGHT ? WIDTH : HEIGHT);

        // The placeholder starts as the help icon. The video check runs second, so an item
        // reporting both image and video gets the movie icon.
        int resourceIdInit = android.R.drawable.ic_menu_help;
        if(bin.isImage()) {
            resourceIdInit = R.mipmap.icon_image;
        }
        if(bin.isVideo()) {
            resourceIdInit = R.mipmap.icon_movie;
        }

        try {
            long dataModified = bin.getLastModified();
            String mimeType = bin.getMimeType();
            // The signature combines size, modification time and MIME type, so a changed file or a
            // different screen size misses Glide's cached copy.
            MediaStoreSignature key = new MediaStoreSignature(IMAGE_SIZE, dataModified, mimeType);
            // A linked URI takes precedence. If resolving the URI throws FileNotFoundException,
            // only the placeholder is shown.
            Uri uri = bin.linkUri != null ? bin.linkUri : bin.resolveUri(context);
            Glide.with(context.getApplicationContext()).
                    load(uri).signature(key).
                    placeholder(resourceIdInit).
                    override(IMAGE_SIZE, IMAGE_SIZE).
                    centerCrop().
                    into(imageView);
        }
        catch (FileNotFoundException ex) {
            // Clearing cancels any earlier Glide load bound to the view, so that load cannot later
            // overwrite the placeholder.
            Glide.with(context.getApplicationContext()).clear(imageView);
            imageView.setImageResource(resourceIdInit);
        }
    }

    /**
     * Cloud entries are told apart by path prefix. Local ones are checked against known document
     * roots, then split into primary and other storage.
     */
    public static void setStorageIcon(FileEntry entry, ImageView imageView) {
        imageView.setImageDrawable(null);
        imageView.setImageBitmap(null);
        LoadOptions loadOptions = new LoadOptions();
        int resourceId;
        if(entry.isSupportedPath()) {
            if(entry.getPath().startsWith("Drive:")) {
                resourceId = R.mipmap.drive;
            } else if(entry.getPath().startsWith("Dropbox:")) {
                resourceId = R.mipmap.dropbox;
            } else {
                resourceId = R.mipmap.cloud;
            }
        } else {
            String path = entry.getPath();
            File rootDir = Provider.externalStorageDir;

            if (DocumentPaths.isKnownRoot(path)) {
                resourceId = R.mipmap.data_storage;
            } else if (entry.isPrimaryStorage()) {
                resourceId = R.mipmap.phone;
            } else {
                resourceId = R.mipmap.micro_sd;
            }
        }

        // The icon is loaded through applyRequest like any image, so it gets the same sizing and
        // placeholder handling, with default LoadOptions.
        applyRequest(new ThumbnailRequest(resourceId), imageView, loadOptions);
    }

    /**
     * Shared by every fixed-icon branch above. The default LoadOptions supply the placeholder and
     * error images.
     */
    public static void setIconResource(int id, ImageView imageView) {
        LoadOptions loadOptions = new LoadOptions();

        applyRequest(new ThumbnailRequest(id), imageView, loadOptions);
    }

    public static void setFolderIcon(RecycleBin file, ImageView imageView) {
        String folderName = file.resolveName();
        // For paths ending in /nstagram, the name comes from DocumentPath.getDisplayName instead
        // of resolveName.
        if(file.getPath().endsWith("/nstagram")) {
            folderName = DocumentPath.getDisplayName(file.getPath());
        }

        // Checks run in order and the first match wins: exact virtual paths, then path suffixes,
        // then substrings of the folder name, then exact names. Because substring tests come
        // first, "Old Pictures" contains Pictures and gets pictures, and "Audiobooks" contains
        // Audio and gets folder_music.
        int resourceId;
        if (file.getPath().equals("Albums:")) {
            resourceId = R.mipmap.albums;
        } else if (file.getPath().equals("Contacts:")) {
            resourceId = R.mipmap.folder_contacts;
        } else if (file.getPath().equals("Lists:")) {
            resourceId = R.mipmap.icon_filelist;
        } else if (file.getPath().equals("Clouds:")) {
            resourceId = R.mipmap.folder_clouds;
        } else if (file.getPath().equals("Files:Music")) {
            resourceId = R.mipmap.icon_music;
        } else if (file.getPath().equals("Files:Audios")) {
            resourceId = R.mipmap.icon_audio;
        } else if (file.getPath().equals("Files:Videos")) {
            resourceId = R.mipmap.icon_movie;
        } else if (file.getPath().equals("Files:Documents")) {
            resourceId = R.mipmap.icon_document;
        } else if (file.getPath().equals("Files:Downloads")) {
            resourceId = R.mipmap.icon_doownload;
        } else if (file.getPath().equals("Files:Images")) {
            resourceId = R.mipmap.icon_image;
        } else if (file.getPath().equals("Files:Recent")) {
            resourceId = R.mipmap.icon_recent;
        } else if (file.getPath().equals("Favorites:") || file.getPath().equals("Favorites:Favorites")) {
            resourceId = android.R.drawable.btn_star_big_on;
        } else if (file.getPath().equals("Favorites:Audios")) {
            resourceId = R.mipmap.icon_audio;
        } else if (file.getPath().equals("Favorites:Videos")) {
            resourceId = R.mipmap.icon_movie;
        } else if (file.getPath().equals("Favorites:Documents")) {
            resourceId = R.mipmap.icon_document;
        } else if (file.getPath().equals("Favorites:Images")) {
            resourceId = R.mipmap.icon_image;
        } else if(file.getPath().equals("Drive:")) {
            resourceId = R.mipmap.drive;
        } else if(file.getPath().equals("Dropbox:")) {
            resourceId = R.mipmap.dropbox;
        } else if(file.getPath().endsWith(":ALBUMS")) {
            resourceId = R.mipmap.folder_albums;
        } else if(file.getPath().endsWith(":")) {
            // Exact paths ending in a colon, such as Albums: or Drive:, are matched above. Only
            // other roots ending in a colon reach the generic storage icon.
            resourceId = R.mipmap.storage;
        } else if(folderName.contains(Environment.DIRECTORY_DOCUMENTS)) {
            resourceId = R.mipmap.documents;
        } else if(folderName.contains(Environment.DIRECTORY_DOWNLOADS)) {
            resourceId = R.mipmap.downloads;
        } else if(folderName.contains(Environment.DIRECTORY_DCIM)) {
            resourceId = R.mipmap.camera;
        } else if(folderName.contains(Environment.DIRECTORY_PICTURES)) {
            resourceId = R.mipmap.pictures;
        } else if(folderName.contains(Environment.DIRECTORY_MOVIES)) {
            resourceId = R.mipmap.movies;
        } else if(folderName.contains(Environment.DIRECTORY_MUSIC)) {
            resourceId = R.mipmap.folder_music;
        } else if(folderName.contains("Image")) {
            resourceId = R.mipmap.pictures;
        } else if(folderName.contains("Audio")) {
            resourceId = R.mipmap.folder_music;
        } else if(folderName.contains("Video")) {
            resourceId = R.mipmap.movies;
        } else if(folderName.contains("Voice")) {
            resourceId = R.mipmap.voice_notes;
        } else if (folderName.equals("Camera")) {
            resourceId = R.mipmap.camera;
        } else if (folderName.equals("Android")) {
            resourceId = R.mipmap.folder_android;
        } else if (folderName.equals("Bluetooth")) {
            resourceId = R.mipmap.folder_bluetooth;
        } else if (folderName.equals("CloudCache")) {
            resourceId = R.mipmap.folder_cloud_cache;
        } else if (folderName.replace(".", "").equalsIgnoreCase(".RecycleBin".replace(".", ""))) {
            // Dots are stripped from both sides and case is ignored, so RecycleBin, .recyclebin
            // and Recycle.Bin all match.
            resourceId = R.mipmap.folder_recycler;
        } else if (folderName.endsWith("nstagram")) {
            resourceId = R.mipmap.folder_nstagram;
        } else if (folderName.endsWith("hatsApp") || folderName.endsWith("hatsApp Business")) {
            resourceId = R.mipmap.folder_hatsapp;
        }
        else {
            resourceId = R.mipmap.folder_default;
        }
        setIconResource(resourceId, imageView);
    }
}
