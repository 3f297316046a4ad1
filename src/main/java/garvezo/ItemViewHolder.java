package garvezo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.computerlauncher.winultimate.R;

/**
 * Looks up the icon image and title text views by id once per inflated cell, so binding can set
 * them directly through these fields.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;

    public ItemViewHolder(View view) {
        super(view);
        this.icon = view.findViewById(R.id.ivIcon);
        this.title = view.findViewById(R.id.txtTitle);
    }
}
