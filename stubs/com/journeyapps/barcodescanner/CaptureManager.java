// Stand-in for the app's fork of zxing-android-embedded's CaptureManager (com.journeyapps.barcodescanner), with
// the fork's ScanResultListener and resetScanSame. There is no camera: a caller hands it a code through
// scan(text), and the resumed manager reports it to its listener. A code equal to the last one reported is
// dropped until resetScanSame clears it.
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class CaptureManager {
    private static CaptureManager active;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanResultListener listener;
    private String lastText;

    public interface ScanResultListener {
        void returnResult(BarcodeResult result);

        void returnResultTimeout();
    }

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
    }

    public void initializeFromIntent(Intent intent, Bundle savedInstanceState) {
    }

    /** Scanning runs whenever the manager is resumed. */
    public void decode() {
    }

    public void setScanResultListener(ScanResultListener listener) {
        this.listener = listener;
    }

    /** Lets the same code be reported again after {@code ms} milliseconds. */
    public void resetScanSame(int ms) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> lastText = null, ms);
    }

    public void onResume() {
        active = this;
    }

    public void onPause() {
        if (active == this) active = null;
    }

    public void onDestroy() {
        onPause();
        handler.removeCallbacksAndMessages(null);
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Hands a scanned code to the resumed manager. Returns false when none is resumed, it has no
     * listener, or the code repeats the last one.
     */
    public static boolean scan(String text) {
        CaptureManager manager = active;
        if (manager == null || manager.listener == null || text.equals(manager.lastText)) return false;
        manager.lastText = text;
        manager.listener.returnResult(new BarcodeResult(text));
        return true;
    }
}
