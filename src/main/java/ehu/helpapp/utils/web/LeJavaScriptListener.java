package ehu.helpapp.utils.web;

import com.just.agentweb.AgentWeb;

/**
 * Handles one kind of call from a web page's JS; the answer goes back to the page.
 */
public interface LeJavaScriptListener {
    String onWebPageEvent(AgentWeb webView, String type, WebPageEvent data);
}
