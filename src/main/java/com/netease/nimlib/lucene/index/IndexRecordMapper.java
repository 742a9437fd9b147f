package com.netease.nimlib.lucene.index;

import com.netease.nimlib.search.model.NIMIndexRecord;
import com.netease.nimlib.search.tokenizer.ContentTokenizer;

import io.BinaryField;
import io.LongDocValues;
import io.LongField;
import io.StringField;
import io.TextField;

import java.util.ArrayList;

import org.apache.lucene.index.ap_2;
import org.apache.lucene.search.av_2;
import org.apache.lucene.util.o_2;

public final class IndexRecordMapper {

    // Stored, untokenized field type for the exact-match key fields
    private static final io.FieldConfig FIELD_CONFIG = new io.FieldConfig();
    static {
        FIELD_CONFIG.setIndexOptions(ap_2.DOCS);
        FIELD_CONFIG.setTokenized(false);
        FIELD_CONFIG.setStored(true);
    }

    public static final io.Document toDocument(NIMIndexRecord rcd) {
        io.Document document = new io.Document();
        io.IndexField f_type = new io.IndexField(DocumentFields.TYPE, Long.valueOf(rcd.type).toString(), FIELD_CONFIG);
        TextField f_subtype = new TextField(DocumentFields.SUBTYPE, rcd.subtype);
        io.IndexField f_dataid = new io.IndexField(DocumentFields.DATA_ID, Long.valueOf(rcd.dataid).toString(), FIELD_CONFIG);
        io.IndexField f_id = new io.IndexField(DocumentFields.ID, rcd.id, FIELD_CONFIG);
        // The id is added a second time as a binary value under the same field name, alongside the
        // indexed string form above.
        BinaryField f_id_b = new BinaryField(DocumentFields.ID, new o_2(rcd.id.getBytes()));
        LongField f_time = new LongField(DocumentFields.TIME, rcd.time, io.IndexField.Store.YES);
        // Time goes in both as a stored long field and as a doc-values entry with the same value,
        // so it can be read back and also used per document.
        LongDocValues f_time_dv = new LongDocValues(DocumentFields.TIME, rcd.time);
        // Space-separated tokens of the content, indexed but not stored
        StringField f_tokens = new StringField(DocumentFields.TOKENS, tokenizeContent(rcd), io.IndexField.Store.NO);
        TextField f_content = new TextField(DocumentFields.CONTENT, rcd.content);
        document.add(f_type);
        document.add(f_subtype);
        document.add(f_dataid);
        document.add(f_id);
        document.add(f_id_b);
        document.add(f_time);
        document.add(f_time_dv);
        document.add(f_tokens);
        document.add(f_content);
        return document;
    }

    public static final NIMIndexRecord toRecord(io.Document document, int count) {
        // No score document is attached, so the record's doc stays null.
        return buildRecord(document, count, null);
    }

    public static final NIMIndexRecord toRecord(io.Document document, av_2 scoreDoc) {
        // A hit from a search carries its score document, and its count is always 1.
        return buildRecord(document, 1, scoreDoc);
    }

    private static final NIMIndexRecord buildRecord(io.Document document, int count, av_2 scoreDoc) {
        NIMIndexRecord rcd = new NIMIndexRecord();
        // Each numeric field is parsed back from its stored string, so a document missing one of
        // these fields or holding non-numeric text makes parseLong throw.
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
        // Trim drops the trailing space after the last token, so tokens "a" and "b" give "a b",
        // and no tokens give an empty string.
        return content.toString().trim();
    }

}
