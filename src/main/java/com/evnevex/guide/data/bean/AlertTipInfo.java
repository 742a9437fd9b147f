/*
 * A plain holder for one alert tip: its id, type, title, main text, a jump value, three further
 * text fields and a button name. The first five fields have getter and setter pairs, while the
 * last four can only be read.
 */
package com.evnevex.guide.data.bean;

public class AlertTipInfo {

    private String tipId;
    private String tipType;
    private String tipTitle;
    private String tipContent;
    private String tipJump;
    /**
     * tipContent1 to tipContent3 and tipBtnName have no setters, so only code that writes fields
     * directly, such as a reflection-based JSON reader, can fill them.
     */
    private String tipContent1;
    private String tipContent2;
    private String tipContent3;
    private String tipBtnName;

    public String getTipId() {
        return tipId;
    }

    public void setTipId(String tipId) {
        this.tipId = tipId;
    }

    public String getTipType() {
        return tipType;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public String getTipJump() {
        return tipJump;
    }

    public void setTipJump(String tipJump) {
        this.tipJump = tipJump;
    }

    public String getTipContent1() {
        return tipContent1;
    }

    public String getTipContent2() {
        return tipContent2;
    }

    public String getTipContent3() {
        return tipContent3;
    }

    public String getTipBtnName() {
        return tipBtnName;
    }
}
