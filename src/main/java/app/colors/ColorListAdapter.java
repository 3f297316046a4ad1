/*
 * Shows color swatches in a RecyclerView list. Each row's image is the same bundled PNG, tinted to
 * that position's color. The caller supplies parallel lists of colors and checked flags; the row
 * count comes from colors, so the flags list must be at least as long. A tap on a swatch is
 * forwarded to an optional ColorSelectCallback with ClickSource.COLOR_LIST, the row position
 * captured at bind time, an empty string and true.
 */
package app.colors;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ClickSource;

import com.computerlauncher.winultimate.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ColorListAdapter extends RecyclerView.Adapter
{
    Context context;
    ColorSelectCallback listener = null;
    List colors = new ArrayList();
    /**
     * Typed as List<Boolean>, so reading a flag needs no cast, but a null element still throws on
     * unboxing.
     */
    List<Boolean> checked;

    public ColorListAdapter(Context context, List<Integer> apps,List<Boolean> checked)
    {
        this.context = context;
        this.colors = apps;
        this.checked = checked;
    }

    /**
     * SRC_IN keeps each source pixel's alpha and takes its RGB from the filter color. For example,
     * an opaque white pixel tinted blue becomes opaque blue, and fully transparent pixels stay
     * transparent. The result is a new ARGB_8888 bitmap of the same size.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmapResult);
        canvasResult.drawBitmap(bitmap, 0, 0, paint);
        return bitmapResult;
    }

    @Override
    public int getItemCount()
    {
        return this.colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindColorItem((ColorListViewHolder) holder, position);
    }

    public void bindColorItem(final ColorListViewHolder holder, final int position) {
        boolean isChecked = checked.get(position);

        // Visibility is set in both branches, because a recycled holder would otherwise keep the
        // previous row's overlay state. A true flag hides the overlay.
        if(isChecked){
            holder.checkView.setVisibility(View.GONE);
            Log.e("IS","TRUE");
        }else{
            Log.e("IS","FALSE");
            holder.checkView.setVisibility(View.VISIBLE);
        }
        // The listener field is read when the tap happens, so a callback set after binding still
        // receives it.
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onListColorClick(position, view, "", true, ClickSource.COLOR_LIST);
                }
            }
        });
        try {
            AssetManager assetManager = context.getAssets();
            // Decoded again on every bind; the stream is closed after.
            InputStream istr = assetManager.open("1_color-for-change.png");
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            // The decoded asset is copied as mutable ARGB_8888. If decoding yields null, this
            // throws NullPointerException, which the IOException catch does not handle.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap = tintBitmap(bitmap, (Integer) colors.get(position));
            holder.colorView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ColorListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color, parent, false);
        return new ColorListViewHolder(convertView);
    }

    public void setListener(ColorSelectCallback dpListener){
        this.listener = dpListener;
    }

    /**
     * Taps on the row outside colorView are absorbed by the empty onClick below.
     */
    public class ColorListViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener
    {
        ImageView colorView, checkView;

        public ColorListViewHolder(View itemView)
        {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_Iv);
            checkView = itemView.findViewById(R.id.colorCheck);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
        }
    }

}
