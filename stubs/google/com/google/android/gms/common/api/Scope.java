// Stand-in for Google Play services' Scope (not served by Maven Central): a named scope for Games.SCOPE_GAMES.
package com.google.android.gms.common.api;

public class Scope {

    public Scope(String name) {
    }
}
