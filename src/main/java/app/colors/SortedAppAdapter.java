/*
 * Lists installed apps, sorted by label without regard to case; each row shows the label, package
 * name and icon. Sorting happens once, in the constructor, and reorders the caller's list in
 * place. That list is shared with the ArrayAdapter base.
 */
package app.colors;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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

public class SortedAppAdapter extends ArrayAdapter<ApplicationInfo> {

    private Context context;
    private List apps;
    private PackageManager packageManager;
    /**
     * Copy of the list as sorted in the constructor.
     */
    List allApps;

    public SortedAppAdapter(Context context, int textViewResourceId,
                            List<ApplicationInfo> apps) {
        super(context, textViewResourceId, apps);
        this.context = context;
        this.apps = apps;
        this.allApps = new ArrayList();
        packageManager = context.getPackageManager();

        // compareToIgnoreCase puts, for example, "alarm" before "Browser". Each comparison loads
        // both labels from the PackageManager.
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

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return apps != null ? apps.size() : 0;
    }

    @Override
    public ApplicationInfo getItem(int position) {
        return apps != null ? (ApplicationInfo) apps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated. The row layout must contain app_name, app_paackage and
        // app_icon, otherwise a lookup returns null and the setter below throws.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sortcutapp_list_row, null);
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
