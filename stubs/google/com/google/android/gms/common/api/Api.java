// Stand-in for Google Play services' Api (not served by Maven Central): an empty marker for Games.API.
package com.google.android.gms.common.api;

public class Api {
}
