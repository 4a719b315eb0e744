// Stand-in for AgentWeb's JsAccessEntrace (com.just.agentweb.JsAccessEntrace): calls a page function.
package com.just.agentweb;

public interface JsAccessEntrace {
    /** Runs {@code method(params...)} in the page, each param passed as a JS string. */
    void quickCallJs(String method, String... params);
}
