// Stand-in for the paging library (android.arch.paging 1.x, not served by Maven Central; working
// replacement covering what the app uses: page-keyed sources, a contiguous PagedList that grows at
// its end, LivePagedListBuilder and PagedListAdapter).
package android.arch.paging;

import java.util.List;

/**
 * A source whose pages each name the key of the page before and after them. loadInitial is
 * called on the fetch thread when the list is made, loadAfter when the list is read near its end
 * and a next key is known; a null next key ends the list.
 */
public abstract class PageKeyedDataSource<K, V> extends DataSource<K, V> {

    public abstract void loadInitial(LoadInitialParams<K> params, LoadInitialCallback<K, V> callback);

    public abstract void loadBefore(LoadParams<K> params, LoadCallback<K, V> callback);

    public abstract void loadAfter(LoadParams<K> params, LoadCallback<K, V> callback);

    public static class LoadInitialParams<K> {
        public final int requestedLoadSize;
        public final boolean placeholdersEnabled;

        public LoadInitialParams(int requestedLoadSize, boolean placeholdersEnabled) {
            this.requestedLoadSize = requestedLoadSize;
            this.placeholdersEnabled = placeholdersEnabled;
        }
    }

    public static class LoadParams<K> {
        public final K key;
        public final int requestedLoadSize;

        public LoadParams(K key, int requestedLoadSize) {
            this.key = key;
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public abstract static class LoadInitialCallback<K, V> {
        public abstract void onResult(List<V> data, K previousPageKey, K nextPageKey);
    }

    public abstract static class LoadCallback<K, V> {
        public abstract void onResult(List<V> data, K adjacentPageKey);
    }
}
