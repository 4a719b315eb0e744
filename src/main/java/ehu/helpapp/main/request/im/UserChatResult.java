/*
 * Response shape whose data field is a list of ChatUser entries, built on Result.
 */
package ehu.helpapp.main.request.im;

import ehu.helpapp.main.entry.Result;
import ehu.helpapp.main.entry.user.ChatUser;

import java.util.List;

public class UserChatResult extends Result {
	public List<ChatUser> data;
}
