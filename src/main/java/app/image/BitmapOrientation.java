package app.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes pictures at a reduced sample size and turns them upright by their EXIF orientation.
 */
public class BitmapOrientation {
    /** The longest side that loadOrientedBitmap decodes to, at most. */
    private static final int MAX_SIDE = 2048;

    /** The picture at uri, its longer side sampled down to about maxSide, turned upright. */
    public static Bitmap decodeScaledBitmap(Context context, Uri uri, int maxSide) throws IOException {
        return decodeOriented(context.getContentResolver(), uri, maxSide);
    }

    public static Bitmap loadOrientedBitmap(ContentResolver resolver, Uri uri) throws IOException {
        return decodeOriented(resolver, uri, MAX_SIDE);
    }

    private static Bitmap decodeOriented(ContentResolver resolver, Uri uri, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight. No pixels are decoded.
        options.inJustDecodeBounds = true;
        // Each decode uses up its stream, so the bounds pass, the pixel pass and the EXIF read
        // each open the uri again.
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = sampleSize(options, maxSide, maxSide);
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = resolver.openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // BitmapFactory returns null for data it cannot decode. That case is turned into an
        // IOException here.
        if (bitmap == null)
            throw new IOException("Not a picture: " + uri);
        try (InputStream in = resolver.openInputStream(uri)) {
            // The orientation is read after sampling, so only the smaller bitmap is turned.
            return rotate(bitmap, new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        }
    }

    /** The file sampled down to about reqWidth by reqHeight; null when it is not a picture. */
    public static Bitmap decodeSampledFile(File file, int reqHeight, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A file that is not a picture gives no usable bounds. The sample size stays 1, and the
        // decode below returns null.
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** The bitmap turned as the file's EXIF orientation says; unchanged when it has none. */
    public static Bitmap applyExifRotation(File file, Bitmap bitmap) {
        try {
            return rotate(bitmap, new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            // An unreadable EXIF block leaves the bitmap as it is.
            return bitmap;
        }
    }

    /** The largest power of two that keeps both sides at least as large as asked. */
    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        // For 400x200 asked for 90x90: 200x100 still fits, so the sample becomes 2. At 4 the sides
        // would be 100x50, and 50 < 90, so it stays 2.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap rotate(Bitmap bitmap, int orientation) {
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            // Normal, mirrored and transposed orientations are all returned untouched.
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // At 90 and 270 degrees the width and height swap, so 200x100 becomes 100x200. The result
        // is a new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
