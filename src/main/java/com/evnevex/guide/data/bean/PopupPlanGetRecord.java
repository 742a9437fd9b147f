/*
 * Holds one popup plan as Gson reads it, plus two static helpers that interpret its raw strings:
 * isInValidTime checks endTime against the current clock, and getPicturesList splits pictures into
 * URLs. The helpers take the string rather than the instance, so callers pass getEndTime() or
 * getPictures() themselves.
 */
package com.evnevex.guide.data.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.SchemaTools;

/**
 * One popup plan record: a top message (planType 1) or a full-screen one (2), shown while status
 * is 1 and endTime has not passed; popupPage names the page an extended plan belongs to.
 */
public class PopupPlanGetRecord {

    private int recordId;
    private int planType;
    private String planName;
    private int popupPage;
    private String popupTitle;
    private String popupContent;
    private String buttonName;
    /** Comma-separated picture URLs. */
    private String pictures;
    /** "yyyy-MM-dd HH:mm:ss"; empty means no end. */
    private String endTime;
    private int status;
    private SchemaTools.BaseAction action;

    /**
     * Returns a new object built from the JSON and leaves this one unchanged.
     */
    public PopupPlanGetRecord parse(String json) {
        return new Gson().fromJson(json, PopupPlanGetRecord.class);
    }

    /**
     * A malformed endTime counts as still valid, so a bad value keeps the popup showing instead of
     * hiding it; the text is parsed in the device's default time zone.
     */
    public static boolean isInValidTime(String endTime) {
        if (TextUtils.isEmpty(endTime)) {
            return true;
        }
        try {
            Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(endTime);
            // An end equal to the current instant already counts as passed, because before() is
            // strict.
            return end == null || new Date().before(end);
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * Returns a new, mutable list. "a,b," gives [a, b] because split drops trailing empty pieces,
     * and pieces are not trimmed, so "a, b" keeps the leading space on the second URL.
     */
    public static List<String> getPicturesList(String pictures) {
        if (TextUtils.isEmpty(pictures)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(pictures.split(",")));
    }

    public int getRecordId() {
        return recordId;
    }

    public int getPlanType() {
        return planType;
    }

    public String getPlanName() {
        return planName;
    }

    public int getPopupPage() {
        return popupPage;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public String getPopupContent() {
        return popupContent;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getPictures() {
        return pictures;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public SchemaTools.BaseAction getAction() {
        return action;
    }
}
