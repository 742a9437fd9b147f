/*
 * A car brand with its Chinese and English names, spelling and initial, plus two flags that the
 * brand list uses for display.
 */
package com.evnevex.guide.data.entity;

public class CarBrands {

    private int brandId;
    private String cnName;
    private String enName;
    private String spell;
    /**
     * initial is the letter-group key whose first brand isFirst marks.
     */
    private String initial;

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    // The brand list: the first brand of a letter group, and the brand picked.
    public boolean isFirst;
    /**
     * Starts false and changes only through setSelected, because the field is private.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
