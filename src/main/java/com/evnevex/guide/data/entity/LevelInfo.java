package com.evnevex.guide.data.entity;

/**
 * One requirement of a grade: its title, the texts that explain it and its weight in stars.
 */
public class LevelInfo {

    private String title;
    private String text1;
    private String text2;
    private int num;

    public String getTitle() {
        return title;
    }

    public String getText1() {
        return text1;
    }

    public String getText2() {
        return text2;
    }

    public int getNum() {
        return num;
    }
}
