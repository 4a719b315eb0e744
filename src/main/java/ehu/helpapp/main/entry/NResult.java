/*
 * Result envelope that adds a typed data payload to the common result fields.
 */
package ehu.helpapp.main.entry;

public class NResult<T> extends Result {
    public T data;
}
