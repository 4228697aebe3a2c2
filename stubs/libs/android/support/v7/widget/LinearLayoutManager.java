// Stand-in for the support library's LinearLayoutManager (android.support.v7.widget): lays a RecyclerView's items out
// in a row or a column.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        // An attached RecyclerView keeps its old orientation, unlike the library's.
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    int orientation() {
        return orientation;
    }
}
