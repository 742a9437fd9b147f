package com.evnevex.guide.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of the college's front page: its name and its views, shown in the style groupViewType gives.
 */
public class CollegeGroupListItem implements Serializable {
    public String groupName;
    public int groupViewType;
    public ArrayList<CollegeListItem> subViews;
}
