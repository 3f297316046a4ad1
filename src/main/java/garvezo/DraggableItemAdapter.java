/*
 * A RecyclerView adapter shows CategoryItem entries as icon-plus-key cells that can be reordered
 * by dragging. Each bind records the cell's position in a PositionTag on its view and installs
 * click, long-click and drag listeners. A long press starts a platform drag whose clip carries the
 * source position in an Intent extra. A drop onto another cell moves the source entry to that
 * cell's tagged position and redraws everything, which rewrites all tags. Clicks are passed to the
 * single optional listener.
 */
package garvezo;

import android.content.ClipData;
import android.content.Intent;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.computerlauncher.winultimate.R;

import java.util.ArrayList;

public class DraggableItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * The list is untyped; every read casts entries to CategoryItem.
     */
    public ArrayList items = new ArrayList();
    public static interface OnItemClickListener
    {
        public void onItemClick(int position,CategoryItem item);
    }
    OnItemClickListener listener;
    public void bindItemListeners(int position,final View itemView)
    {
        // the view's tag carries its current adapter position
        if (itemView.getTag()==null)
        {
            itemView.setTag(new PositionTag(position));
        }
        else
            ((PositionTag)itemView.getTag()).position=position;
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent=new Intent();
                // The position is read from the tag when the press happens, so it reflects the
                // latest bind of this view.
                intent.putExtra("position",((PositionTag)itemView.getTag()).position);
                View.DragShadowBuilder shadowBuilder=new View.DragShadowBuilder(v);
                // The dragged view is passed as local state; the receiving side reads the position
                // from the clip instead.
                itemView.startDrag(ClipData.newIntent("data",intent),shadowBuilder,v,0);
                return true;
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null) {
                    // Uses the position passed to the bind call that installed this listener.
                    CategoryItem item = (CategoryItem) items.get(position);
                    listener.onItemClick(position, item);
                }
            }
        });

        itemView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction())
                {
                    case DragEvent.ACTION_DRAG_ENTERED:
                        // Assumes the cell's direct parent is the RecyclerView and that it uses a
                        // GridLayoutManager, or the casts throw.
                        RecyclerView recyclerView=(RecyclerView)v.getParent();
                        GridLayoutManager layoutManager= (GridLayoutManager) recyclerView.getLayoutManager();
                        int newPosition=((PositionTag)v.getTag()).position;
                        layoutManager.findFirstVisibleItemPosition();
                        layoutManager.findLastVisibleItemPosition();
                        layoutManager.findFirstCompletelyVisibleItemPosition();
                        layoutManager.findLastCompletelyVisibleItemPosition();
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        break;
                    case DragEvent.ACTION_DROP:
                        // A value of -1 means the clip had no position extra, so the drop is
                        // refused.
                        int position=event.getClipData().getItemAt(0).getIntent().getIntExtra("position",-1);
                        if (position<0)
                            return false;
                        Object toMove=items.get(position);
                        // The entry is removed before inserting at the target index. From
                        // [A,B,C,D], dragging 0 onto 2 gives [B,C,A,D], and dragging 3 onto 1
                        // gives [A,D,B,C].
                        items.remove(position);
                        int index=((PositionTag)v.getTag()).position;
                        items.add(index,toMove);
                        // A full refresh rebinds every visible cell, which updates each tag to its
                        // new position.
                        notifyDataSetChanged();
                        break;
                    case DragEvent.ACTION_DRAG_STARTED:
                    case DragEvent.ACTION_DRAG_LOCATION:
                        break;
                    default:
                        return false;
                }
                // Returning true, including for ACTION_DRAG_STARTED, keeps this view receiving the
                // rest of the drag's events.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    public void addItem(CategoryItem item)
    {
        items.add(item);
        notifyDataSetChanged();
    }
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Log.e("SIZE","ARRSIZE"+((CategoryItem)items.get(position)).getIcon());
        holder.icon.setImageDrawable(((CategoryItem)items.get(position)).getIcon());
        // The title shows the item's key, not its label.
        holder.title.setText(((CategoryItem)items.get(position)).getKey());
        bindItemListeners(position,holder.itemView);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draggable_home,parent, false);
        return new ItemViewHolder(view);
    }
    /**
     * Matches the argument against each item's label. Only the first match is removed, and the
     * adapter refreshes even if nothing matched.
     */
    public void removeItemByKey(String key)
    {
        for (int i=0;i<items.size();i++)
        {
            CategoryItem item=(CategoryItem) items.get(i);
            if (item.getLabel().equals(key))
            {
                items.remove(item);
                break;
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Only one listener is held; passing null makes clicks do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener=listener;
    }
}
