// Stand-in for VESDK's ConcurrentList: a list safe to read while another thread changes it.
package com.ss.android.vesdk;

import java.util.concurrent.CopyOnWriteArrayList;

public class ConcurrentList<T> extends CopyOnWriteArrayList<T> {
}
