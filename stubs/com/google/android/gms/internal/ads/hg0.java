package com.google.android.gms.internal.ads;

/*
 * Stand-in for an ad-library internal type (the ad library is not served here). The ad branches
 * merged into app.hash.HashManager and app.graph.TopoSorter only hold one and pass it on; no
 * member of it is used, and nothing in the app creates one.
 */
public class hg0 {
}
