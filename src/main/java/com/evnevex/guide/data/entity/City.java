/*
 * A city with an id, two name fields, a pinyin initial, an English name and a spelling, plus
 * picker state: its country, its hot flag, and the selected, enable and isFirst flags that the
 * city pickers set. It is Serializable so a whole city can be passed between screens.
 */
package com.evnevex.guide.data.entity;

import java.io.Serializable;

public class City implements Serializable {

    private int cityId;
    /**
     * name and cityName are kept apart; callers choose which one to show.
     */
    private String name;
    private String cityName;
    private String firstPy;
    private String enName;
    private String spell;

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getFirstPy() {
        return firstPy;
    }

    public void setFirstPy(String firstPy) {
        this.firstPy = firstPy;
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

    // The service city pickers: a city's country, hot cities (isHotCity 1), the picked ones, the
    // ones that can't be picked, and the first city of a letter group.
    private int countryId;
    private int isHotCity;
    public boolean selected;
    /**
     * enable starts true, so a city can be picked until a picker turns it off; selected and
     * isFirst start false.
     */
    public boolean enable = true;
    public boolean isFirst;

    public int getCountryId() {
        return countryId;
    }

    public int getIsHotCity() {
        return isHotCity;
    }
}
