package com.netease.nimlib.lucene.index;

import com.netease.nimlib.search.model.NIMIndexRecord;
import com.netease.nimlib.search.tokenizer.ContentTokenizer;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.FieldType;
import org.apache.lucene.document.LongField;
import org.apache.lucene.document.NumericDocValuesField;
import org.apache.lucene.document.SortedDocValuesField;
import org.apache.lucene.document.StringField;
import org.apache.lucene.document.TextField;

import java.util.ArrayList;

import org.apache.lucene.index.IndexOptions;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.util.BytesRef;

public final class IndexRecordMapper {

    // Stored, untokenized field type for the exact-match key fields
    private static final FieldType FIELD_CONFIG = new FieldType();
    static {
        FIELD_CONFIG.setIndexOptions(IndexOptions.DOCS);
        FIELD_CONFIG.setTokenized(false);
        FIELD_CONFIG.setStored(true);
    }

    public static final Document toDocument(NIMIndexRecord rcd) {
        Document document = new Document();
        // Type and data id are stored as decimal strings, and buildRecord turns them back into
        // numbers with Long.parseLong.
        Field f_type = new Field(DocumentFields.TYPE, Long.valueOf(rcd.type).toString(), FIELD_CONFIG);
        // Unlike type, subtype is a tokenized TextField, but its stored value is still the plain
        // decimal string, so parsing it back works.
        TextField f_subtype = new TextField(DocumentFields.SUBTYPE, String.valueOf(rcd.subtype), Field.Store.YES);
        Field f_dataid = new Field(DocumentFields.DATA_ID, Long.valueOf(rcd.dataid).toString(), FIELD_CONFIG);
        Field f_id = new Field(DocumentFields.ID, rcd.id, FIELD_CONFIG);
        // This uses the same field name as the stored id, but as sorted doc values holding the
        // id's bytes, so results can be sorted by id.
        SortedDocValuesField f_id_b = new SortedDocValuesField(DocumentFields.ID, new BytesRef(rcd.id.getBytes()));
        // The LongField indexes and stores the time for numeric queries, and the
        // NumericDocValuesField gives each document a value to sort on.
        LongField f_time = new LongField(DocumentFields.TIME, rcd.time, Field.Store.YES);
        NumericDocValuesField f_time_dv = new NumericDocValuesField(DocumentFields.TIME, rcd.time);
        // Tokens of the content, each indexed as its own term but not stored
        String tokens = tokenizeContent(rcd);
        TextField f_content = new TextField(DocumentFields.CONTENT, rcd.content, Field.Store.YES);
        document.add(f_type);
        document.add(f_subtype);
        document.add(f_dataid);
        document.add(f_id);
        document.add(f_id_b);
        document.add(f_time);
        document.add(f_time_dv);
        // Splitting on single spaces can yield empty strings, and those are skipped. For example,
        // empty content gives "", which splits to [""] and adds no token field.
        for (String token : tokens.split(" ")) {
            if (!token.isEmpty()) {
                document.add(new StringField(DocumentFields.TOKENS, token, Field.Store.NO));
            }
        }
        document.add(f_content);
        return document;
    }

    public static final NIMIndexRecord toRecord(Document document, int count) {
        return buildRecord(document, count, null);
    }

    /**
     * Here the count is fixed at 1, and the score doc is kept on the record.
     */
    public static final NIMIndexRecord toRecord(Document document, ScoreDoc scoreDoc) {
        return buildRecord(document, 1, scoreDoc);
    }

    /**
     * One record standing for its whole ID group (the session); its id is the group's value.
     */
    public static final NIMIndexRecord toGroupedRecord(Document document, Object groupValue) {
        NIMIndexRecord rcd = buildRecord(document, 1, null);
        // If the group value is not a BytesRef, including when it is null, the id stays the
        // document's stored id.
        if (groupValue instanceof BytesRef) {
            rcd.id = ((BytesRef) groupValue).utf8ToString();
        }
        return rcd;
    }

    private static final NIMIndexRecord buildRecord(Document document, int count, ScoreDoc scoreDoc) {
        NIMIndexRecord rcd = new NIMIndexRecord();
        // Every numeric field must be present. If one is missing, document.get returns null and
        // parseLong throws NumberFormatException.
        rcd.type = Long.parseLong(document.get(DocumentFields.TYPE));
        rcd.subtype = Long.parseLong(document.get(DocumentFields.SUBTYPE));
        rcd.dataid = Long.parseLong(document.get(DocumentFields.DATA_ID));
        rcd.id = document.get(DocumentFields.ID);
        rcd.time = Long.parseLong(document.get(DocumentFields.TIME));
        rcd.content = document.get(DocumentFields.CONTENT);
        rcd.count = count;
        rcd.doc = scoreDoc;
        return rcd;
    }

    private static final String tokenizeContent(NIMIndexRecord rcd) {
        ArrayList<String> tokens = ContentTokenizer.Holder.INSTANCE.tokenize(rcd.content, true);
        StringBuilder content = new StringBuilder();
        for (String token: tokens) {
            content.append(token).append(" ");
        }
        // The trim removes the trailing separator, so tokens ["hi", "you"] become "hi you".
        return content.toString().trim();
    }

}
