/*
 * A RecyclerView adapter with one cell per label, where each cell is a TextView forced to itemSize
 * pixels square. Binding clears a cell's text and records its view in viewCache at its position.
 * The label strings set only the item count; their text is never displayed.
 */
package app.lamp.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnorel.newsuperfirelamp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Grid adapter whose cells are square text views of a fixed size.
 */
public class PreviewGrid extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexed by adapter position with 1024 slots, so binding position 1024 or above throws
     * ArrayIndexOutOfBoundsException.
     */
    public final View[] viewCache = new View[1024];
    public final Rect cellRect = new Rect();
    public final Rect gridRect = new Rect();
    public final Rect marginRect = new Rect();
    public final Map<Integer, CellBounds> cellBounds = new HashMap<>();
    public final LayoutInflater inflater;
    public final String[] labels;
    public final int itemSize;
    public final View anchorView;

    public PreviewGrid(Context context, String[] labels, int itemSize, View anchorView) {
        this.inflater = LayoutInflater.from(context);
        this.labels = labels;
        this.itemSize = itemSize;
        this.anchorView = anchorView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.text.setText("");
        // A reused view is recorded under its new position, and any earlier position that held it
        // still points to the same view.
        this.viewCache[position] = itemHolder.text;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.recyclerview_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.labels.length;
    }

    /**
     * Immutable pixel edges of a cell, together with two matrix coordinates.
     */
    public static class CellBounds {
        public final int left;
        public final int right;
        public final int top;
        public final int bottom;
        public final int matrixX;
        public final int matrixY;

        public CellBounds(int left, int right, int top, int bottom, int matrixX, int matrixY) {
            this.left = left;
            this.right = right;
            this.top = top;
            this.bottom = bottom;
            this.matrixX = matrixX;
            this.matrixY = matrixY;
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.info_text);
            ViewGroup.LayoutParams params = this.text.getLayoutParams();
            // Width, height and both minimums are set to itemSize, which keeps every cell square
            // whatever the layout file specifies.
            params.width = params.height = itemSize;
            this.text.setLayoutParams(params);
            this.text.setMinimumHeight(itemSize);
            this.text.setMinimumWidth(itemSize);
        }
    }
}
