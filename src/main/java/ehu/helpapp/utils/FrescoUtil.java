/*
 * Gets bitmaps out of Fresco's image pipeline for views that are not Fresco views. The first
 * overload looks only in the decoded bitmap memory cache and returns a copy synchronously. The
 * second fetches and decodes the image, then sets a copy on the ImageView on the main thread.
 * Copies are handed out because the pipeline's own bitmap may be reused or recycled once its
 * reference is closed.
 */
package ehu.helpapp.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Bitmaps from Fresco for plain ImageViews.
 */
public class FrescoUtil {

    /**
     * A copy of the bitmap in Fresco's memory cache, or null.
     */
    public static Bitmap getMemoryCache(String url, String tag, int width, int height) {
        // A null or empty URL returns at once, since there is nothing to look up.
        if (TextUtils.isEmpty(url)) return null;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height)).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchImageFromBitmapCache(request, tag);
        // On a cache miss the result is null and the method returns null.
        CloseableReference<CloseableImage> reference = dataSource.getResult();
        try {
            if (reference != null && reference.get() instanceof CloseableBitmap) {
                // The copy stays valid after the reference is closed in finally.
                return Bitmap.createBitmap(((CloseableBitmap) reference.get()).getUnderlyingBitmap());
            }
            return null;
        } finally {
            // The reference and the data source are closed on both return paths, the null one
            // included, so the cached entry is not held.
            CloseableReference.closeSafely(reference);
            dataSource.close();
        }
    }

    /**
     * Loads url into the view through Fresco.
     */
    public static void getMemoryCache(String url, final ImageView target) {
        if (TextUtils.isEmpty(url)) return;
        // The subscriber runs on the UI thread through the immediate executor, so setImageBitmap
        // is called on the thread views require.
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), target.getContext())
                .subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        // Copied because the subscriber's bitmap is only guaranteed until this
                        // callback returns.
                        if (bitmap != null) target.setImageBitmap(Bitmap.createBitmap(bitmap));
                    }

                    // A failure leaves the view's current image unchanged.
                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }
}
