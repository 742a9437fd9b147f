/*
 * Holds a job entry with its date text and attachments, built from an org.json object by passing
 * its string form to Gson. Each attachment can report whether a PDF for a URL already sits in the
 * app's external pdf directory.
 */
package com.evnevex.guide.data.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evnevex.guide.HBCApplication;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class JourneyJob extends JourneyPOA {

    public String dateStr;
    public List<Attachment> attachments;

    public static JourneyJob getJourneyJob(JSONObject jsonObject) {
        // Going through toString lets Gson apply its normal field mapping; a null jsonObject
        // throws NullPointerException.
        JourneyJob journeyJob = new Gson().fromJson(jsonObject.toString(), JourneyJob.class);
        return journeyJob;
    }

    public static class Attachment {
        public String attachmentId;
        public String attachmentType; // 1：PDF，2：word，3：excal
        public String attachmentName;
        public String title;
        public String memo;
        public String attachmentDemand;
        public String remark;

        public String receiptUrl;
        public OrderPrice.PriceMoney localPrice;
        /**
         * @return 2：已下载；0：未下载
         */
        public int isLocalPdf(String cityName) {
            int isPdf = 0;
            // Only http or https strings are looked up. A URL whose hashCode is 12345 maps to
            // 12345.pdf, and a negative hash gives a name that starts with a minus sign.
            if (!TextUtils.isEmpty(cityName) && (cityName.startsWith("http://") || cityName.startsWith("https://"))) {
                String pdfName = cityName.hashCode() + ".pdf";
                File pdf = new File(HBCApplication.instance.getExternalFilesDir("pdf").getPath()
                        + File.separator + pdfName);
                if (pdf.exists()) {
                    return 2;
                }
            }
            return isPdf;
        }

        /**
         * isLocalPdf never changes this field; callers have to keep it updated themselves.
         */
        public int downloadStatus;// 1.下载中 0未下载 2以下载
        public int progress;
    }
}
