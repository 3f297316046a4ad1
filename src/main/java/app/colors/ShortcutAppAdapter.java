/*
 * Shows installed apps in a RecyclerView and lets the user toggle each one in or out of a
 * selection keyed by package name. setSelectedApps seeds that selection, and binding reads it to
 * show each row's check mark. Each toggle updates the check mark, then rewrites the whole
 * selection as JSON into the sAPP_SHORTCUT_ITEMS_MAP preference through AppUtils. Only after that
 * is the optional ShortcutClickListener notified.
 */
package app.colors;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import app.util.AppUtils;

import com.computerlauncher.winultimate.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutAppAdapter extends RecyclerView.Adapter
{
    List apps;
    Context context;
    private PackageManager packageManager;
    ShortcutClickListener itemClickListener = null;
    /**
     * Copy of apps made in the constructor; counting and binding both read apps, not this copy.
     */
    List filteredApps;
    private RequestOptions requestOptions;
    /**
     * Records only the direction of the latest toggle, true after an add and false after a
     * removal, and is passed to the listener that way.
     */
    private boolean selectionChanged = false;
    /**
     * Keyed by package name, so one package is selected at most once; the map is final and only
     * changed in place.
     */
    private final HashMap<String, ApplicationInfo> selectedApps = new HashMap<>();


    public ShortcutAppAdapter(Context context, List<ApplicationInfo> apps)
    {
        this.context = context;
        this.apps = apps;
        this.filteredApps = new ArrayList<>();
        requestOptions = new RequestOptions().placeholder(R.drawable.image_thumb);
        this.filteredApps.addAll(this.apps);
        packageManager = context.getPackageManager();

    }

    public void setSelectedApps(HashMap map){
        // Merges into the current selection rather than replacing it; a null map throws from
        // putAll. No notify is issued, so rows already bound show the change only when rebound.
        selectedApps.putAll(map);

        Log.w("msg", "setSelectedAppsHashMap: " +  selectedApps);

        if(selectedApps!=null && selectedApps.size() > 0){
            for (Map.Entry<String, ApplicationInfo> entryMap : selectedApps.entrySet()) {
                Log.w("msg", "run entryMap: " +  entryMap.getKey() + "  " + entryMap.getValue());
            }
        }

    }
    public void setItemClickListener(ShortcutClickListener callback)
    {
        this.itemClickListener = callback;
    }

    @Override
    public int getItemCount()
    {
        return this.apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindAppItem((ShortcutViewHolder) holder, position);

    }

    public void bindAppItem(final ShortcutViewHolder holder, int position)
    {

        // Looks the app up by holder.getAdapterPosition() rather than the position argument, so the click handler
        // and the binding both follow the holder's own index.
        final ApplicationInfo app = (ApplicationInfo) this.apps.get(holder.getAdapterPosition());
        // The label is loaded once per bind and reused by the click handler.
        final String appName = app.loadLabel(packageManager) + "";


        holder.container.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Toggling works on the shared map, so a package's selection survives its row
                // being recycled.
                if (selectedApps.containsKey(app.packageName)) {
                    // App is already selected, so remove it
                    selectedApps.remove(app.packageName);
                    holder.checkView.setVisibility(View.INVISIBLE);
                    selectionChanged = false;
                } else {
                    // App is not selected, so add it
                    selectedApps.put(app.packageName, app);
                    holder.checkView.setVisibility(View.VISIBLE);
                    selectionChanged = true;
                }

                // The stored value is rewritten on every click, so the preference holds the full
                // current selection, serialized by Gson as a JSON object from package name to
                // ApplicationInfo fields.
                AppUtils.removePreference(context, "sAPP_SHORTCUT_ITEMS_MAP");
                AppUtils.putPreference(context, "sAPP_SHORTCUT_ITEMS_MAP", new Gson().toJson(selectedApps));
                Log.w("msg", "onClick: "  + AppUtils.getPreference(context, "sAPP_SHORTCUT_ITEMS_MAP", ""));

                if (itemClickListener != null) {
                    // The position is read again at click time and can differ from the bound one
                    // if rows have moved since.
                    itemClickListener.onShortcutClick(holder.getAdapterPosition(), view, appName, selectionChanged);
                }
            }
        });

        holder.nameView.setText(app.loadLabel(packageManager));
        holder.iconView.setImageDrawable(app.loadIcon(packageManager));

        // Set on every bind because recycled holders keep the visibility left by the previous row.
        if (selectedApps.containsKey(app.packageName)) {
            holder.checkView.setVisibility(View.VISIBLE);
            Log.w("msg", "ImgCheck visible: ");
        } else {
            holder.checkView.setVisibility(View.INVISIBLE);
            Log.w("msg", "ImgCheck invisible: ");
        }
    }

    @Override
    public ShortcutViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sortcutapp_list_row, parent, false);
            return new ShortcutViewHolder(convertView);

    }

    /**
     * Static, so holders keep no reference to the adapter. The row-level click handler is empty,
     * and toggling happens through container.
     */
    public static class ShortcutViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener
    {
        LinearLayout container;
        ImageView iconView,checkView;
        TextView nameView;

        public ShortcutViewHolder(View itemView)
        {
            super(itemView);
            container = itemView.findViewById(R.id.LinLatest);
            nameView = itemView.findViewById(R.id.app_name);
            checkView = itemView.findViewById(R.id.ImgCheck);
            iconView = itemView.findViewById(R.id.app_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
        }
    }
}
