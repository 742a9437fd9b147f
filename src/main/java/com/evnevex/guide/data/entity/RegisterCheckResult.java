package com.evnevex.guide.data.entity;

import java.util.List;

/**
 * The audit of a guide's registration: its sign status, and the points to mend under a title.
 */
public class RegisterCheckResult {
    private String signStatus;
    private String reasonTitle;
    private List<RegisterResult> registerResults;

    public String getSignStatus() {
        return signStatus;
    }

    public String getReasonTitle() {
        return reasonTitle;
    }

    public List<RegisterResult> getRegisterResults() {
        return registerResults;
    }
}
