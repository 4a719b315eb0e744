package ehu.helpapp.main.eventbus;

// 首页地址切换通知
public class ChangeAddress {
}
