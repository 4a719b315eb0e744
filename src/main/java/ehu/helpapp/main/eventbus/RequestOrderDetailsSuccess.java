/*
 * Wraps an OrderDetails response object in a public field.
 */
package ehu.helpapp.main.eventbus;

import ehu.helpapp.main.entry.shop.OrderDetails;

public class RequestOrderDetailsSuccess {
    public OrderDetails response;

    public RequestOrderDetailsSuccess(OrderDetails response) {
        this.response = response;
    }
}
