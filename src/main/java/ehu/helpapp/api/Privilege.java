/*
 * Request privilege states: CLOSE blocks a request id, and DEFAULT allows it.
 */
package ehu.helpapp.api;

public enum Privilege {
    DEFAULT,
    CLOSE
}
