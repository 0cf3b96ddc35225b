/*
 * Bundles one RecycleBin item with its views and thumbnail size settings, and works out which URI
 * to show and where its cached PNG thumbnail lives. getDisplayUri prefers the item's link URI,
 * then a bundled icon for supported image or video paths, and otherwise falls back to
 * getCachedUri. That fallback resolves the document URI once and stores it on the item. Thumbnail
 * files sit in a ".Thumbnails" folder under the app cache, named from the item's name,
 * last-modified value and the size getThumbSize picks.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivel.R;

import app.explorer2.ItemAdapter;
import app.recycle.RecycleBin;

import java.io.File;
import java.io.FileNotFoundException;

public final class ThumbnailRequest {
    
    public int mode = 0;
    
    public RecycleBin item;
    public ItemAdapter loader;

    public ImageView imageView;
    
    public TextView titleView;

    public ImageView iconView;
    
    public boolean showThumb;
    public boolean showIcon;

    public int defaultSize = 256;
    public int videoSize = 256;
    public int imageSize = 256;
    
    public File thumbDir;
    
    public ThumbnailRequest() { }
    public ThumbnailRequest(int mode) { this.mode = mode; }

    public ThumbnailRequest(RecycleBin item) { this.item = item; }

    public ThumbnailRequest(RecycleBin item, ItemAdapter loader) {

        this.item = item;
        this.loader = loader;
    }
    
    // Method to generate URI for the resources
    public static Uri getResourceUri(Context context, int resourceId) {
        
        return Uri.parse("android.resource://"
            + context.getResources().getResourcePackageName(resourceId)
                + '/' + context.getResources().getResourceTypeName(resourceId)
                + '/' + context.getResources().getResourceEntryName(resourceId));
    }
    
    public final Uri getDisplayUri(Context context) {

        if (item == null) return null;
        
        Uri uri = null;
        
        // A link URI wins over every other source.
        if (item.linkUri != null) {
            
            uri = item.linkUri;
        }
        else if (item.isSupportedPath()) {
            
            // Supported paths that are neither image nor video leave uri null and fall through to
            // the cached document URI, as do unsupported paths.
            if (item.isImage()) {
                
                uri = getResourceUri(context, R.mipmap.icon_image);
            }
            else if (item.isVideo()) {
                
                uri = getResourceUri(context, R.mipmap.icon_movie);
            }
        }
        
        if (uri == null) {
            
            uri = getCachedUri(context);
        }

        return uri;
    }
    
    public final Uri getCachedUri(Context context) {
        
        try {
            
            if (item != null) {
                Uri uri = item.documentUri;
                // The result is written back to item.documentUri, so later calls skip resolveUri;
                // when resolveUri throws FileNotFoundException, null is returned and nothing is
                // stored.
                if (uri == null) uri = item.resolveUri(context);
                return item.documentUri = uri;
            }
        }
        catch (FileNotFoundException ex) { }
        
        return null;
    }
    
    public final File getThumbDir(Context context) {
        
        // Created once and reused; mkdirs returns false if the folder already exists, and that
        // result is ignored.
        if (thumbDir == null) {
                
            thumbDir = new File(context.getCacheDir(),
                    ".Thumbnails");

            thumbDir.mkdirs();
        }
        return thumbDir;
    }

    public final File getThumbFile(Context context) {
        
        if (item == null) return null;
        
        // Name "cat.jpg", last modified 12345 and size 256 give "cat.jpg_12345_256.png", so a
        // newer file or another size setting points to a different cache file.
        String text = item.resolveName() + "_" +
            item.getLastModified() + "_" +
            getThumbSize() + ".png";
        
        return new File(getThumbDir(context), text);
    }

    public final boolean hasThumbnail(Context context) {
        
        if (!isThumbnailable()) return false;
        
        File file = getThumbFile(context);
        
        // Only existence is checked, not whether the file holds a valid image.
        if (file != null && file.exists()) {
            return true;
        }
        
        return false;
    }

    public final int getThumbSize() {
        
        // Audio items get videoSize, video items get imageSize, and all others get defaultSize.
        if (isSpecialKind()) return videoSize;
        else if (isMovie()) return imageSize;
        else return defaultSize;
    }

    public final boolean isImage() {
        
        return item != null && item.isImage();
    }

    public final boolean isMovie() {
        
        return item != null && item.isVideo();
    }

    public final boolean isSpecialKind() {
        
        return item != null && item.isAudio();
    }

    public final boolean isThumbnailable() {
        
        if (item == null) return false;

        // Unsupported paths count only when the item is a video; supported paths count for images
        // or videos, and audio never does.
        if (!item.isSupportedPath()) {
            
            return isMovie();
        }
        else {
            
            return isImage() || isMovie();
        }
    }
}
