// Stand-in for Google Play services (not available on these machines). There is no App Indexing
// service to report to, so start and end accept the call and do nothing else.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    /** Token handed to GoogleApiClient.Builder.addApi; the stand-in client accepts it. */
    public static final Object API = new Object();

    public static final IndexApi AppIndexApi = new IndexApi();

    private AppIndex() {
    }

    public static final class IndexApi {

        private IndexApi() {
        }

        public void start(GoogleApiClient client, Action action) {
        }

        public void end(GoogleApiClient client, Action action) {
        }
    }
}
