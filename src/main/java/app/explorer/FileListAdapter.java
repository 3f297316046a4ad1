/*
 * Adapts a list of File objects to rows of the newexp_explorer_item layout, reusing recycled rows
 * through FileViewHolder. Image files get a thumbnail loaded by Glide and other files get an icon
 * from FileIconUtils. Selection is tracked in two structures that toggleSelection updates
 * together: the selected File objects and the checked positions, which tint rows. FileNameFilter
 * matches names against allFiles and replaces files with the result.
 */
package app.explorer;

import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import util.FileIconUtils;

import com.bumptech.glide.Glide;
import com.computerlauncher.winultimate.R;
import com.welnenix.computerclauncher.UltimateHomeLauncherActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public class FileListAdapter extends BaseAdapter {
    private UltimateHomeLauncherActivity activity;
    private List<File> files;
    /**
     * Unfiltered list that FileNameFilter searches; files starts as this same object and is
     * replaced by each filter result.
     */
    private List<File> allFiles;
    private LayoutInflater inflater;
    private SparseBooleanArray checkedStates;
    private FileNameFilter filter = new FileNameFilter();

    /**
     * Selected files, matched with File.equals via indexOf, so toggling the same file twice
     * removes it again.
     */
    ArrayList<File> selectedFiles = new ArrayList<>();

    public FileListAdapter(UltimateHomeLauncherActivity activity, List<File> files) {
        this.activity = activity;
        this.files = files;
        this.allFiles = files;
        this.inflater = activity.getLayoutInflater();
        this.checkedStates = new SparseBooleanArray();
    }

    public ArrayList<File> getSelectedFiles() {
        return selectedFiles;
    }

    public Filter getFilter() {
        return filter;
    }

    public int getFileCount() {
        return files.size();
    }

    public void clearSelection() {
        // New instances are made instead of clearing, so lists handed out earlier by
        // getSelectedFiles keep their old contents.
        selectedFiles = new ArrayList<>();
        checkedStates = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (files == null) {
            return 0;
        }
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        if (files == null) {
            return null;
        }
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileViewHolder holder;
        // A recycled row already has its holder as the tag, so the child views are looked up only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.newexp_explorer_item, parent, false);
            holder = new FileViewHolder();
            holder.nameView = convertView.findViewById(R.id.explorer_resName);
            holder.metaView = convertView.findViewById(R.id.explorer_resMeta);
            holder.iconView = convertView.findViewById(R.id.explorer_resIcon);
            convertView.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
        }
        holder.nameView.setText(files.get(position).getName());
        // Images get a Glide load with a placeholder icon while it loads; since rows are reused,
        // the icon is set again on every bind.
        if (FileIconUtils.isImage(files.get(position).getAbsoluteFile())) {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.icon_image);
            Glide.with(activity)
                    .load(files.get(position).getAbsoluteFile())
                    .apply(requestOptions)
                    .into(holder.iconView);
        } else {
            holder.iconView.setImageDrawable(FileIconUtils.getFileIcon(activity, files.get(position).getAbsoluteFile()));
        }
        // Every bind sets the background, either the tint or transparent 0, so a recycled row does
        // not keep a previous row's highlight.
        convertView.setBackgroundColor(checkedStates.get(position) ? Color.parseColor("#1A66A7E8") : 0);
        return convertView;
    }

    /**
     * A false value removes the key, since a missing key reads as false, and then the whole list
     * is refreshed.
     */
    public void setItemChecked(int position, boolean value) {
        if (value) {
            checkedStates.put(position, value);
        } else {
            checkedStates.delete(position);
        }
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        File selectedFile = (File) getItem(position);
        if (selectedFiles.indexOf(selectedFile) == -1) {
            selectedFiles.add(selectedFile);

        } else {
            selectedFiles.remove(selectedFiles.indexOf(selectedFile));

        }
        // Flips the checked flag for the position independently of the file list; both stay
        // aligned only while they are changed through this method.
        setItemChecked(position, !checkedStates.get(position));

    }

    public class FileNameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            String filterString = charSequence.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // Each query scans allFiles, so typing "re" and then "rep" gives the matches in the
            // full list, not a narrowed earlier result.
            final List<File> list = allFiles;
            int count = list.size();
            final ArrayList<File> nlist = new ArrayList<File>(count);
            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).getName();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The filter result becomes the list shown, while checkedStates still refers to
            // positions in the earlier list.
            files = (ArrayList<File>) results.values;
            Log.e("filteredData.size", files.size() + "");
            notifyDataSetChanged();
        }
    }

    /**
     * Child views found once per inflated row and stored as its tag.
     */
    public static class FileViewHolder {
        public TextView nameView;
        public TextView metaView;
        public ImageView iconView;
    }
}
