package ehu.helpapp.main.request.bbs.idle;

import java.io.Serializable;

/**
 * One step of an idle order's status history.
 */
public class IdleStateMessage implements Serializable {
    public String statusName;
    public String createTime;
    public String statusDesc;
}
