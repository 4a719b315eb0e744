/*
 * Lets the user repoint the app's backend endpoints at runtime: each preset button writes a group
 * of Domain constants into SPUtils preferences under fixed keys, and the labels then show what
 * Domain currently reports. The layout is bound in initDelivery, before initView attaches the
 * click handlers and fills the labels. The screen only stores values; it starts no reload or
 * reconnection itself.
 */
package ehu.helpapp.main.usercenter.home;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.github.carecluse.superutil.SPUtils;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ActivityChangeServerAddressBinding;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.request.Domain;

public class ChangeServerAddressAct extends BaseActivity implements View.OnClickListener {

    private ActivityChangeServerAddressBinding binding;

    @Override
    protected void initDelivery() {
        super.initDelivery();
        useBinding = true;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_server_address);
    }

    @Override
    protected void initView() {

        binding.execute.setOnClickListener(this);
        binding.changeNew.setOnClickListener(this);
        binding.changeOfficial.setOnClickListener(this);
        binding.changeSun.setOnClickListener(this);
        binding.changeWang.setOnClickListener(this);
        binding.changeTest.setOnClickListener(this);
        binding.changeTest1.setOnClickListener(this);
        binding.changeTest2.setOnClickListener(this);
        binding.wang2k.setOnClickListener(this);
        binding.rap2.setOnClickListener(this);
        // Filled once at start so the active values are visible before any button is pressed.
        getCurrent();
    }

    /**
     * Only four endpoints are shown; the web_point key that some presets write has no label here.
     */
    private void getCurrent() {
        binding.currentMain.setText(Domain.getENDPOINT());
        binding.currentPay.setText(Domain.getPAYDPOINT());
        binding.current3.setText(Domain.getRedPacket());
        binding.current4.setText(Domain.getBBSPoint());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the screen only; each earlier click has already saved its values.
            case R.id.execute:
                finish();
                break;
            // The test and official presets are the only ones that write all five keys.
            case R.id.change_test:
                SPUtils.put("end_point", Domain.ENDPOINT2);
                SPUtils.put("pay_point", Domain.PAYDPOINT2);
                SPUtils.put("red_packet", Domain.RED_PACKET2);
                SPUtils.put("bbs_point", Domain.BBS_POINT2);
                SPUtils.put("web_point", Domain.WEB_STATIC2);
                break;
            case R.id.change_official:
                SPUtils.put("end_point", Domain.ENDPOINT1);
                SPUtils.put("pay_point", Domain.PAYDPOINT1);
                SPUtils.put("red_packet", Domain.RED_PACKET1);
                SPUtils.put("bbs_point", Domain.BBS_POINT1);
                SPUtils.put("web_point", Domain.WEB_STATIC1);
                break;
            // These presets write three keys, so bbs_point and web_point keep whatever an earlier
            // preset stored.
            case R.id.change_new:
                SPUtils.put("end_point", Domain.ENDPOINT3);
                SPUtils.put("pay_point", Domain.PAYDPOINT3);
                SPUtils.put("red_packet", Domain.RED_PACKET3);
                break;
            case R.id.change_sun:
                SPUtils.put("end_point", Domain.ENDPOINT4);
                SPUtils.put("pay_point", Domain.PAYDPOINT4);
                SPUtils.put("red_packet", Domain.RED_PACKET4);
                break;
            // Writes four keys; web_point keeps its earlier value.
            case R.id.change_wang:
                SPUtils.put("end_point", Domain.ENDPOINT5);
                SPUtils.put("pay_point", Domain.PAYDPOINT5);
                SPUtils.put("red_packet", Domain.RED_PACKET5);
                SPUtils.put("bbs_point", Domain.BBS_POINT5);
                break;
            case R.id.change_test1:
                SPUtils.put("end_point", Domain.ENDPOINT6);
                SPUtils.put("pay_point", Domain.PAYDPOINT6);
                SPUtils.put("red_packet", Domain.RED_PACKET6);
                SPUtils.put("bbs_point", Domain.BBS_POINT6);
                break;
            case R.id.change_test2:
                SPUtils.put("end_point", Domain.ENDPOINT7);
                SPUtils.put("pay_point", Domain.PAYDPOINT7);
                SPUtils.put("red_packet", Domain.RED_PACKET7);
                SPUtils.put("bbs_point", Domain.BBS_POINT7);
                break;
            // Copies the four displayed values back into their keys, leaving web_point untouched.
            case R.id.wang_2k:
                SPUtils.put("end_point", binding.currentMain.getText().toString());
                SPUtils.put("pay_point", binding.currentPay.getText().toString());
                SPUtils.put("red_packet", binding.current3.getText().toString());
                SPUtils.put("bbs_point", binding.current4.getText().toString());
                break;
            case R.id.rap2:
                // Builds the new BBS endpoint from RAP_HEAD followed by the value Domain reports
                // at the moment of the click.
                SPUtils.put("bbs_point", Domain.RAP_HEAD + Domain.getBBSPoint());
                break;
        }
        // Runs after every branch, including an id not matched above, so the labels always show
        // the current Domain values.
        getCurrent();
    }
}
