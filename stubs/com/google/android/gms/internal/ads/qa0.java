package com.google.android.gms.internal.ads;

import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

/*
 * Stand-in for an ad-library internal (the ad library is not served here) that only the ad branches merged into the app.task2 runnables use; nothing in the app creates one.
 * An ad video view: u whether the spinner view D is shown in its parent o; t the texture its
 * frames come from, grabbed into C (E once a frame was grabbed); s the grab time limit in ms; x
 * whether the spinner is on; q the tick reporter; c(event, params) reports a view event.
 */
public abstract class qa0 implements la0 {
    public static int G;

    public boolean u;
    public View D;
    public ViewGroup o;
    public TextureView t;
    public Bitmap C;
    public boolean E;
    public long s;
    public boolean x;
    public zq q;

    public abstract void c(String event, String[] params);
}
