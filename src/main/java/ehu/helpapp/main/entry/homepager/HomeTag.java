/*
 * Holder of public fields for a home category tab: which menu it belongs to, its tag code and its
 * sort order.
 */
package ehu.helpapp.main.entry.homepager;

/**
 * description:首页分类导航的tag不可删除
 */
public class HomeTag {
    public String firstMenu; //决定是生鲜1,还是全球2?,数值有可能为null(码商)
    public String tagName;//生鲜区域,T01;今天买G01.......
    public int sortIndex;//排序顺序
}
