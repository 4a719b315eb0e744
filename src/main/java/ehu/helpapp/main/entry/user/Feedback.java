/*
 * Plain public-field holder for one feedback entry's content, time, phone and author.
 */
package ehu.helpapp.main.entry.user;

public class Feedback {
    public String content;
    public String createTime;
    public String phone;
    public String userName;
}
