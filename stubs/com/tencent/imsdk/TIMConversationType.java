// Stand-in for Tencent IM (TIMConversationType): the kinds of chat.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C
}
