/*
 * One carousel row: a tag label, its background drawable id, and content text.
 */
package ehu.helpapp.views.carouse;

public class CarouseData {
    public String tag;
    public int tagBackground;
    public String content;
}
