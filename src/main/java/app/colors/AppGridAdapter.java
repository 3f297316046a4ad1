/*
 * Adapts a list of ApplicationInfo entries for a grid widget. Each row shows the app's label,
 * package name and icon, all resolved through the PackageManager. The constructor's list is held
 * both here and in the ArrayAdapter base, so count, items and rows all read that same list
 * instance.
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

import java.util.List;

public class AppGridAdapter extends ArrayAdapter<ApplicationInfo> {

    private Context context;
    /**
     * Raw List holding the constructor's list; getItem and getView cast its elements back to
     * ApplicationInfo.
     */
    private List apps;
    private PackageManager packageManager;

    public AppGridAdapter(Context context, int textViewResourceId,
                          List<ApplicationInfo> apps) {
        super(context, textViewResourceId, apps);
        this.context = context;
        this.apps = apps;
        packageManager = context.getPackageManager();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return apps != null ? apps.size() : 0;
    }

    @Override
    public ApplicationInfo getItem(int position) {
        return apps != null ? (ApplicationInfo) apps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an app's id changes whenever the list is reordered or
        // filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are refilled as they are; only a missing row is inflated. It is inflated
        // with no parent, so the parent's layout params are not applied.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.homapp_gride_row, null);
        }

        // Every element is cast back, so the list must hold only ApplicationInfo objects; a null
        // element leaves a recycled row showing its previous app.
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
