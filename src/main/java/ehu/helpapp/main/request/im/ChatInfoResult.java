/*
 * Response type whose data field holds a single ChatUser, taken from NResult.
 */
package ehu.helpapp.main.request.im;

import ehu.helpapp.main.entry.NResult;
import ehu.helpapp.main.entry.user.ChatUser;

public class ChatInfoResult extends NResult<ChatUser> {

}
