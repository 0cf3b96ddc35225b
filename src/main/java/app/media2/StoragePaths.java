/*
 * Turns internal storage paths into localized display paths and looks up localized strings through
 * the shared app context. localizePath splits a path on ":" and "/", swaps known folder names for
 * string resources, then rebuilds the path. A first segment naming a volume under /storage is
 * shown as the SD-card label. appContext must be set before any lookup, as every method here reads
 * strings through it.
 */
package app.media2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import app.events.ViewClickListener;
import app.translate.ResourceUtils;

import com.lorrivel.R;

import java.io.File;

public final class StoragePaths {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * 本地化文件路径，例如：primary/Music -> 内部存储/音乐
     */
    public static String localizePath(String path) {
        StringBuilder outputPath = new StringBuilder();

        // 获取各个部分的路径进行转换！
        for (String part : path.replace(":", "/").split("/")) {
            // 媒体
            if (part.equals("Sent")) {
                part = getLocalizedString(R.string.sent);
            }
            if (part.equals("Images")) {
                part = getLocalizedString(R.string.images);
            }
            // 音乐
            if (part.equals("Audio")) {
                part = getLocalizedString(R.string.audios);
            }
            if (part.equals("Audios")) {
                part = getLocalizedString(R.string.audios);
            }
            if (part.equals("Music")) {
                part = getLocalizedString(R.string.music);
            }

            // 影视
            if (part.equals("Video")) {
                part = getLocalizedString(R.string.videos);
            }
            if (part.equals("Videos")) {
                part = getLocalizedString(R.string.videos);
            }

            // 媒体
            if (part.equals("Documents")) {
                part = getLocalizedString(R.string.documents);
            }
            if (part.equals("Recent")) {
                part = getLocalizedString(R.string.recent);
            }
            if (part.equals("Voice Notes")) {
                part = getLocalizedString(R.string.voice_notes);
            }
            if (part.equals("Others")) {
                part = getLocalizedString(R.string.others);
            }
            if (part.equals(".Statuses")) {
                part = getLocalizedString(R.string.status);
            }
            if (part.equals("Private")) {
                part = getLocalizedString(R.string._private);
            }
            // 动画
            if (part.equals("Animation")) {
                part = getLocalizedString(R.string.animations);
            }
            // 回收站
            if (part.replace(".", "").equalsIgnoreCase("RecycleBin")) {
                part = getLocalizedString(R.string.recycle_bin);
            }
            // 内部存储
            if (part.equals("primary")) {
                part = getLocalizedString(R.string.internal);
            }
            if (part.equals("Contacts")) {
                part = getLocalizedString(R.string.contacts);
            }

            // 列表
            if (part.equals("Lists")) {
                part = getLocalizedString(R.string.lists);
            }
            // 文件
            if (part.equals("Files")) {
                part = getLocalizedString(R.string.files);
            }
            // 收藏夹
            if (part.equals("Favorites")) {
                part = getLocalizedString(R.string.favorites);
            }
            // 选择
            if (part.equals("Selection")) {
                part = getLocalizedString(R.string.selecion);
            }
            // 快捷连接的目录
            if (part.equals("Shortcuts")) {
                part = getLocalizedString(R.string.shortcuts);
            }
            // 云目录
            if (part.equals("Clouds")) {
                part = getLocalizedString(R.string.clouds);
            }
            if (part.equals("Storages")) {
                part = getLocalizedString(R.string.storages);
            }
            if (part.equals("LocalStorages")) {
                part = getLocalizedString(R.string.storages);
            }
            if (part.equals("Registry")) {
                part = getLocalizedString(R.string.registry_broker);
            }
            // 可编辑文件
            if (part.equals("Editable")) {
                part = getLocalizedString(R.string.editable);
            }
            // 专辑
            if (part.equals("Albums")) {
                part = getLocalizedString(R.string.albums);
            }

            // Every segment is followed by "/", which leaves one trailing "/" for replaceLast to
            // remove.
            outputPath.append(part);
            outputPath.append("/");
        }

        String folderPath = outputPath.toString();

        // 设置输出的目录路径
        folderPath = path.contains(":") ? StringUtils.replaceOnce(folderPath, "/", ":", false) : folderPath;

        // 设置返回的目录路径
        folderPath = StringUtils.replaceLast(folderPath, "/");

        if (!folderPath.contains(":")) {
            return folderPath;
        }
        // explode[0] is the volume segment after localization; for "primary:Music" it is the
        // localized internal-storage name.
        String[] explode = folderPath.split(":");
        File externalVolume = new File("/storage/" + explode[0]);

        // A segment that names an existing directory under /storage, such as a volume id like
        // 1234-5678, is shown as the upper-cased SD-card label.
        if (externalVolume.exists()) {
            folderPath = folderPath.replace(explode[0], getLocalizedString(R.string.sdcard).toUpperCase());
        }
        // Any other volume segment is upper-cased, together with its colon.
        folderPath = folderPath.replace(explode[0] + ":", (explode[0] + ":").toUpperCase());

        // A path that is only a volume (ending with ":") drops the colon; otherwise the colon
        // becomes "/", so "primary:Music" ends as the upper-cased internal name, then "/", then
        // the localized music name.
        folderPath = folderPath.endsWith(":") ? folderPath.replace(":", "") : folderPath.replace(":", "/");
        return folderPath;
    }

    public static String getLocalizedString(int resId) {
        // The resource text is passed through ResourceUtils.localize before it is returned.
        return ResourceUtils.localize(appContext, appContext.getString(resId));
    }

    /**
     * 绑定翻译按钮的点击事件
     */
    public static void bindTranslatorButton(Context context, View view) {
        // Views without a translator button are left untouched.
        if (view.findViewById(R.id.l_translator) == null) {
            return;
        }

        // Clicks go to a ViewClickListener with code 1 and this view; the translator state is
        // refreshed straight after binding.
        view.findViewById(R.id.l_translator).setOnClickListener(new ViewClickListener(context, 1, view));
        ResourceUtils.refreshTranslator(view);
    }
}
