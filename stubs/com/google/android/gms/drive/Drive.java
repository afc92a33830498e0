// Stand-in for Google Play services (not available on these machines). Drive is not reachable,
// so Drive.DriveApi keeps its files in the app's local folder (see DriveApi).
package com.google.android.gms.drive;

public final class Drive {

    /** Token handed to GoogleApiClient.Builder.addApi; the stand-in client accepts it. */
    public static final Object API = new Object();

    /** Token handed to GoogleApiClient.Builder.addScope; the stand-in client accepts it. */
    public static final Object SCOPE_FILE = new Object();

    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }
}
