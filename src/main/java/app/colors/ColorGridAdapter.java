/*
 * Shows a RecyclerView grid of color swatches. Each cell decodes one shared PNG asset, tints it to
 * the color at its position and sets the result on the cell's image view. Two caller lists drive
 * binding by position: colors and checked flags. The item count comes from colors, so checked must
 * be at least as long. Taps on a swatch go to an optional ColorSelectListener set through
 * setListener.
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

public class ColorGridAdapter extends RecyclerView.Adapter
{
    Context context;
    ColorSelectListener listener = null;
    List colors = new ArrayList();
    /**
     * Flags parallel to colors; a null element fails when it is unboxed in bindColorItem.
     */
    List checked = new ArrayList();

    public ColorGridAdapter(Context context, List<Integer> apps,List<Boolean> checked)
    {
        this.context = context;
        this.colors = apps;
        this.checked = checked;
    }

    /**
     * Recolors the bitmap through SRC_IN, which keeps each pixel's alpha and replaces its RGB with
     * the given color, drawing into a new ARGB_8888 bitmap of the same size. For example, a
     * half-transparent gray pixel tinted opaque red comes out half-transparent red. The input
     * bitmap is left as it was.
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
        bindColorItem((ColorViewHolder) holder, position);
    }

    public void bindColorItem(final ColorViewHolder holder, final int position) {
        // A true flag hides the check overlay and a false flag shows it.
        boolean isChecked = (boolean) checked.get(position);

        if(isChecked){
            holder.checkView.setVisibility(View.GONE);
            Log.e("IS","TRUE");
        }else{
            Log.e("IS","FALSE");
            holder.checkView.setVisibility(View.VISIBLE);
        }
        // The listener is read at click time, so setListener can come after binding. The position
        // is the one captured at this bind.
        holder.colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGridColorClick(position, "", true, ClickSource.COLOR_GRID, view);
                }
            }
        });
        try {
            AssetManager assetManager = context.getAssets();
            // The asset is opened and decoded on every bind, and the stream closed after.
            InputStream istr = assetManager.open("1_color-for-change.png");
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            // Makes a mutable ARGB_8888 copy before tinting. If decodeStream returns null, this
            // line throws NullPointerException, which the IOException handler does not catch.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap = tintBitmap(bitmap, (Integer) colors.get(position));
            holder.colorView.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color, parent, false);
        return new ColorViewHolder(convertView);
    }

    public void setListener(ColorSelectListener dpListener){
        this.listener = dpListener;
    }

    /**
     * The whole-row click handler is empty, so only taps on colorView reach the listener.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener
    {
        ImageView colorView, checkView;

        public ColorViewHolder(View itemView)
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
