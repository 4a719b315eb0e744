/*
 * Marker object with no data; an instance carries only its type.
 */
package ehu.helpapp.main.eventbus;

public class OrderSuccess {
}
