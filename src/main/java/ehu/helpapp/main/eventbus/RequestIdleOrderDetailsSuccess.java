/*
 * Wraps an IdleOrderDetails response object in a public field.
 */
package ehu.helpapp.main.eventbus;

import ehu.helpapp.main.request.bbs.idle.IdleOrderDetails;

public class RequestIdleOrderDetailsSuccess {
    public IdleOrderDetails response;

    public RequestIdleOrderDetailsSuccess(IdleOrderDetails response) {
        this.response = response;
    }
}
