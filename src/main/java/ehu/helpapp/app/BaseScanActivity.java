/*
 * Adds code scanning to BaseActivity. init builds a CaptureManager for the scanner view and starts
 * decoding before the usual hooks run. The lifecycle methods pass resume, pause, save and destroy
 * on to it.
 */
package ehu.helpapp.app;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.sollefen.ehu.R;

/**
 * A screen that scans codes with the layout's zxing_barcode_scanner view; capture is ready by
 * the time initDelivery/initView/initAction run.
 */
public class BaseScanActivity extends BaseActivity {

    protected CaptureManager capture;

    protected DecoratedBarcodeView barcodeScannerView;

    @Override
    protected void init() {
        // BaseActivity.onCreate calls init after the layout is set, so the scanner view can be
        // found here.
        barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);
        capture = new CaptureManager(this, barcodeScannerView);
        capture.decode();
        super.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        // capture is released before the activity's own teardown.
        capture.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }
}
