// Stand-in for the paging library (android.arch.paging 1.x, not served by Maven Central; working
// replacement covering what the app uses: page-keyed sources, a contiguous PagedList that grows at
// its end, LivePagedListBuilder and PagedListAdapter).
package android.arch.paging;

import android.arch.core.executor.ArchTaskExecutor;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pages loaded so far, in order. Reading near the end (loadAround) fetches the next page on
 * the fetch thread; the page is appended on the main thread and the callbacks hear the insert.
 */
public class PagedList<T> extends AbstractList<T> {
    private final PageKeyedDataSource<Object, T> source;
    private final Config config;
    private final List<T> items = new ArrayList<T>();
    private final List<Callback> callbacks = new CopyOnWriteArrayList<Callback>();
    private Object nextKey;
    private boolean loadingAfter;

    @SuppressWarnings("unchecked")
    PagedList(PageKeyedDataSource<?, T> source, Config config) {
        this.source = (PageKeyedDataSource<Object, T>) source;
        this.config = config;
    }

    /** Runs the first load on the calling (fetch) thread; a result given later is appended. */
    void loadInitial() {
        final boolean[] initializing = {true};
        source.loadInitial(new PageKeyedDataSource.LoadInitialParams<Object>(config.initialLoadSizeHint, config.enablePlaceholders),
                new PageKeyedDataSource.LoadInitialCallback<Object, T>() {
                    @Override
                    public void onResult(final List<T> data, Object previousPageKey, final Object nextPageKey) {
                        synchronized (initializing) {
                            if (initializing[0]) {
                                items.addAll(data);
                                nextKey = nextPageKey;
                                return;
                            }
                        }
                        appendOnMain(data, nextPageKey);
                    }
                });
        synchronized (initializing) {
            initializing[0] = false;
        }
    }

    private void appendOnMain(final List<T> data, final Object next) {
        ArchTaskExecutor.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                int start = items.size();
                items.addAll(data);
                nextKey = next;
                loadingAfter = false;
                if (!data.isEmpty()) {
                    for (Callback callback : callbacks) {
                        callback.onInserted(start, data.size());
                    }
                }
            }
        });
    }

    /** Reading at index: fetches the next page when index is within the prefetch distance of the end. */
    public void loadAround(int index) {
        if (loadingAfter || nextKey == null || index < items.size() - config.prefetchDistance) {
            return;
        }
        loadingAfter = true;
        final PageKeyedDataSource.LoadParams<Object> params =
                new PageKeyedDataSource.LoadParams<Object>(nextKey, config.pageSize);
        ArchTaskExecutor.getIOThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                source.loadAfter(params, new PageKeyedDataSource.LoadCallback<Object, T>() {
                    @Override
                    public void onResult(List<T> data, Object adjacentPageKey) {
                        appendOnMain(data, adjacentPageKey);
                    }
                });
            }
        });
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /** Hears the changes of a PagedList. */
    public abstract static class Callback {
        public abstract void onInserted(int position, int count);
    }

    public static class Config {
        final int pageSize;
        final int prefetchDistance;
        final int initialLoadSizeHint;
        final boolean enablePlaceholders;

        Config(int pageSize, int prefetchDistance, int initialLoadSizeHint, boolean enablePlaceholders) {
            this.pageSize = pageSize;
            this.prefetchDistance = prefetchDistance;
            this.initialLoadSizeHint = initialLoadSizeHint;
            this.enablePlaceholders = enablePlaceholders;
        }

        public static final class Builder {
            private int pageSize = -1;
            private int prefetchDistance = -1;
            private int initialLoadSizeHint = -1;
            private boolean enablePlaceholders = true;

            public Builder setPageSize(int size) {
                if (size < 1) {
                    throw new IllegalArgumentException("Page size must be a positive number");
                }
                pageSize = size;
                return this;
            }

            public Builder a(int size) {
                return setPageSize(size);
            }

            public Builder setPrefetchDistance(int distance) {
                prefetchDistance = distance;
                return this;
            }

            public Builder b(int distance) {
                return setPrefetchDistance(distance);
            }

            public Builder setInitialLoadSizeHint(int size) {
                initialLoadSizeHint = size;
                return this;
            }

            public Builder c(int size) {
                return setInitialLoadSizeHint(size);
            }

            public Builder setEnablePlaceholders(boolean enable) {
                enablePlaceholders = enable;
                return this;
            }

            /** Unset prefetch distance defaults to the page size, the initial load to three pages. */
            public Config build() {
                if (pageSize < 1) {
                    throw new IllegalArgumentException("Page size must be a positive number");
                }
                return new Config(pageSize, prefetchDistance < 0 ? pageSize : prefetchDistance,
                        initialLoadSizeHint < 0 ? pageSize * 3 : initialLoadSizeHint, enablePlaceholders);
            }
        }
    }
}
