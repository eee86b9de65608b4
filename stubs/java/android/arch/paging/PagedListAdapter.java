// Stand-in for the paging library (android.arch.paging 1.x, not served by Maven Central; working
// replacement covering what the app uses: page-keyed sources, a contiguous PagedList that grows at
// its end, LivePagedListBuilder and PagedListAdapter).
package android.arch.paging;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter over a PagedList. A submitted list replaces the current one, the change
 * given as a diff of the two by the item callback; pages the list appends later show as inserts.
 * Reading an item through getItem lets the list fetch its next page.
 */
public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final DiffUtil.ItemCallback<T> diffCallback;
    private PagedList<T> list;
    private final PagedList.Callback listCallback = new PagedList.Callback() {
        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }
    };

    protected PagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    public void submitList(final PagedList<T> newList) {
        if (newList == list) {
            return;
        }
        final PagedList<T> oldList = list;
        if (oldList != null) {
            oldList.removeCallback(listCallback);
        }
        list = newList;
        if (newList != null) {
            newList.addCallback(listCallback);
        }
        if (oldList == null || newList == null) {
            notifyDataSetChanged();
            return;
        }
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areItemsTheSame(oldList.get(oldPosition), newList.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areContentsTheSame(oldList.get(oldPosition), newList.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    protected T getItem(int position) {
        if (list == null) {
            return null;
        }
        list.loadAround(position);
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
