package com.netease.nimlib.lucene.index;

/**
 * Names of the fields of an index document (see IndexRecordMapper).
 */
public final class DocumentFields {
    public static final String TYPE = "type";
    public static final String SUBTYPE = "subtype";
    public static final String DATA_ID = "dataid";
    public static final String ID = "id";
    public static final String TIME = "time";
    public static final String TOKENS = "tokens";
    public static final String CONTENT = "content";

    private DocumentFields() {
    }
}
