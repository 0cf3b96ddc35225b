package com.google.android.gms.internal.auth;

/*
 * Stand-in for an obfuscated internal type of Google Play services (auth); no published library
 * has this name. com.google.android.gms.internal.auth.w2_2 only builds one instance with the
 * no-argument constructor and keeps it in a field that nothing reads, so nothing else is declared.
 */
public final class v2_2 {
}
