// Stand-in for the support library's RecyclerView (android.support.v7.widget), which no registry here serves: a plain
// LinearLayout that shows one view per adapter item (created and bound through the adapter, in the layout manager's
// orientation) and builds them again on notifyDataSetChanged; it recycles and scrolls nothing.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    public static abstract class LayoutManager {
        int orientation() {
            return VERTICAL;
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> observers = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(android.view.ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * The views are rebuilt at once on the calling thread, whereas the library's RecyclerView
         * only schedules a new layout pass.
         */
        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<RecyclerView>(observers)) {
                view.populate();
            }
        }
    }

    private Adapter<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        setOrientation(layoutManager == null ? VERTICAL : layoutManager.orientation());
        populate();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
        }
        populate();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void populate() {
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        Adapter a = adapter;
        // Every item gets a view, however many there are; the library creates views only for items
        // that fit on screen.
        for (int i = 0; i < a.getItemCount(); i++) {
            ViewHolder holder = a.onCreateViewHolder(this, a.getItemViewType(i));
            a.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }
}
