/*
 * Plain stand-in for Alipay's PayTask (com.alipay.sdk.app). The real class hands the order to the
 * Alipay billing service, which cannot be had here, so this replacement charges nothing and talks
 * to no one. It keeps only the members the app calls: the constructor and payV2.
 *
 * payV2 answers unpaid, resultStatus "6001" (the user left the payment), unless a test has set
 * another answer with setResultStatusForTests. Main code never calls that setter.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "6001";

    private static volatile String resultStatusForTests;

    public PayTask(Activity activity) {
    }

    /**
     * Like the real call it blocks its thread, so callers run it off the main thread. The answer
     * has the real keys: resultStatus, memo and result.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = resultStatusForTests;
        Map<String, String> answer = new HashMap<>();
        if (status == null || UNPAID.equals(status)) {
            answer.put("resultStatus", UNPAID);
            answer.put("memo", "用户中途取消");
        } else {
            answer.put("resultStatus", status);
            answer.put("memo", "");
        }
        answer.put("result", "");
        return answer;
    }

    /**
     * For tests only: the resultStatus the following payV2 calls answer ("9000" = paid). null
     * brings back the unpaid answer.
     */
    public static void setResultStatusForTests(String resultStatus) {
        resultStatusForTests = resultStatus;
    }
}
