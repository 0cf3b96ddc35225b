/*
 * Holds the string keys used as column names by the stores in this package. Each nested class
 * groups the keys of one store, and every group extends Core, so it also carries the _id and the
 * added and updated date keys that KeyValueDatabase fills in itself. The store classes pass empty
 * subclasses of these groups as their column classes.
 */
package com.lorrivel.Databases.Util;

public class DataColumn {

    public static class Core {
        /**
         * KeyValueDatabase creates this key as the INTEGER PRIMARY KEY AUTOINCREMENT column and
         * skips it when adding TEXT columns; the two date keys are stamped by its insert and
         * update paths.
         */
        public static final String id = "_id";
        public static final String dbAddedDate = "_db_added_date";
        public static final String dbUpdatedDate = "_db_updated_date";
    }

    public static class AppSetting extends Core {
        public static final String isFirstBoot = "_first_app_boot";
        public static final String showAd = "_show_ad";
        public static final String firstInstallTime = "_first_install_time";
        public static final String notifyPurchased = "_notify_purchased";
        public static final String isHideMenuSearch = "_hide_menu_media_search";
        public static final String isHideMenuCloud = "_hide_menu_cloud";
        public static final String isHideMenuUtils = "_hide_menu_utils";
        public static final String isHideMenuShortcuts = "_hide_menu_shortcuts";
    }

    public static class Explorer extends Core {
        public static final String showDate = "_show_date";
        public static final String showHiddenFiles = "_show_hidden_files";
        public static final String columnsPortrait = "_columns_portrait";
        public static final String columnsLandscape = "_columns_landscape";
    }

    public static class AlbumEditable extends Core {
        public static final String name = "_name";
        public static final String docIdSRC = "_doc_id_src";
        public static final String isScanSubdir = "_include_subdir";
    }

    /**
     * AlbumException and AlbumSchedule reuse the same key strings for description, times and
     * parent id; each class names the columns of its own table, so the equal strings do not
     * collide.
     */
    public static class AlbumException extends Core {
        public static final String description = "_description";
        public static final String date = "_date";
        public static final String startTime = "_start_time";
        public static final String endTime = "_end_time";
        public static final String parentId = "_parent_id";
    }

    public static class AlbumSchedule extends Core {
        public static final String description = "_description";
        public static final String startDate = "_start_date";
        public static final String endDate = "_end_date";
        public static final String startTime = "_start_time";
        public static final String endTime = "_end_time";
        public static final String weekDays = "_week_days";
        public static final String parentId = "_parent_id";
    }

    public static class AlbumFilter extends Core {
        public static final String description = "_description";
        public static final String fileType = "_file_type";
        public static final String startsWith = "_starts_with";
        public static final String endsWith = "_ends_with";
        public static final String contains = "_contains";
        public static final String parentId = "_parent_id";
    }

    public static class Shortcut extends Core {
        /**
         * This is a column of the shortcut table itself, separate from the Core _db_added_date
         * that KeyValueDatabase sets on insert.
         */
        public static final String addedDate = "_added_date";
        public static final String dateOfUse = "_date_of_use";
        public static final String docId = "_doc_id";
    }

    public static class Favorite extends Core {
        public static final String docId = "_doc_id";
    }

    public static class Sort extends Core {
        public static final String docId = "_doc_id";
        public static final String sortMod = "_sort_mod";
    }

    public static class Document extends Core {
        public static final String docId = "_doc_id";
        public static final String isTree = "_is_tree";
        public static final String parentId = "_parent_id";
    }

    public static class FileMetadata extends Core {
        public static final String docId = "_doc_id";
        public static final String fileId = "_file_id";
        public static final String name = "_name";
        public static final String mimeType = "_mime_type";
        public static final String size = "_size";
        public static final String creationDate = "_creation_date";
        public static final String lastModified = "_last_modified";
        public static final String md5 = "_md5";
        public static final String sha265 = "_sha_256";
    }

    public static class Cloud extends Core {
        public static final String accountName = "_account_name";
        public static final String accessToken = "_access_token";
        public static final String accountType = "_account_type";
        public static final String userEmail = "_user_email";

        /**
         * Info and Setting extend Core, not Cloud, so their tables lack the account name, token,
         * type and email keys.
         */
        public static class Info extends Core {
            public static final String docId = "_doc_id";
        }

        public static class Setting extends Core {
            public static final String rememberUploadedFiles = "_remember_uploaded_files";
            public static final String deleteFileAfterUpload = "_delete_file_after_upload";
            public static final String preferredCloudId = "_preferred_cloud_id";
        }
    }

}
