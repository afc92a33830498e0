// Stand-in for Google Play services (not available on these machines): the callback through
// which the Drive stand-in hands over its results.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
