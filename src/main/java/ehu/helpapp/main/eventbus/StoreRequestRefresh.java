package ehu.helpapp.main.eventbus;

/**
 * 延时通知店铺列里请求
 */
public class StoreRequestRefresh {
}
