// Stand-in for Google Play services (sign-in service): only what the app calls.
package com.google.android.gms.common;

public final class Scopes {
    public static final String PROFILE = "profile";
}
