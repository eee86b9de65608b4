/*
 * Mutable single-value box through which a callback hands back a result.
 */
package com.ss.android.deviceregister.base;

import android.support.annotation.Nullable;

final class ObjHolder<T> {

  @Nullable
  T value;
}
