// Stand-in for the image-crop view library (not to be had here): an ImageView with a crop frame
// centred on the shown bitmap at the aspect ratio set by setAspectRatio. Only the members the app
// calls.
package com.main.cropper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCropView extends ImageView {
    private int aspectWidth = 1;
    private int aspectHeight = 1;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the crop frame's aspect ratio to width:height. */
    public void setAspectRatio(int width, int height) {
        aspectWidth = width;
        aspectHeight = height;
    }

    /** The part of the shown bitmap inside the largest centred frame of the set ratio. */
    public Bitmap getCroppedImage() {
        Bitmap source = ((BitmapDrawable) getDrawable()).getBitmap();
        int width = source.getWidth();
        int height = (int) ((long) width * aspectHeight / aspectWidth);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = (int) ((long) height * aspectWidth / aspectHeight);
        }
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }
}
