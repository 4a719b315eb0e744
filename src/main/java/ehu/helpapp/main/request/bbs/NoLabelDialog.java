/*
 * A centred dialog with the dlg_no_label layout whose confirm button closes it and opens
 * MyAddressActivity for a result, passing canChose as true.
 */
package ehu.helpapp.main.request.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sollefen.ehu.R;

import ehu.helpapp.main.usercenter.home.MyAddressActivity;

public class NoLabelDialog extends Dialog {
    /**
     * Takes an Activity rather than a plain Context because startActivityForResult is called on
     * it.
     */
    public NoLabelDialog(final Activity context) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dlg_no_label);
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.gravity = Gravity.CENTER;
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is closed before the address screen starts.
                NoLabelDialog.this.dismiss();
                Intent intent = new Intent(context, MyAddressActivity.class);
                intent.putExtra("canChose",true);
                // The host Activity receives request code 10 back in onActivityResult.
                context.startActivityForResult(intent, 10);
            }
        });
    }
}
