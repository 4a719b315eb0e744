/*
 * Three-value holder built in one call by its only constructor. id and color are stored as plain
 * ints and are not checked here, and each value can be replaced later through its setter.
 */
package ehu.helpapp.main.entry.biz;

/**
 * 商品详情上的一条活动提示：图标、颜色、文字。
 */
public class GoodsTips {
    private int id;
    private int color;
    private String text;

    public GoodsTips(int id, int color, String text) {
        this.id = id;
        this.color = color;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
