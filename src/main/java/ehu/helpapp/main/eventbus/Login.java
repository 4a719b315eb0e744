/*
 * Carries a single login-state flag set at construction.
 */
package ehu.helpapp.main.eventbus;

public class Login {
    public boolean isLogin;

    public Login(boolean isLogin) {
        this.isLogin = isLogin;
    }

}
