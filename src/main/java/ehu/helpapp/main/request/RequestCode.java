/*
 * Consecutive integer codes starting at 0, each defined as the previous plus one, so
 * GET_BBS_FORUMS is 10.
 */
package ehu.helpapp.main.request;

/**
 * Values are fixed at class load, so reassigning one field later does not shift the others;
 * inserting a new code mid-chain renumbers every code after it.
 */
public class RequestCode {
    /**
     * 上传图片
     */
    public static int UPLOAD_IMAGE = 0;
    /**
     * 地址列表
     */
    public static int GET_ADDRESS_LIST = UPLOAD_IMAGE + 1;

    /**
     * *获取新鲜页面列表数据
     */
    public static int GET_FRESH_LIST = GET_ADDRESS_LIST + 1;
    /**
     * *获取主页页面列表数据
     */
    public static int GET_STORESHOP = GET_FRESH_LIST + 1;
    /**
     * 获取商品列表信息
     */
    public static int GET_GOODS_LIST = GET_STORESHOP + 1;
    /**
     * 获取购物车数据（即订单数据）
     */
    public static int GET_MARKET_ORDER = GET_GOODS_LIST + 1;
    /**
     * 获取购物车红包
     */
    public static int GET_RED_PACKETS = GET_MARKET_ORDER + 1;

    /**
     * 话题列表
     */
    public static int GET_FORUMS_LIST = GET_RED_PACKETS + 1;

    /**
     * 获取用户信息
     */
    public static int GET_USER_DATA_INFO = GET_FORUMS_LIST + 1;
    /**
     * 获取用商铺信息
     */
    public static int REQUEST_STORE_INFO = GET_USER_DATA_INFO + 1;

    /**
     * 获取忘圈信息
     */
    public static int GET_BBS_FORUMS =REQUEST_STORE_INFO+1;
}
