/* Stand-in for the NetEase NIM SDK (not served): one record of the SDK's full-text message index. */
package com.netease.nimlib.search.model;

import org.apache.lucene.search.ScoreDoc;

public class NIMIndexRecord {
    public long type;
    public long subtype;
    public long dataid;
    /** the session the record belongs to */
    public String id;
    public long time;
    public String content;
    /** how many records the query grouped into this one */
    public int count;
    /** the hit this record came from, for paging on */
    public ScoreDoc doc;
}
