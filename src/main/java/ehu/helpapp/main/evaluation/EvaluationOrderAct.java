package ehu.helpapp.main.evaluation;

import ehu.helpapp.app.BaseActivity;

/**
 * 订单评价
 */

public class EvaluationOrderAct extends BaseActivity {
}
