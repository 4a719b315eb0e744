/*
 * Lets the user edit a remark. initAction loads the "remark" extra from the launching intent into
 * the field and puts the cursor at the end. The title bar button sends the edited text back under
 * the same "remark" key with RESULT_OK, then finishes.
 */
package ehu.helpapp.main.shop;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sollefen.ehu.R;

import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.utils.TitleHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_addremark)
public class AddRemarkActivity extends BaseActivity{

    @ViewInject(R.id.remark)
    private EditText remark;

    @Override
    protected void initView() {
        titleHolder=new TitleHolder(this, R.string.add_remark);
        titleHolder.initBtns(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("remark",remark.getText().toString());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void initAction() {
        remark.setText(getIntent().getStringExtra("remark"));
        // Cursor placement is skipped for an empty field; an absent extra leaves the field empty.
        if (remark.length()!=0){
            remark.setSelection(remark.length());
        }
    }
}
