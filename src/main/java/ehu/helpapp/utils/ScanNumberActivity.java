/*
 * initView wires the back and torch buttons, and initAction installs the listener that receives
 * each decoded barcode from capture, which comes from BaseScanActivity. A non-empty text is posted
 * as a ScanNumberResult and the screen closes; an empty one keeps the screen open and resets the
 * capture.
 */
package ehu.helpapp.utils;

import android.text.TextUtils;
import android.view.View;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.sollefen.ehu.R;

import org.xutils.view.annotation.ContentView;

import ehu.helpapp.app.BaseApplication;
import ehu.helpapp.app.BaseScanActivity;
import ehu.helpapp.main.eventbus.ScanNumberResult;

/**
 * 扫描快递单号，结果以 ScanNumberResult 发到应用的总线上后关闭。
 */
@ContentView(R.layout.activity_scan_number)
public class ScanNumberActivity extends BaseScanActivity implements View.OnClickListener {

    /**
     * Torch state kept here, starting off, because onClick picks on or off from it.
     */
    private boolean lightOpen;

    @Override
    protected void initView() {
        findViewById(R.id.iv_scan_back).setOnClickListener(this);
        findViewById(R.id.iv_scan_light).setOnClickListener(this);
    }

    @Override
    protected void initAction() {
        capture.setScanResultListener(new CaptureManager.ScanResultListener() {
            @Override
            public void returnResult(BarcodeResult result) {
                String number = result.getText();
                if (TextUtils.isEmpty(number)) {
                    // An empty text is not posted and the screen stays open, with the capture
                    // reset through resetScanSame.
                    capture.resetScanSame(1500);
                    return;
                }
                // Posted before finish, so whoever listens on the bus gets the number although
                // this screen closes right after.
                BaseApplication.getDefault().post(new ScanNumberResult(number));
                finish();
            }

            // A timeout does nothing and the screen stays open.
            @Override
            public void returnResultTimeout() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan_back:
                finish();
                break;
            case R.id.iv_scan_light:
                // The flag flips after the call, so each tap switches the torch to the opposite of
                // the previous tap.
                if (!lightOpen) {
                    barcodeScannerView.setTorchOn();
                } else {
                    barcodeScannerView.setTorchOff();
                }
                lightOpen = !lightOpen;
                break;
            default:
                break;
        }
    }
}
