package w7;

import android.content.Context;
import android.widget.FrameLayout;

import app.adrequest.AdRequest;

/*
 * Stand-in for the ad library's banner view base (named w7.i_2 in the app's code; the ad service
 * is not available here). It keeps its size, unit id and last request, and its paused and
 * destroyed state, but no ad server answers a request, so it shows nothing. b: load, a:
 * destroy, c: pause, d: resume.
 */
public class i_2 extends FrameLayout {
    public f_2 adSize;
    public String adUnitId;
    public AdRequest request;
    public boolean paused;
    public boolean destroyed;

    public i_2(Context context) {
        super(context);
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void b(AdRequest request) {
        if (!destroyed) {
            this.request = request;
        }
    }

    public void a() {
        removeAllViews();
        request = null;
        destroyed = true;
    }

    public void c() {
        paused = true;
    }

    public void d() {
        paused = false;
    }
}
