/*
 * Decodes images from a file path or content Uri at a reduced sample size, compresses a bitmap to
 * a square JPEG under a size limit, and makes a cheap box blur. Decoding runs two passes: the
 * first reads only the image bounds, calculateInSampleSize turns them into a power-of-two sample
 * size, and the second decodes the pixels. The Uri path reads through the application's
 * ContentResolver, so BaseApplication must already have an instance.
 */
package ehu.helpapp.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import ehu.helpapp.app.BaseApplication;

/**
 * Decodes images no larger than needed, and compresses bitmaps for upload.
 */
public class ImageResizer {

    public Bitmap decodeSampledBitmapFormFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In this pass BitmapFactory fills only outWidth and outHeight and returns no bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public Bitmap decodeSampledBitmapFormFileUri(Uri uri, int reqWidth, int reqHeight) {
        // A null Uri yields null, the same as a failed decode.
        if (uri == null) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = BaseApplication.getInstance().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            in = BaseApplication.getInstance().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * JPEG of the bitmap scaled to size x size, with the quality lowered until it is at most
     * maxKb kilobytes (or the quality reaches 10).
     */
    public byte[] getBitmapBytes(Bitmap bitmap, int size, int maxKb) {
        // The bitmap is forced to a square, so an image that is not square is stretched.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down by 10 from 100, so there are at most nine retries; at quality 10 the
        // result is returned even if it is still larger than maxKb.
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * A blurred copy: each pixel becomes the mean of the square of the given radius around it,
     * taken on a copy scaled down by four.
     */
    public Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        // Working at a quarter of each side keeps the blur loop about sixteen times cheaper; each
        // side stays at least 1 px.
        int w = Math.max(1, bitmap.getWidth() / 4), h = Math.max(1, bitmap.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] in = new int[w * h], out = new int[w * h];
        small.getPixels(in, 0, w, 0, 0, w, h);
        // The radius is scaled to the smaller image, e.g. 20 becomes 5, so an interior pixel
        // averages an 11 × 11 square; near the edges the window is clipped and n counts only the
        // pixels inside.
        int r = Math.max(1, radius / 4);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                for (int dy = Math.max(0, y - r); dy <= Math.min(h - 1, y + r); dy++) {
                    for (int dx = Math.max(0, x - r); dx <= Math.min(w - 1, x + r); dx++) {
                        int c = in[dy * w + dx];
                        // The unsigned shift keeps the alpha byte positive even when the top bit
                        // of the pixel is set.
                        a += c >>> 24;
                        red += (c >> 16) & 0xff;
                        green += (c >> 8) & 0xff;
                        blue += c & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = (a / n) << 24 | (red / n) << 16 | (green / n) << 8 | blue / n;
            }
        }
        // The returned bitmap keeps the quarter size, so it is scaled up when drawn into a larger
        // view.
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // The sample size doubles while halving again would still leave both sides at least the
        // requested size, e.g. 4000 × 3000 with a request of 1000 × 750 goes 1 → 2 → 4 and stops
        // at 4, since 8 would give 500 × 375.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
