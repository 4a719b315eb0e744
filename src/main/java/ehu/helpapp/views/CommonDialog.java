/*
 * Shows a centred message dialog in two forms: one with confirm and cancel buttons, and one with
 * only a message. Cancel calls Dialog.cancel(), while confirm calls the empty confirm() hook, so
 * callers subclass to act on it. Releasing any key dismisses the no-button form.
 */
package ehu.helpapp.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sollefen.ehu.R;

public class CommonDialog extends Dialog {

	public TextView remind;
	public String msg;
	public TextView cancel;
	public TextView confirm;

	public boolean isNothing;

	private CommonDialog(Context context, int theme) {
		super(context, theme);
	}

	public CommonDialog(Context context, String msg) {
		super(context, R.style.CommonDialog);
		setContentView(R.layout.item_common_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;

		this.msg = msg;
		this.remind = (TextView) findViewById(R.id.remind);
		this.cancel = (TextView) findViewById(R.id.cancel);
		this.confirm = (TextView) findViewById(R.id.confirm);
		// Puts the confirm button in the selected state, which state-list drawables or colors in
		// the layout can style differently.
		confirm.setSelected(true);

		if (msg != null)
			remind.setText(msg);

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDialog.this.confirm();

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDialog.this.cancel();
			}
		});
	}

	public void confirm() {}

	/**
	 * Only the message view is looked up here, so cancel and confirm stay null; the flag decides
	 * whether key releases dismiss the dialog.
	 */
	public CommonDialog(Context context, String msg, boolean isNothingBtn) {
		super(context, R.style.CommonDialog);
		setContentView(R.layout.item_common_dialog_nobtn);
		getWindow().getAttributes().gravity = Gravity.CENTER;

		this.msg = msg;
		this.isNothing = isNothingBtn;
		this.remind = (TextView) findViewById(R.id.remind);
		if (msg != null)
			remind.setText(msg);

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (isNothing) {
			dismiss();
			return true;
		} else
			return super.onKeyUp(keyCode, event);
	}

	public void setMsg(String msg) {
		this.msg = msg;
		if (remind != null && msg != null)
			remind.setText(msg);
	}

	/**
	 * Resolves the string resource, then goes through the String overload, which skips null text
	 * and a missing view.
	 */
	public void setMsg(int msgid) {
		this.msg = getContext().getString(msgid);
		setMsg(msg);
	}

	public void showMsg(int msgid) {
		setMsg(msgid);
		show();
	}

	public void showMsg(String msg) {
		setMsg(msg);
		show();
	}

	/**
	 * Returns this for chaining, as in new CommonDialog(ctx, msg).addOnDismissListener(l).show().
	 */
	public CommonDialog addOnDismissListener(DialogInterface.OnDismissListener listener) {
		setOnDismissListener(listener);
		return this;
	}
}
