package com.evnevex.guide.data.bean;

import java.io.Serializable;

/**
 * One paragraph of a guide's story: its text and, optionally, a picture (type 0 is a paragraph,
 * other types are the editor's own rows).
 */
public class StoryContent implements Serializable {

    public String id;
    public int type;
    public String text;
    public String imgSrcL;
    public int imgWidth;
    public int imgHeight;
    public String localStoryImage;
}
