/*
 * Edits a sale price, an original price and two flags, "new" and "present", using a custom numeric
 * keyboard. The starting values come from intent extras, and on every exit through onBackPressed
 * all four are returned as a RESULT_OK intent. The screen can be closed by tapping the mask, by
 * pressing back, or by pressing the next key on the original-price field. Checking "present" sets
 * the sale price to "0", and any sale price that does not parse to zero unchecks "present".
 */
package ehu.helpapp.main.forum.idle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.widget.AppCompatCheckBox
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText

import com.sollefen.ehu.R

import ehu.helpapp.app.BaseActivity
import ehu.helpapp.utils.EditTextUtil
import ehu.helpapp.views.keyboard.MBaseKeyboard
import ehu.helpapp.views.keyboard.MKeyboardManager

import android.inputmethodservice.Keyboard
import androidx.core.content.ContextCompat

class IdlePriceActivity : BaseActivity() {

    /**
     * The same keys are read from the incoming intent and written to the result, so callers use
     * them in both directions.
     */
    companion object {
        const val EXTRAS_SALE_PRICE = "sale_price"
        const val EXTRAS_IS_PRESENT = "is_present"
        const val EXTRAS_ORIGINAL_PRICE = "original_price"
        const val EXTRAS_IS_NEW = "is_new"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout and the immersion flag are set before super.onCreate, so they are already in
        // place for anything the base class does there.
        isUseImmersion = false
        setContentView(R.layout.popup_idle_price)
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        initKeyboard()

        intent.getStringExtra(EXTRAS_SALE_PRICE)?.let {
            findViewById<EditText>(R.id.et_sale_price).setText(it)
            findViewById<EditText>(R.id.et_sale_price).setSelection(it.length)
        }
        intent.getStringExtra(EXTRAS_ORIGINAL_PRICE)?.let {
            findViewById<EditText>(R.id.et_original_price).setText(it)
            findViewById<EditText>(R.id.et_original_price).setSelection(it.length)
        }
        // A missing flag extra defaults to unchecked.
        intent.getBooleanExtra(EXTRAS_IS_NEW, false).let {
            findViewById<AppCompatCheckBox>(R.id.cb_new).isChecked = it
        }
        intent.getBooleanExtra(EXTRAS_IS_PRESENT, false).let {
            findViewById<AppCompatCheckBox>(R.id.cb_present).isChecked = it
        }

        //基本信息
        val ft = EditTextUtil.getNumRangeInputFilter()
        // Both price fields get the same numeric range filter.
        arrayOf<InputFilter>(ft).let {
            findViewById<EditText>(R.id.et_sale_price).filters = it
            findViewById<EditText>(R.id.et_original_price).filters = it
        }

        Handler().postDelayed({ findViewById<EditText>(R.id.et_sale_price).requestFocusFromTouch() }, 500)

    }

    override fun initAction() {
        findViewById<View>(R.id.view_mask).setOnClickListener { onBackPressed() }
        findViewById<AppCompatCheckBox>(R.id.cb_present).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                // Setting "0" fires afterTextChanged, which sees zero and returns early, so the
                // box stays checked. Unchecking the box leaves the price unchanged.
                if (isChecked) {
                    findViewById<EditText>(R.id.et_sale_price).apply {
                        setText("0")
                        setSelection(1)
                    }
                }
            }
        })
        findViewById<EditText>(R.id.et_sale_price).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // "0" or "0.00" parse to 0.0 and keep "present" checked. "5" and empty or
                // non-numeric text (which gives null) do not compare equal to zero, so the box is
                // unchecked.
                if (s?.toString()?.toDoubleOrNull()?.compareTo(0.0) == 0) {
                    return
                }
                findViewById<AppCompatCheckBox>(R.id.cb_present).isChecked = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /** 初始化自定义键盘  */
    private fun initKeyboard() {
        val mKeyboardManager = MKeyboardManager(this)
        val mKeyboard = object : MBaseKeyboard(this@IdlePriceActivity, R.xml.keyboard_numbers) {
            override fun handleSpecialKey(etCurrent: EditText?, primaryCode: Int): Boolean {
                // The next key moves from the sale field to the original field; on the original
                // field it closes the screen and returns the result. Returning false hands every
                // other key to the keyboard's default handling.
                if (primaryCode == getKeyCode(R.integer.keycode_next)) {
                    if (etCurrent != null && etCurrent.id == R.id.et_sale_price) {
                        findViewById<EditText>(R.id.et_original_price).requestFocus()
                        return true
                    } else if (etCurrent != null && etCurrent.id == R.id.et_original_price) {
                        onBackPressed()
                        return true
                    }
                }
                return false
            }
        }
        mKeyboard.setCustomKeyStyle(object : MBaseKeyboard.SimpleCustomKeyStyle() {
            override fun getKeyTextColor(key: Keyboard.Key, etCur: EditText): Int? {
                // The next key gets white text, and its label depends on which field is focused.
                if (getKeyCode(etCur.context, R.integer.keycode_next) == key.codes[0]) {
                    return ContextCompat.getColor(etCur.context, R.color.white)
                }
                return super.getKeyTextColor(key, etCur)
            }

            override fun getKeyLabel(key: Keyboard.Key, etCur: EditText): CharSequence? {
                if (getKeyCode(etCur.context, R.integer.keycode_next) == key.codes[0]) {
                    if (etCur.id == R.id.et_original_price) {
                        return "完成"
                    } else if (etCur.id == R.id.et_sale_price) {
                        return "下一项"
                    }
                }
                return super.getKeyLabel(key, etCur)
            }
        })
        // One keyboard instance serves both fields.
        mKeyboardManager.attachTo(findViewById(R.id.et_sale_price), mKeyboard)
        mKeyboardManager.attachTo(findViewById(R.id.et_original_price), mKeyboard)
        mKeyboardManager.setShowUnderView(findViewById(R.id.cl_input))
    }

    /**
     * The result is built from the fields' current contents, which may be empty strings, and then
     * super.onBackPressed closes the screen.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(EXTRAS_SALE_PRICE, findViewById<EditText>(R.id.et_sale_price).text.toString())
        intent.putExtra(EXTRAS_ORIGINAL_PRICE, findViewById<EditText>(R.id.et_original_price).text.toString())
        intent.putExtra(EXTRAS_IS_NEW, findViewById<AppCompatCheckBox>(R.id.cb_new).isChecked)
        intent.putExtra(EXTRAS_IS_PRESENT, findViewById<AppCompatCheckBox>(R.id.cb_present).isChecked)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }
}
