/*
 * Plain holder pairing a waitTake count and a phone with StoreExpress groups.
 */
package ehu.helpapp.main.express;

import java.util.List;

public class ExpressArrived {
    int waitTake;
    String phone;
    List<StoreExpress> storeExpresses;
}
