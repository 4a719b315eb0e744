package ehu.helpapp.main.request;

import ehu.helpapp.main.entry.Result;

/**
 * The express company of a tracking number.
 */
public class ExpressInfoResult extends Result {
    public String expCommName;
}
