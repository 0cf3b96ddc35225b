/*
 * Holds two untyped values whose meaning depends on the method called. loadCloudTracks reads them
 * as a Context and a prefix string, while b reads them as a String and a Bundle. Each method casts
 * the values and throws ClassCastException if the constructor got other types.
 */
package app.player;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.ads.bf0;
import com.google.android.gms.internal.ads.ll2;
import com.google.android.gms.internal.ads.su0;
import com.google.android.gms.internal.ads.u70;

import app.files2.CloudFileAccess;
import app.recycle.RecycleBin;

import java.util.ArrayList;
import java.util.List;

public final class CloudSourceLoader implements u70, su0 {

    public final Object first;
    public final Object second;

    public CloudSourceLoader(Object context, Object prefix) {
        this.first = context;
        this.second = prefix;
    }

    public List loadCloudTracks() {
        ArrayList<RecycleBin> clouds = new ArrayList<>();
        // Only the "Clouds:" prefix produces entries; any other prefix gives an empty list.
        if(((String)second).equals("Clouds:")) {
            CloudFileAccess drive = new CloudFileAccess((Context)first,"Drive:");
            // Connected services are listed in a fixed order, Drive before Dropbox.
            if(drive.isConnected()){
                RecycleBin rb = RecycleBin.createDirectory("Drive:");
                clouds.add(rb);
            }
            CloudFileAccess dropBox = new CloudFileAccess((Context)first,"Dropbox:");
            if(dropBox.isConnected()){
                RecycleBin rb = RecycleBin.createDirectory("Dropbox:");
                clouds.add(rb);
            }

            // With neither service connected, both entries are still listed, so the cloud root is
            // never empty.
            if(clouds.isEmpty()) {
                    RecycleBin driveRB = RecycleBin.createDirectory("Drive:");
                    clouds.add(driveRB);
                    RecycleBin dropRB = RecycleBin.createDirectory("Dropbox:");
                    clouds.add(dropRB);
                }
        }
        return clouds;
    }

    @Override
    public void b(bf0 extras) {
        // Hands the Bundle from second and the string from first to extras.A3, along with the
        // literal "am".
        String cat = ((String)this.first);
        extras.A3(((Bundle)this.second), "am", cat);
    }

    @Override
    public void e(Object a) {
        ll2 function = (ll2)a;
    }
}
