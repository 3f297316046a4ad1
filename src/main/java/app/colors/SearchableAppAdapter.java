/*
 * Lists installed apps sorted by label without regard to case, and narrows them to those whose
 * label contains a typed substring. The constructor sorts the caller's list in place and copies it
 * into allApps. filter then clears the shared list, refills it from that copy and notifies the
 * view, so the caller's list changes with each call.
 */
package app.colors;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.computerlauncher.winultimate.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SearchableAppAdapter extends ArrayAdapter<ApplicationInfo> {

    private Context context;
    private List apps;
    private PackageManager packageManager;
    /**
     * Full sorted copy taken once in the constructor. Apps added to the caller's list later are
     * not in it and disappear on the next filter.
     */
    List allApps;

    public SearchableAppAdapter(Context context, int textViewResourceId,
                                List<ApplicationInfo> apps) {
        super(context, textViewResourceId, apps);
        this.context = context;
        this.apps = apps;
        this.allApps = new ArrayList();
        packageManager = context.getPackageManager();

        // Sorting reorders the caller's list, and each comparison loads both labels from the
        // PackageManager.
        Collections.sort(apps, new Comparator<ApplicationInfo>() {
            @Override
            public int compare(ApplicationInfo o1, ApplicationInfo o2) {
                return o1.loadLabel(packageManager).toString()
                        .compareToIgnoreCase(
                                o2.loadLabel(packageManager).toString());

            }
        });

        allApps.addAll(apps);
    }

    public void filter(String string) {

        // The query and each label are both lowercased with the default locale, so matching
        // ignores case; for example, "cal" matches a label "Calculator". A null query throws here.
        string = string.toLowerCase(Locale.getDefault());
        // Clearing the shared list also empties the ArrayAdapter base's data, since both hold the
        // same list.
        apps.clear();
        Log.e("chartext..", "..." + string.length());

        // An empty query restores the whole copy in its sorted order.
        if (string.length() == 0) {
            apps.addAll(allApps);
        } else {
            for (Object wp : allApps) {
                ApplicationInfo app = (ApplicationInfo) wp;
                if (app.loadLabel(packageManager).toString()
                        .toLowerCase(Locale.getDefault()).contains(string)) {
                    // Matches are added in the copy's order, so filtered results stay sorted.
                    apps.add(app);

                }
            }
        }
        // Notifying makes the view redraw against the changed list contents.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps != null ? apps.size() : 0;
    }

    @Override
    public ApplicationInfo getItem(int position) {
        return apps != null ? (ApplicationInfo) apps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so they shift after each filter.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled row is refilled with the current app.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.app_list_row, null);
        }

        ApplicationInfo app = (ApplicationInfo) apps.get(position);
        if (app != null) {

            TextView textName = convertView
                    .findViewById(R.id.app_name);
            TextView textPname = convertView
                    .findViewById(R.id.app_paackage);
            ImageView iconView = convertView
                    .findViewById(R.id.app_icon);

            textName.setText(app.loadLabel(packageManager));
            textPname.setText(app.packageName);
            iconView.setImageDrawable(app.loadIcon(packageManager));
        }
        return convertView;
    }

}
