package ehu.helpapp.main.request;

import com.android.volley.VolleyError;

import ehu.helpapp.main.entry.Result;

/**
 * A result the server answered with a code other than success, or one that could not be parsed
 * (code -1).
 */
public class CodeError extends VolleyError {
    private int resultCode = -1;
    private String resultMessage;
    public Result result;

    public CodeError() {
    }

    public CodeError(Result entry) {
        result = entry;
        if (entry != null) {
            resultCode = entry.resultCode;
            resultMessage = entry.resultMessage;
        }
    }

    public CodeError(int resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
        this.resultMessage = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    /**
     * The server's text, or the local text for the code.
     */
    public String getCodeConstant() {
        return ResultCodeConstants.getCodeMessage(resultCode, resultMessage);
    }

    @Override
    public String getMessage() {
        return getCodeConstant();
    }
}
