/*
 * Adapter for the address list. It binds each row through data binding and greys out addresses
 * whose flag is 0, showing the out-of-service marker for them. A checkmark appears on the row at
 * selectIndex when that address is valid. Without canChose, a row tap opens MyHomeActivity for the
 * address. With canChose, a tap on a valid row selects it and, after 100 ms, returns it to the
 * host with RESULT_OK and finishes. The edit icon opens the editor, and the used-address button
 * sends a PutUserAddressRequest. Rows are read straight from communitys rather than through
 * getItem.
 */
package ehu.helpapp.main.usercenter.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.carecluse.superutil.ToastUtils;
import com.sollefen.ehu.R;
import com.sollefen.ehu.databinding.ItemListMyaddressBinding;

import ehu.helpapp.api.AsyncHttp;
import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.bbs.PutUserAddressRequest;
import ehu.helpapp.utils.StringUtil;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Holds whichever row was bound last. It is only meaningful inside getView, and the click
     * listeners capture mode and position instead.
     */
    ItemListMyaddressBinding binding;
    List<Address> communitys;
    public String smiid;
    /**
     * -1 means no row is selected. setSelectIndex does not redraw, so callers must call
     * notifyDataSetChanged themselves.
     */
    private int selectIndex = -1;
    public boolean canChose = false;

    public MyAddressAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return communitys == null ? 0 : communitys.size();
    }

    /**
     * getItem returns null and every id is 0, so code needing the address must use getCommunitys.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.item_list_myaddress, parent, false);
            convertView = binding.getRoot();
            // The binding is stored as the tag so recycled views skip the inflate and reuse it.
            convertView.setTag(binding);
        } else {
            binding = (ItemListMyaddressBinding) convertView.getTag();
        }
        final Address mode = communitys.get(position);
        binding.namePhone.setText(StringUtil.getNotEmpty(mode.getLinkman()) + " " + mode.getPhone() + "");
        binding.address.setText(StringUtil.getNotEmpty(mode.getCellName()));
        // Both branches set every style, because a recycled view may still carry the other state's
        // colours, icon and marker.
        if (mode.flag == 0) { //不在服务范围内
            binding.namePhone.setTextColor(activity.getResources().getColor(R.color.divide));
            binding.address.setTextColor(activity.getResources().getColor(R.color.divide));
            binding.jimao.setImageResource(R.drawable.wxz);
            binding.buzai.setVisibility(View.VISIBLE);
        } else {
            binding.buzai.setVisibility(View.GONE);
            binding.namePhone.setTextColor(activity.getResources().getColor(R.color.c_343434));
            binding.address.setTextColor(activity.getResources().getColor(R.color.gray));
            binding.jimao.setImageResource(R.drawable.yxz);
        }

        // Listeners are reassigned on every bind so that recycled views act on the current row's
        // mode and position.
        binding.jimao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyHomeActivity.class);
                intent.putExtra("address", mode);
                intent.putExtra("smiid", smiid);
                if (canChose && mode.isValid() && selectIndex == position) {
                    intent.putExtra("isSelect", true);
                }
                activity.startActivityForResult(intent, MyAddressActivity.REQUEST_CODE_CHANGE_ADDRESS);
            }
        });
        binding.usedAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putUserAddress(mode);
            }
        });

        // INVISIBLE keeps the checkmark's space, so rows keep the same layout whether selected or
        // not.
        if (position == selectIndex && mode.isValid()) {
            binding.xuezhe.setVisibility(View.VISIBLE);
        } else {
            binding.xuezhe.setVisibility(View.INVISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canChose) {
                    Intent intent1 = new Intent(activity, MyHomeActivity.class);
                    intent1.putExtra("address", mode);
                    intent1.putExtra("smiid", smiid);
                    activity.startActivityForResult(intent1, MyAddressActivity.REQUEST_CODE_CHANGE_ADDRESS);
                } else if (mode.isValid()) {
                    if (selectIndex != position) {
                        selectIndex = position;
                        notifyDataSetChanged();
                    }
                    // The short delay lets the new checkmark draw before the host closes.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("address", mode);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }, 100L);
                }
            }
        });
        return convertView;
    }

    public List<Address> getCommunitys() {
        return communitys;
    }

    /**
     * The list is kept by reference, and the setter redraws at once.
     */
    public void setCommunitys(List<Address> communitys) {
        this.communitys = communitys;
        notifyDataSetChanged();
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    private void putUserAddress(final Address data) {
        // The progress indicator is shown and hidden only when the host is a BaseActivity. Other
        // hosts get just the toast.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress(null);
        }
        AsyncHttp.getInstance().addRequest(new PutUserAddressRequest(data.getUaid(), new Response.Listener<Result>() {
            @Override
            public void onResponse(Result response) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissProgress();
                }
                // On success only a toast is shown. The list, selection and any cache are left
                // untouched here.
                ToastUtils.showShortToast("已选择常驻地址");
            }
        }, new CodeErrorListener(activity) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissProgress();
                }
            }
        }));
    }
}
