/*
 * Mutable record of an enrollee's nickname, avatar and creation time; any may be null.
 */
package ehu.helpapp.main.entry.bbs

data class EnrollUser(var nickName:String?, var avatar:String?, var createTime:String?)
