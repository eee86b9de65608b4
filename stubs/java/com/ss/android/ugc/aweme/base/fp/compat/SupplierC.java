// Stand-in for the aweme interface com.ss.android.ugc.aweme.base.fp.compat.SupplierC (not served by
// any registry): supplies a value on request.
package com.ss.android.ugc.aweme.base.fp.compat;

public interface SupplierC<T> {
    T get();
}
