/*
 * Common response envelope with a result code, message and server time, plus success checks.
 */
package ehu.helpapp.main.entry;

import java.io.Serializable;
import ehu.helpapp.main.request.ResultCodeConstants;

public class Result implements Serializable {
    public int resultCode;
    public String resultMessage;
    public long systemTime;

    /**
     * True for the SUCCESS code or for any extra code passed; with no arguments only SUCCESS
     * counts.
     */
    public boolean isSuccess(int... code) {
        if (resultCode == ResultCodeConstants.SUCCESS) {
            return true;
        }
        return isContains(code);
    }

    public boolean isContains(int... code) {
        // Handles an explicit null array; an empty varargs array simply falls through to false.
        if (code == null){
            return false;
        }
        for (int i=0;i<code.length;i++){
            if (resultCode == code[i]){
                return true;
            }
        }
        return false;
    }

    public Result getResult() {
        return this;
    }
}
