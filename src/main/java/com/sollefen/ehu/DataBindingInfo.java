/*
 * An empty class whose only member is a public no-argument constructor.
 */
package com.sollefen.ehu;

public class DataBindingInfo {
    public DataBindingInfo() {
    }
}
