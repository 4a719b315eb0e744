package ehu.helpapp.main.request;

import java.util.List;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.biz.StoreMerchant;

/**
 * Answer to submitting an order: data is the new order id; on 81008-81010 merchantResponses
 * holds the fresh cart data.
 */
public class ConfirmOrderResult extends Result {
    public long data;
    public List<StoreMerchant> merchantResponses;
}
