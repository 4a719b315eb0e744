/*
 * Plain data holder for one home express entry: a count and a picture URL.
 */
package ehu.helpapp.main.request.homepager;

public class HomeExpressResponse {
    public int expressCount;
    public String picUrl;
}
