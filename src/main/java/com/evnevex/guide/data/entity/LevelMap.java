package com.evnevex.guide.data.entity;

import java.util.List;

/**
 * One grade and the requirements it lists.
 */
public class LevelMap {

    private int level;
    private List<LevelInfo> levelInfo;

    public int getLevel() {
        return level;
    }

    public List<LevelInfo> getLevelInfo() {
        return levelInfo;
    }
}
