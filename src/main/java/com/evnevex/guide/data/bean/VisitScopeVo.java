package com.evnevex.guide.data.bean;

/**
 * A range filter of the lines.
 */
public class VisitScopeVo {
    private int visitScope;
    private String visitScopeDesc;

    public int getVisitScope() {
        return visitScope;
    }

    public String getVisitScopeDesc() {
        return visitScopeDesc;
    }
}
