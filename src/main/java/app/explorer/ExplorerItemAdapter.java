/*
 * Adapts a list of File objects to an Android list or grid in one of eight row layouts, chosen by
 * viewMode (1 to 8; 5 by default). getView inflates a fresh row for the current mode, fills a
 * holder with its child views and hands it to one of two bind overloads: names and icons only, or
 * names, icons, size, time and an optional checkbox. Selection is kept in two structures that
 * toggleSelection updates together: selectedItems holds the File objects and checkedStates holds
 * the checked positions. ItemFilter always matches against the full items list and swaps the
 * result into displayList.
 */
package app.explorer;

import android.graphics.Color;
import android.text.format.Formatter;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.computerlauncher.winultimate.R;
import com.welnenix.computerclauncher.UltimateHomeLauncherActivity;

import util.FileIconUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Adapter that shows files in one of eight layouts picked by viewMode. displayList is what is
 * shown, and items is the full source that the filter reads from.
 */
public class ExplorerItemAdapter extends BaseAdapter {
    private UltimateHomeLauncherActivity activity;
    /**
     * Full source list; ItemFilter reads only this, so each new query starts from every item
     * rather than narrowing the last result.
     */
    private List items;
    /**
     * List that getCount, getItem and getView read; it starts as the same object as items and is
     * replaced by setItems or by a filter result.
     */
    private List displayList = null;
    /**
     * Selected File objects, matched through File.equals by indexOf, so a file is held at most
     * once when added through toggleSelection.
     */
    ArrayList selectedItems = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Positions that are checked; a missing key reads as false.
     */
    private SparseBooleanArray checkedStates;
    private ItemFilter filter = new ItemFilter();

    /**
     * Row layout selector for getView; only values 1 to 8 produce a row.
     */
    private int viewMode = 5;


    /**
     * Child views for the icon-style layouts (modes 1 to 4 and 7), which show only a name and an
     * icon.
     */
    static class IconViewHolder {
        ImageView iconView;
        TextView nameView;
    }

    /**
     * Child views for the row layouts with file details (modes 5, 6 and 8); checkBox is set only
     * for mode 5 and stays null otherwise.
     */
    static class DetailViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView sizeView;
        TextView timeView;
        CheckBox checkBox;
    }

    public ExplorerItemAdapter(UltimateHomeLauncherActivity activity, List items) {
        this.activity = activity;
        this.items = items;
        // Both fields point to the same list until a filter result or setItems replaces
        // displayList.
        this.displayList = items;
        this.inflater = activity.getLayoutInflater();
        checkedStates = new SparseBooleanArray();
    }

    public ArrayList getSelectedItems() {
        return selectedItems;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }


    public void setItems(List displayList) {
        // Changes only what is shown; items keeps the constructor's list, so a later filter still
        // searches that original list.
        this.displayList = displayList;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // Fresh instances rather than clear(), so a list obtained earlier from getSelectedItems
        // keeps its old contents and is no longer updated.
        selectedItems = new ArrayList<>();
        checkedStates = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null display list is treated as empty, so the view asks for no rows.
        if (displayList == null) {
            return 0;
        }
        return displayList.size();
    }

    @Override
    public Object getItem(int position) {
        if (displayList == null) {
            return null;
        }
        return displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow positions in displayList rather than staying tied
        // to a file.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        IconViewHolder holder = null;
        // convertView is not reused; every call inflates a new row for the current mode and builds
        // a new holder for it.
        switch (viewMode) {
            case 1:
                // extra large icon view
                view = inflater.inflate(R.layout.exploror_item_extralargeiconview, parent, false);
                holder = new IconViewHolder();
                holder.iconView = view.findViewById(R.id.gridview_fileicon);
                holder.nameView = view.findViewById(R.id.gridview_filename);
                // The holder is stored on the view as its tag, as FileListAdapter does when it
                // reuses rows.
                view.setTag(holder);
                return bind(view, holder, (File) displayList.get(position));
            case 2:
                // large icon view
                view = inflater.inflate(R.layout.exploror_item_largeiconview, parent, false);
                holder = new IconViewHolder();
                holder.iconView = view.findViewById(R.id.gridview_fileicon);
                holder.nameView = view.findViewById(R.id.gridview_filename);
                view.setTag(holder);
                return bind(view, holder, (File) displayList.get(position));
            case 3:
                // medium icon view
                view = inflater.inflate(R.layout.exploror_item_mediumview, parent, false);
                holder = new IconViewHolder();
                holder.iconView = view.findViewById(R.id.gridview_fileicon);
                holder.nameView = view.findViewById(R.id.gridview_filename);
                view.setTag(holder);
                return bind(view, holder, (File) displayList.get(position));
            case 4:
                // small icon view
                view = inflater.inflate(R.layout.exploror_item_smallicon_view, parent, false);
                holder = new IconViewHolder();
                holder.iconView = view.findViewById(R.id.gridview_fileicon);
                holder.nameView = view.findViewById(R.id.gridview_filename);
                view.setTag(holder);
                return bind(view, holder, (File) displayList.get(position));
            case 5:
                // list view
                view = inflater.inflate(R.layout.exploror_item_list_listview, parent, false);
                DetailViewHolder detailViewHolder = new DetailViewHolder();
                detailViewHolder.iconView = view.findViewById(R.id.listview_fileicon);
                detailViewHolder.nameView = view.findViewById(R.id.listview_filename);
                detailViewHolder.sizeView = view.findViewById(R.id.listview_filesize);
                detailViewHolder.timeView = view.findViewById(R.id.listview_filetime);
                detailViewHolder.checkBox = view.findViewById(R.id.file_checkbox);
                view.setTag(detailViewHolder);
                // Checked rows get a translucent tint; color 0 is fully transparent, which clears
                // the tint on unchecked rows.
                view.setBackgroundColor(checkedStates.get(position) ? Color.parseColor("#3366A7E8") : 0);
                return bind(view, detailViewHolder, (File) displayList.get(position), position);
            case 6:
                // detail view
                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                layoutInflater.inflate(R.layout.exploror_item_list_detailview, null);
                view = inflater.inflate(R.layout.exploror_item_list_detailview, parent, false);
                // No checkbox is looked up here, so bind skips the checked state for this layout.
                DetailViewHolder detailHolder = new DetailViewHolder();
                detailHolder.iconView = view.findViewById(R.id.listview_fileicon);
                detailHolder.nameView = view.findViewById(R.id.listview_filename);
                detailHolder.sizeView = view.findViewById(R.id.listview_filesize);
                detailHolder.timeView = view.findViewById(R.id.listview_filetime);
                view.setTag(detailHolder);
                return bind(view, detailHolder, (File) displayList.get(position), position);
            case 7:
                // tiles view
                LayoutInflater.from(activity).inflate(R.layout.exploror_item_tiles_view, null);
                view = inflater.inflate(R.layout.exploror_item_tiles_view, parent, false);
                holder = new IconViewHolder();
                holder.iconView = view.findViewById(R.id.gridview_fileicon);
                holder.nameView = view.findViewById(R.id.gridview_filename);
                view.setTag(holder);
                return bind(view, holder, (File) displayList.get(position));
            case 8:
                // content view
                LayoutInflater.from(activity).inflate(R.layout.exploror_item_list_conteinview, null);
                view = inflater.inflate(R.layout.exploror_item_list_conteinview, parent, false);
                DetailViewHolder contentHolder = new DetailViewHolder();
                contentHolder.iconView = view.findViewById(R.id.listview_fileicon);
                contentHolder.nameView = view.findViewById(R.id.listview_filename);
                contentHolder.sizeView = view.findViewById(R.id.listview_filesize);
                contentHolder.timeView = view.findViewById(R.id.listview_filetime);
                view.setTag(contentHolder);
                return bind(view, contentHolder, (File) displayList.get(position), position);
            // Any viewMode outside 1 to 8 returns null instead of a row.
            default:
                return null;
        }
    }

    /**
     * Fills the name and the icon for the icon-only layouts; the icon comes from FileIconUtils for
     * the given file.
     */
    private View bind(View view, IconViewHolder holder, File file) {
        holder.nameView.setText(file.getName());
        holder.iconView.setImageDrawable(FileIconUtils.getFileIcon(activity, file));
        return view;
    }

    /**
     * Adds a readable file size from Formatter and the last-modified time in the default locale's
     * date-time format; position is used only to read the checked state.
     */
    private View bind(View view, DetailViewHolder holder, File file, int position) {
        holder.nameView.setText(file.getName());
        holder.iconView.setImageDrawable(FileIconUtils.getFileIcon(activity, file));
        holder.sizeView.setText(Formatter.formatFileSize(activity, file.length()));
        holder.timeView.setText(DateFormat.getDateTimeInstance().format(new Date(file.lastModified())));
        // Only the mode 5 layout sets checkBox, so for the other detail layouts this step is
        // skipped.
        if (holder.checkBox != null) {
            holder.checkBox.setChecked(checkedStates.get(position));
        }
        return view;
    }

    /**
     * Unchecking deletes the key instead of storing false, since a missing key already reads as
     * false; every call refreshes the whole list.
     */
    public void setItemChecked(int position, boolean value) {
        if (value) {
            checkedStates.put(position, value);
        } else {
            checkedStates.delete(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Only stores the mode and does not call notifyDataSetChanged, so rows change layout when
     * getView next runs.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * For example, the first toggle of position 2 adds that File and checks position 2, and a
     * second toggle removes it and unchecks position 2.
     */
    public void toggleSelection(int position) {
        File selectedFile = (File) getItem(position);
        if (selectedItems.indexOf(selectedFile) == -1) {
            selectedItems.add(selectedFile);

        } else {
            selectedItems.remove(selectedItems.indexOf(selectedFile));

        }
        // The checked flag is flipped on its own rather than derived from the list, so it matches
        // only when both are changed through this method or cleared together by clearSelection.
        setItemChecked(position, !checkedStates.get(position));

    }

    public class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Query and names are both lowercased, so "DOC" matches "Report.docx"; an empty query
            // matches every file.
            String filterString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Reads items, not displayList, so results come from the full list whatever is shown
            // now.
            final List list = items;
            int count = list.size();
            final ArrayList nlist = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                if (((File) list.get(i)).getName().toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The filtered list replaces displayList, but checkedStates stays keyed by the old
            // positions.
            displayList = (ArrayList) results.values;
            Log.e("filteredData.size", displayList.size() + "");
            notifyDataSetChanged();
        }
    }
}
