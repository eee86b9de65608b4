// Stand-in for the paging library (android.arch.paging 1.x, not served by Maven Central; working
// replacement covering what the app uses: page-keyed sources, a contiguous PagedList that grows at
// its end, LivePagedListBuilder and PagedListAdapter).
package android.arch.paging;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.lifecycle.LiveData;

/**
 * Makes a LiveData that, once observed, creates a source from the factory, runs its initial load
 * on the fetch thread and then holds the resulting PagedList.
 */
public final class LivePagedListBuilder<K, V> {
    private final DataSource.Factory<K, V> factory;
    private final PagedList.Config config;

    public LivePagedListBuilder(DataSource.Factory<K, V> factory, PagedList.Config config) {
        this.factory = factory;
        this.config = config;
    }

    public LiveData<PagedList<V>> build() {
        return new LiveData<PagedList<V>>() {
            private boolean started;

            @Override
            protected void onActive() {
                if (started) {
                    return;
                }
                started = true;
                ArchTaskExecutor.getIOThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        DataSource<K, V> source = factory.create();
                        if (!(source instanceof PageKeyedDataSource)) {
                            throw new UnsupportedOperationException("only PageKeyedDataSource is supported");
                        }
                        PagedList<V> list = new PagedList<V>((PageKeyedDataSource<K, V>) source, config);
                        list.loadInitial();
                        postValue(list);
                    }
                });
            }
        };
    }
}
