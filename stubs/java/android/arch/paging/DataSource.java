// Stand-in for the paging library (android.arch.paging 1.x, not served by Maven Central; working
// replacement covering what the app uses: page-keyed sources, a contiguous PagedList that grows at
// its end, LivePagedListBuilder and PagedListAdapter).
package android.arch.paging;

/** Loads pages of values identified by keys of type K. */
public abstract class DataSource<K, V> {
    DataSource() {
    }

    public abstract static class Factory<K, V> {
        public abstract DataSource<K, V> create();
    }
}
