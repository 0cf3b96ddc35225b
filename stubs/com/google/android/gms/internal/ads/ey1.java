package com.google.android.gms.internal.ads;

import java.util.Collection;
import java.util.Set;

/*
 * Stand-in for the multiset type of the Guava copy inside the Google Mobile Ads SDK (obfuscated
 * name; the SDK is an ad service and is not rebuilt here). Its one caller, w2_2.removeAll in
 * com.google.android.gms.internal.auth, takes the set of distinct elements through a(); only that
 * member is declared.
 */
public interface ey1 extends Collection {

    /** The distinct elements of this multiset. */
    Set a();
}
