package ehu.helpapp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML editor and viewer on a WebView. The page is one contenteditable body written here; every
 * edit is reported back through a JS bridge, so getHtml() returns the current document. Calls made
 * before the page has loaded are queued and run once it has.
 */
public class RichEditor extends WebView {

	public interface OnJsCallbackListener {
		void onGotImages(String[] images);
	}

	private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
			+ "<meta name=\"viewport\" content=\"width=device-width,user-scalable=no\"><style>"
			+ "html,body{margin:0;padding:0;height:100%;word-wrap:break-word}img{max-width:100%}"
			+ "#editor{min-height:100%;outline:none}"
			+ "#editor:empty:before{content:attr(placeholder);color:var(--ph,#999)}</style></head><body>"
			+ "<div id=\"editor\" contenteditable=\"true\"></div><script>"
			+ "var e=document.getElementById('editor');"
			+ "e.addEventListener('input',function(){bridge.onChange(e.innerHTML);});"
			+ "</script></body></html>";

	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<String> pending = new ArrayList<>();
	private boolean loaded = false;
	private volatile String contents = "";

	public RichEditor(Context context) {
		super(context);
		init();
	}

	public RichEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new Bridge(), "bridge");
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				loaded = true;
				for (String script : pending)
					evaluateJavascript(script, null);
				pending.clear();
			}
		});
		loadDataWithBaseURL("file:///android_asset/", PAGE, "text/html", "utf-8", null);
	}

	private class Bridge {
		@JavascriptInterface
		public void onChange(String html) {
			contents = html;
		}
	}

	private void exec(String script) {
		if (loaded)
			evaluateJavascript(script, null);
		else
			pending.add(script);
	}

	/** Quotes a Java string as a JavaScript string literal. */
	private static String quote(String text) {
		if (text == null)
			text = "";
		return "'" + text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "") + "'";
	}

	public void setHtml(String html) {
		contents = html == null ? "" : html;
		exec("e.innerHTML=" + quote(contents) + ";");
	}

	public String getHtml() {
		return contents;
	}

	public void setInputEnabled(boolean enabled) {
		exec("e.contentEditable=" + (enabled ? "true" : "false") + ";");
	}

	public void setFontSize(int size) {
		exec("document.body.style.fontSize='" + size + "px';");
	}

	public void setPlaceholder(String placeholder) {
		exec("e.setAttribute('placeholder'," + quote(placeholder) + ");");
	}

	public void setPlaceholderTextColor(int color) {
		exec("document.body.style.setProperty('--ph','" + String.format("#%06X", 0xFFFFFF & color) + "');");
	}

	/** Pads the document inside the page as well as the view, e.g. 8 px on every side. */
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		exec("document.body.style.padding='" + top + "px " + right + "px " + bottom + "px " + left + "px';");
	}

	public void focusEditor() {
		requestFocus();
		exec("e.focus();");
	}

	/**
	 * Inserts the image at the caret when the editor has one, or at the end. The Java copy is
	 * updated at once, so getHtml() and getImages() see the image before the page reports back.
	 */
	public void insertImage(String url, String alt) {
		String img = "<img src=\"" + TextUtils.htmlEncode(url) + "\" alt=\"" + TextUtils.htmlEncode(alt == null ? "" : alt) + "\"><br>";
		contents = contents + img;
		exec("(function(){var h=" + quote(img) + ";var s=window.getSelection();"
				+ "if(s.rangeCount&&e.contains(s.anchorNode)){document.execCommand('insertHTML',false,h);}"
				+ "else{e.innerHTML+=h;}bridge.onChange(e.innerHTML);})();");
	}

	/** Hands the src of every image in the document to the listener, on the main thread. */
	public void getImages(final OnJsCallbackListener listener) {
		final List<String> images = new ArrayList<>();
		Matcher matcher = IMG_SRC.matcher(contents);
		while (matcher.find())
			images.add(matcher.group(1).replace("&quot;", "\"").replace("&#39;", "'")
					.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGotImages(images.toArray(new String[0]));
			}
		});
	}

}
