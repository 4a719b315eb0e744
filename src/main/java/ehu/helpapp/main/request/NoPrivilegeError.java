package ehu.helpapp.main.request;

import com.android.volley.VolleyError;

/**
 * Given to the error listener when the request's tag is switched off in AsyncHttp.privilegeMap.
 */
public class NoPrivilegeError extends VolleyError {
    public int privilege;

    public NoPrivilegeError(int privilege) {
        this.privilege = privilege;
    }
}
