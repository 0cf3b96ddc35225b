/*
 * Stamps every element, each of which must be a SortKey, with type as sortType before sorting.
 * Collections.sort then uses the elements' natural order, so they must also be Comparable.
 */
package app.transfer;

import android.annotation.SuppressLint;

import app.media.SortKey;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("ApplySharedPref")
public class ListOrdering {

    public static void assignOrder(int type, ArrayList serverFileList) {
        for (Object serverFile:serverFileList) {
            ((SortKey) serverFile).sortType = type;
        }
        Collections.sort(serverFileList);
    }
}
