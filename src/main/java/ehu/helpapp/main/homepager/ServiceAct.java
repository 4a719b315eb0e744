/*
 * Community services screen: it shows the cached address's cell name and address under a simple
 * title. Tool rent only shows a "not available yet" toast. Express opens ExpressArrivedAct when
 * the user is logged in; otherwise a dialog offers to open LoginActivity.
 */
package ehu.helpapp.main.homepager;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.carecluse.superutil.ToastUtils;
import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.cache.UserCache;
import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.main.express.ExpressArrivedAct;
import ehu.helpapp.main.usercenter.LoginActivity;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.views.CommonDialog;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.act_service)
public class ServiceAct extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initView() {
        // Stored in the inherited titleHolder field.
        titleHolder= TitleHolder.initSimpleTitle(this, R.string.community_serves);
        findViewById(R.id.tool_rent).setOnClickListener(this);
        findViewById(R.id.express).setOnClickListener(this);

        TextView tvName=findViewById(R.id.name);
        TextView tvAddress=findViewById(R.id.address);
        Address addressCache = AddressCache.getInstance().getEntry();
        // With no cached address, both text views keep their layout defaults.
        if (addressCache!=null){
            tvName.setText(addressCache.getCellName());
            tvAddress.setText(addressCache.getAddress());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tool_rent:
                ToastUtils.showShortToast("该功能暂未开通，敬请期待！");
                break;
            case R.id.express:
                toExpressArrivedAct();
                break;
            default:break;
        }
    }

    private void toExpressArrivedAct() {
        // When not logged in, confirming opens LoginActivity and closes the dialog; the return
        // means the user must tap express again after logging in.
        if (!UserCache.isLogin()){
            new CommonDialog(this,"您还未登录,是否前往登录?"){

                @Override
                public void confirm() {
                    Intent intent = new Intent(ServiceAct.this, LoginActivity.class);
                    ServiceAct.this.startActivity(intent);
                    dismiss();
                }
            }.show();

            return;
        }
        startActivity(new Intent(this, ExpressArrivedAct.class));
    }

}
