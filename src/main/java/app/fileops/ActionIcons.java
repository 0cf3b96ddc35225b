/*
 * Pairs an integer action code with a selected flag and maps the code to an icon resource for
 * display. Codes 2 to 10 are named by the static constants, and code 1 is matched as a literal.
 * Any code without a matching branch, including the 0 set by the no-argument constructor, gets the
 * numeric fallback returned at the end of the chain.
 */
package app.fileops;

import android.app.Activity;

import com.lorrivel.R;

import app.settings.Settings;
import app.settings.SettingsInterface;

import java.util.Objects;

public final class ActionIcons {
    public static final int OP_DOWNLOAD;
    public static final int OP_TRANSFER_SD;
    public static final int OP_COPY;
    public static final int OP_CLOUD;
    public static final int OP_DELETE;
    public static final int OP_SHARE;
    public static final int OP_CUT;

    public static final int OP_RESTORE;
    public static final int OP_TRANSFER_INTERNAL;
    /**
     * Mutable selection state carried with the action; nothing in this class reads it.
     */
    public boolean selected;
    public final int action;

    static {
        OP_CUT = 2;
        OP_DELETE = 3;
        OP_SHARE = 4;
        OP_TRANSFER_INTERNAL = 5;
        OP_TRANSFER_SD = 6;
        OP_CLOUD = 7;
        int i = 8;
        OP_DOWNLOAD = i;
        OP_COPY = 9;
        OP_RESTORE = 10;
    }

    public ActionIcons() {
        action = 0;
    }

    public ActionIcons(int i) {
        action = i;
    }

    public final int getIconRes(Activity activity) {
        int iconRes;
        int currentAction = action;
        if(currentAction == 1) {
            iconRes = R.mipmap.copy;
        }
        else if(currentAction == ActionIcons.OP_CUT) {
            iconRes = R.mipmap.cut;
        }
        else if(currentAction == ActionIcons.OP_TRANSFER_SD) {
            iconRes = R.mipmap.transfer_sd;
        }
        else if(currentAction == ActionIcons.OP_TRANSFER_INTERNAL) {
            iconRes = R.mipmap.transfer_internal;
        }
        else if(currentAction == ActionIcons.OP_SHARE) {
            iconRes = R.mipmap.share;
        }
        else if(currentAction == ActionIcons.OP_DELETE) {
            iconRes = R.mipmap.delete;
        }
        else if(currentAction == ActionIcons.OP_RESTORE) {
            iconRes = R.mipmap.restore;
        }
        else if(currentAction == ActionIcons.OP_DOWNLOAD) {
            iconRes = R.mipmap.download;
        }
        else {
            if(currentAction != ActionIcons.OP_CLOUD) {
                return 17301568;
            }
            // The cloud icon follows the configured storage provider
            SettingsInterface settings = new Settings(activity);
            if(Objects.equals(settings.getPreferredCloud(), "Drive:")) {
                iconRes = R.mipmap.drive;
            }
            else if(Objects.equals(settings.getPreferredCloud(), "Dropbox:")) {
                iconRes = R.mipmap.dropbox;
            }
            else {
                iconRes = 17301568;
            }
        }
        return iconRes;
    }
}
