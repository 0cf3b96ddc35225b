package com.google.android.gms.internal.ads;

import java.util.List;

/*
 * Stand-in for the "all of" predicate of the Guava copy inside the Google Mobile Ads SDK
 * (obfuscated name; the SDK is an ad service and is not rebuilt here). w2_2.wrapSet in
 * com.google.android.gms.internal.auth builds it from a list of predicates when it filters an
 * already filtered set; only the constructor and the test are declared.
 */
public final class iv1 implements hv1 {

    public final List<? extends hv1> components;

    public iv1(List<? extends hv1> components) {
        this.components = components;
    }

    /** True when every component accepts the input; the components are tried in list order. */
    @Override
    public boolean apply(Object input) {
        for (int index = 0; index < components.size(); index++) {
            if (!components.get(index).apply(input)) {
                return false;
            }
        }
        return true;
    }
}
