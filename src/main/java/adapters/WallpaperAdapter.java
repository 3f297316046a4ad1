/*
 * Shows wallpapers as a grid of thumbnails loaded by Glide and passes taps on to a
 * ShortcutClickListener. The adapter holds two parallel lists: wallpapers gives each row's path,
 * and flags gives the boolean sent with it, both read at the same index. A tap reports the
 * holder's current adapter position, the path bound into that row and the flag at that position.
 * Nothing is reported until setShortcutClickListener has been called.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.colors.ShortcutClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.computerlauncher.winultimate.R;

import java.util.ArrayList;
import java.util.List;

import modalwin.Wallpapermodel;

/**
 * The online wallpaper grid: each row shows a thumbnail, and a tap on it reports the wallpaper's
 * path and its flag to the listener.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {
    private final Context context;
    private final List<Wallpapermodel> wallpapers;
    /**
     * Raw list read in parallel with wallpapers; the element at a tapped index is cast to Boolean,
     * so it must hold one per row.
     */
    private final ArrayList flags;
    /**
     * Optional; while it is null, taps are ignored.
     */
    private ShortcutClickListener listener;

    public WallpaperAdapter(Context context, List<Wallpapermodel> wallpapers, ArrayList flags) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.flags = flags;
    }

    public void setShortcutClickListener(ShortcutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new WallpaperViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(final WallpaperViewHolder holder, int position) {
        // Captured on each bind; a recycled holder gets a new click listener that carries the new
        // row's path.
        final String path = wallpapers.get(position).getPath();
        // image_thumb stays on screen until Glide finishes loading the path, which may be an asset
        // path or a URL.
        Glide.with(context).load(path).apply(new RequestOptions().placeholder(R.drawable.image_thumb)).into(holder.thumbView);
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so the flag index follows the row's current position rather
                // than the position it was bound at.
                int index = holder.getAdapterPosition();
                if (listener != null)
                    listener.onShortcutClick(index, view, path, (Boolean) flags.get(index));
            }
        });
    }

    static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;

        WallpaperViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain an ImageView with this id.
            thumbView = itemView.findViewById(R.id.ImgLatest_Iv);
        }
    }
}
