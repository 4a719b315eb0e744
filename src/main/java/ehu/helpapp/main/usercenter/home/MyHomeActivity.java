/*
 * Add-or-edit form for a single address: linkman, phone, community and house text. initDelivery
 * reads the address, smiid and isSelect extras, and initView reads address, so initDelivery must
 * run first. A null or empty address means add mode. Otherwise the form is filled from the intent
 * copy, then refilled from a fresh copy fetched by uaid. A community comes from a picker screen
 * through onActivityResult. confirm validates the fields and sends an add or a change request; on
 * success it returns RESULT_OK and closes the screen.
 */
package ehu.helpapp.main.usercenter.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sollefen.ehu.R;

import ehu.helpapp.app.AlertServer;
import ehu.helpapp.app.BaseActivity;
import ehu.helpapp.main.cache.AddressCache;
import ehu.helpapp.main.entry.Community;
import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.user.Address;
import ehu.helpapp.main.request.CodeErrorListener;
import ehu.helpapp.main.request.address.AddAddressRequest;
import ehu.helpapp.main.request.address.ChangeAddressRequest;
import ehu.helpapp.main.request.address.DeleteAddressRequest;
import ehu.helpapp.main.request.address.getaddress.GetAddressByIdRequest;
import ehu.helpapp.main.request.address.getaddress.GetAddressResult;
import ehu.helpapp.utils.StringUtil;
import ehu.helpapp.utils.TitleHolder;
import ehu.helpapp.utils.ViewsUtils;
import ehu.helpapp.views.CommonDialog;

import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_my_home)
public class MyHomeActivity extends BaseActivity {
	private RelativeLayout communityLay;
	private TextView community;
	private EditText home;
	private TextView confirm, linkmanText, phoneText, homeText;
	private Community communityData;
	private String smiid;
	private boolean isPermanent;
	private EditText linkmanEdit;
	private EditText phoneEdit;
	private Address address;
	/**
	 * A single request code serves both community pickers, so onActivityResult handles either
	 * result the same way.
	 */
	private int REUQESTCODE = 10;
	private AddressCache addressCache = AddressCache.getInstance();
	private boolean isSelect = false;

	@Override
	protected void initDelivery() {
		// A null address here puts the screen in add mode for every later step.
		address = (Address) getIntent().getSerializableExtra("address");
		smiid = getIntent().getStringExtra("smiid");
		isSelect = getIntent().getBooleanExtra("isSelect", false);
		if (address != null) {
			isPermanent = address.isPermanent();
		}
	}

	private void assignViews() {
		linkmanText = (TextView) findViewById(R.id.linkman_text);
		linkmanEdit = (EditText) findViewById(R.id.linkman_edit);
		phoneText = (TextView) findViewById(R.id.phone_text);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		communityLay = (RelativeLayout) findViewById(R.id.community);
		community = (TextView) findViewById(R.id.address);
		homeText = (TextView) findViewById(R.id.home_text);
		home = (EditText) findViewById(R.id.home);
		confirm = (TextView) findViewById(R.id.confirm);
		ViewsUtils.editTextWithLeftText(home, homeText);
		ViewsUtils.editTextWithLeftText(linkmanEdit, linkmanText);
		ViewsUtils.editTextWithLeftText(phoneEdit, phoneText);
	}

	@Override
	protected void initView() {
		assignViews();
		titleHolder = TitleHolder.initSimpleTitle(this, R.string.my_home);
		// Add mode gets the check_in label and no delete button. Edit mode gets the confirm label.
		if (address == null || address.isEmpty()) {
			confirm.setText(R.string.check_in);
		} else {
			// Delete is offered only when the screen was not opened with isSelect.
			if (!isSelect) {
				titleHolder.initBtns(R.string.delete, new View.OnClickListener() {


					@Override
					public void onClick(View v) {
						new CommonDialog(MyHomeActivity.this, "确定要删除此地址?") {
							@Override
							public void confirm() {
								deleteAddress();
							}
						}.show();
					}
				});
			}
			confirm.setText(R.string.confirm);
		}
	}

	/**
	 * On success the screen finishes without setting a result. On error the base CodeErrorListener
	 * handles the error first, then the spinner is dismissed and the form stays open.
	 */
	private void deleteAddress() {
		showProgress(null);
		asyncHttp.addRequest(new DeleteAddressRequest(address.getUaid(), new Response.Listener<Result>() {
			@Override
			public void onResponse(Result result) {
				dismissProgress();
				finish();
			}
		}, new CodeErrorListener(MyHomeActivity.this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissProgress();
			}
		}));
	}

	@Override
	protected void initAction() {
		checkAndRefreshAddress();
		home.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Done key on the house field submits exactly like the confirm button.
				// Returning false still lets the editor apply its default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					confirm();
				}
				return false;
			}
		});
		communityLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an smiid the picker is StoreServerCellActivity, which takes smiid as an
				// int. smiid must be a decimal integer string, or parseInt throws
				// NumberFormatException.
				if (smiid != null) {
					Intent intent = new Intent(MyHomeActivity.this, StoreServerCellActivity.class);
					intent.putExtra("smiid", Integer.parseInt(smiid));
					startActivityForResult(intent, REUQESTCODE);
				} else {
					startActivityForResult(new Intent(MyHomeActivity.this, SelectCommunityActivity.class), REUQESTCODE);
				}
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
	}

	/**
	 * Fills the form at once from the intent's copy, then requests the stored address by uaid to
	 * refill it.
	 */
	private void checkAndRefreshAddress() {
		if (address != null) {
			refreshAddressInfo();
			getAddressRequest();
		}
	}

	/**
	 * Checks run in order: linkman, phone presence, phone format, community, house. The first
	 * failure marks its field or shows an alert and stops, so no request is sent.
	 */
	private void confirm() {
		if (linkmanEdit.length() == 0) {
			ViewsUtils.editSetError(linkmanEdit, R.string.remind_null_linkmanname);
			return;
		}
		if (phoneEdit.length() == 0) {
			ViewsUtils.editSetError(phoneEdit, R.string.remind_null_username);
			return;
		}
		// The pattern text comes from a string resource, and matches() requires the whole phone
		// text to fit it, not just a part.
		Pattern pattern = Pattern.compile(getResources().getString(R.string.check_phone_number));
		if (!pattern.matcher(phoneEdit.getText().toString()).matches()) {
			ViewsUtils.editSetError(phoneEdit, R.string.remind_unusable_username);
			return;
		}
		// communityData is set either by refreshAddressInfo in edit mode or by a picker result.
		if (communityData == null) {
			AlertServer.show(R.string.remind_null_community);
			return;
		}
		if (home.length() == 0) {
			ViewsUtils.editSetError(home, R.string.remind_null_community);
			return;
		}
		// The same emptiness test as initView chooses between creating a new address and changing
		// the one with this uaid.
		if (address == null || address.isEmpty()) {
			addAddressRequest();
		} else {
			changeAddressRequest();
		}
	}

	private void addAddressRequest() {
		showProgress(null);
		asyncHttp.addRequest(new AddAddressRequest(communityData, home.getText().toString(), linkmanEdit.getText().toString(),
				phoneEdit.getText().toString(), new Response.Listener<Result>() {
			@Override
			public void onResponse(Result response) {
				dismissProgress();
				// RESULT_OK lets the launching screen know an address was saved.
				setResult(RESULT_OK);
				finish();
			}
		}, new CodeErrorListener(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissProgress();
			}
		}));
	}

	private void changeAddressRequest() {
		showProgress(null);
		asyncHttp.addRequest(new ChangeAddressRequest(address.getUaid(), communityData, home.getText().toString(), linkmanEdit.getText()
				.toString(), phoneEdit.getText().toString(), new Response.Listener<Result>() {
			@Override
			public void onResponse(Result response) {
				dismissProgress();
				setResult(RESULT_OK);
				finish();
			}
		}, new CodeErrorListener(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissProgress();
			}
		}));
	}

	private void getAddressRequest() {
		showProgress(null);
		asyncHttp.addRequest(new GetAddressByIdRequest(address.getUaid(), new Response.Listener<GetAddressResult>() {
			@Override
			public void onResponse(GetAddressResult getAddressResult) {
				dismissProgress();
				// The server copy replaces the local one and the form is refilled, overwriting
				// anything typed while the request was pending.
				address = getAddressResult.getAddress();
				refreshAddressInfo();
			}
		}, new CodeErrorListener(this) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				dismissProgress();
			}
		}));
	}

	private void refreshAddressInfo() {
		if (address == null) {
			return;
		}
		// Rebuilding communityData from the address's ciid and cellName lets an edit be confirmed
		// without opening the picker again.
		communityData = new Community();
		communityData.setCiid(address.getCiid());
		communityData.setCellName(address.getCellName());
		linkmanEdit.setText(StringUtil.getNotEmpty(address.getLinkman()));
		// A phone of 0 is shown as an empty field rather than the text "0", so the phone check
		// treats it as missing.
		phoneEdit.setText(address.getPhone() == 0 ? "" : String.valueOf(address.getPhone()));
		home.setText(StringUtil.getNotEmpty(address.getAddress()));
		community.setText(address.getCellName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes are ignored. With RESULT_OK, data must carry a
		// "Community" extra.
		if (requestCode == REUQESTCODE && resultCode == RESULT_OK) {
			communityData = (Community) data.getSerializableExtra("Community");
			// If the address is in cell "A" and "A" is picked again, its house text is restored.
			// Picking "B" clears the house text, because it belonged to the old community.
			if (address != null && communityData.getCellName().equals(address.getCellName())) {
				community.setText(communityData.getCellName());
				home.setText(address.getAddress());
			} else {
				community.setText(communityData.getCellName());
				home.setText("");
			}
		}
	}

}
