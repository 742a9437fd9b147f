/*
 * Keeps a full-text index of records on local storage with Lucene and searches it per session or
 * across sessions. The constructor opens the directory, an IndexWriter, a TrackingIndexWriter that
 * does every add and delete, and a SearcherManager built on that writer. Every write commits right
 * away through commitWriter. Every query refreshes and acquires a searcher, then releases it. All
 * filtering uses a fixed TYPE value of 65536. A sync version number is stored in per-account
 * SharedPreferences: it is saved after a successful sync and set back to 0 when documents are
 * cleared.
 */
package com.netease.nimlib.lucene.index;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.netease.nimlib.log.LogUtil;
import com.netease.nimlib.search.model.NIMIndexRecord;
import com.netease.nimlib.search.segment.KeywordSegmenter;

import analysis.IndexAnalyzer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TrackingIndexWriter;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.NumericRangeQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.ReferenceManager;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.SearcherManager;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.SearcherFactory;
import org.apache.lucene.search.grouping.GroupDocs;
import org.apache.lucene.search.grouping.GroupingSearch;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.queryparser.classic.ParseException;
import java.nio.file.Paths;

/**
 * Holds one open writer and searcher manager over the directory at indexPath, so an instance
 * should be closed with close() once it is no longer used. Query methods are synchronized on the
 * instance; write methods are not.
 */
public final class LuceneIndexManager {
    private final boolean ready = false;
    private final boolean dirty = false;
    private final String indexPath;
    private final String TAG = "LuceneIndex";
    /**
     * Number of ID groups that queryAll returns when the caller passes a limit of zero or less.
     */
    private final int DEFAULT_LIMIT = 1000;
    /**
     * Page size used by the paging queries when the caller passes a page size of zero or less.
     */
    private final int MAX_PAGE_SIZE = 10000;
    /**
     * SharedPreferences key under which the last synced version is stored.
     */
    private final String versionKey = "VERSION";
    private final Context context;
    private Directory directory;
    private IndexWriter indexWriter;
    private TrackingIndexWriter documentWriter;
    /**
     * Built on the IndexWriter, so acquired searchers can see changes the writer has made,
     * including uncommitted ones, after maybeRefresh.
     */
    private ReferenceManager<IndexSearcher> searcherManager;

    public LuceneIndexManager(Context context, String indexPath) {
        this.context = context;
        this.indexPath = indexPath;
        try {
            // The steps run in order, and each needs the one before it: the writer needs the
            // directory, the tracking writer wraps the writer, and the SearcherManager reads from
            // the writer. Passing true applies pending deletes, so refreshed searchers do not
            // return deleted documents.
            this.directory = FSDirectory.open(Paths.get(indexPath));
            this.indexWriter = new IndexWriter(directory, new IndexWriterConfig(new IndexAnalyzer()));
            this.documentWriter = new TrackingIndexWriter(indexWriter);
            this.searcherManager = new SearcherManager(indexWriter, true, new SearcherFactory());
            LogUtil.info(TAG, "open lucene index success, path=" + this.indexPath);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.error(TAG, "open lucene index error, e=" + e.getMessage(), e);
            try {
                // The nested finally closes the directory even when rollback throws. An error from
                // either step is only logged.
                try {
                    if (this.indexWriter != null) {
                        this.indexWriter.rollback();
                    }
                } finally {
                    if (this.directory != null) {
                        this.directory.close();
                    }
                }
            } catch (Throwable e2) {
                LogUtil.error(TAG, "release lucene index error, e=" + e2.getMessage(), e2);
            }
        }
    }

    /**
     * Reports whether the running platform is Android API level 14 or higher.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Commits pending changes, then closes the writer, the directory and the searcher manager in
     * that order. Each later step is in a finally block, so it still runs when an earlier one
     * throws. The error that is finally thrown is logged and not rethrown, so callers can't tell
     * whether closing succeeded.
     */
    public final void close() {
        try {
            try {
                this.indexWriter.commit();
            } finally {
                try {
                    this.indexWriter.close();
                } finally {
                    try {
                        this.directory.close();
                    } finally {
                        this.searcherManager.close();
                    }
                }
            }
            LogUtil.info(TAG, "close lucene index success");
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.error(TAG, "close lucene index error, e=" + e.getMessage(), e);
        }
    }

    /**
     * Commits pending adds and deletes, and logs any error without throwing. The write methods
     * call it in a finally block, so their boolean result reflects only their own write step and
     * not whether the commit succeeded.
     */
    private void commitWriter() {
        try {
            this.indexWriter.commit();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.error(TAG, "IndexWriter commit IOException, e=" + e.getMessage(), e);
        } catch (Throwable e2) {
            e2.printStackTrace();
            LogUtil.error(TAG, "IndexWriter commit error, e=" + e2.getMessage(), e2);
        }
    }

    /**
     * Refreshes the searcher manager before acquiring, so a query sees the deletes and inserts
     * made just before it. Returns null when either step throws, and callers then return
     * without searching.
     */
    private IndexSearcher acquireSearcher() {
        IndexSearcher acquire;
        try {
            this.searcherManager.maybeRefresh();
            acquire = this.searcherManager.acquire();
        } catch (Throwable e) {
            LogUtil.error(TAG, "getSearcher error, e=" + e.getMessage(), e);
            acquire = null;
        }
        if (acquire == null) {
            LogUtil.warn(TAG, "getSearcher return null");
        }
        return acquire;
    }

    // one preferences file per account
    private SharedPreferences getPreferences() {
        String account = com.netease.nimlib.SdkConfig.getAccount() != null ? com.netease.nimlib.SdkConfig.getAccount() : "null";
        // Builds the file name from the uppercased account and the type value. For example,
        // account "abc" gives "LUCENE_ABC_65536", and a null account gives "LUCENE_NULL_65536".
        return this.context.getSharedPreferences("LUCENE_" + account.toUpperCase() + "_" + 65536, Context.MODE_PRIVATE);
    }

    /**
     * Indexes a batch and moves the stored version to the given value only if the batch went in. A
     * null or empty list returns true and leaves the stored version as it is.
     */
    public final boolean syncRecords(long version, List<NIMIndexRecord> list) {
        if (list != null && !list.isEmpty()) {
            boolean inserted = insertRecords(list);
            if (inserted) {
                saveVersion(version);
            } else {
                LogUtil.warn(TAG, "sync to seqId " + version + " failed");
            }
            return inserted;
        }
        return true;
    }

    /**
     * Adds one document per record. A null record or one with empty content is skipped without
     * counting as a failure. If an add throws partway through, the documents added before it are
     * still committed by the finally block, yet false is returned.
     */
    private boolean insertRecords(Collection<NIMIndexRecord> collection) {
        boolean success;
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        try {
            for (NIMIndexRecord nIMIndexRecord : collection) {
                boolean indexable = nIMIndexRecord != null && !TextUtils.isEmpty(nIMIndexRecord.content);
                if (indexable) {
                    this.documentWriter.addDocument(IndexRecordMapper.toDocument(nIMIndexRecord));
                }
            }
            success = true;
        } catch (Throwable e) {
            LogUtil.error(TAG, "insert index error, e=" + e.getMessage(), e);
            success = false;
        } finally {
            commitWriter();
        }
        return success;
    }

    /**
     * Deletes only documents whose DATA_ID equals dataId and whose TYPE is 65536. Both clauses are
     * MUST, so documents of another type with the same data id stay.
     */
    public final boolean deleteByDataId(long dataId) {
        boolean success = false;
        try {
            // The data id is matched as its decimal string, so 42 matches the term "42" in
            // DATA_ID.
            TermQuery dataIdQuery = new TermQuery(new Term(DocumentFields.DATA_ID, Long.valueOf(dataId).toString()));
            TermQuery typeQuery = new TermQuery(new Term(DocumentFields.TYPE, Long.valueOf(65536).toString()));
            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            builder.add(dataIdQuery, BooleanClause.Occur.MUST);
            builder.add(typeQuery, BooleanClause.Occur.MUST);
            this.documentWriter.deleteDocuments(builder.build());
            success = true;
        } catch (Throwable e) {
            LogUtil.error(TAG, "delete (type,dataid) error, e=" + e.getMessage(), e);
        } finally {
            commitWriter();
        }
        if (!success) {
            return success;
        }
        LogUtil.debug(TAG, "delete (type,dataid) success");
        return success;
    }

    /**
     * Removes every document of type 65536 whose ID term equals sessionId exactly. Documents of
     * other types with that ID are left in place.
     */
    public final boolean deleteById(String sessionId) {
        boolean success = false;
        try {
            TermQuery idQuery = new TermQuery(new Term(DocumentFields.ID, sessionId));
            TermQuery typeQuery = new TermQuery(new Term(DocumentFields.TYPE, Long.valueOf(65536).toString()));
            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            builder.add(idQuery, BooleanClause.Occur.MUST);
            builder.add(typeQuery, BooleanClause.Occur.MUST);
            this.documentWriter.deleteDocuments(builder.build());
            success = true;
        } catch (Throwable e) {
            LogUtil.error(TAG, "delete (type,id) error, e=" + e.getMessage(), e);
        } finally {
            commitWriter();
        }
        if (success) {
            LogUtil.debug(TAG, "delete (type,id) success");
        }
        return success;
    }

    /**
     * Both ends of the TIME range are exclusive, so records at exactly startTime or endTime are kept. For
     * example, with startTime=100 and endTime=200, only times 101 through 199 are deleted.
     */
    public final boolean deleteByIdAndRange(String sessionId, long startTime, long endTime) {
        boolean success = false;
        try {
            TermQuery idQuery = new TermQuery(new Term(DocumentFields.ID, sessionId));
            TermQuery typeQuery = new TermQuery(new Term(DocumentFields.TYPE, Long.valueOf(65536).toString()));
            // The two false arguments make both bounds exclusive.
            NumericRangeQuery<Long> rangeQuery = NumericRangeQuery.newLongRange(DocumentFields.TIME, Long.valueOf(startTime), Long.valueOf(endTime), false, false);
            BooleanQuery.Builder builder = new BooleanQuery.Builder();
            builder.add(idQuery, BooleanClause.Occur.MUST);
            builder.add(typeQuery, BooleanClause.Occur.MUST);
            builder.add(rangeQuery, BooleanClause.Occur.MUST);
            this.documentWriter.deleteDocuments(builder.build());
            success = true;
        } catch (Throwable e) {
            LogUtil.error(TAG, "delete (type,id) error, e=" + e.getMessage(), e);
        } finally {
            commitWriter();
        }
        if (success) {
            LogUtil.debug(TAG, "delete (type,id) success");
        }
        return success;
    }

    /**
     * Removes every document of type 65536 and sets the stored version back to 0, so the next
     * syncRecords starts counting from zero. The version is reset before the commit runs, so it
     * stays 0 even if that commit fails.
     */
    public final boolean deleteByType() {
        boolean success = false;
        try {
            this.documentWriter.deleteDocuments(new Term(DocumentFields.TYPE, Long.valueOf(65536).toString()));
            saveVersion(0);
            success = true;
        } catch (Throwable e) {
            LogUtil.error(TAG, "delete (type) error, e=" + e.getMessage(), e);
        } finally {
            commitWriter();
        }
        if (success) {
            LogUtil.debug(TAG, "delete (type) success");
        }
        return success;
    }

    /**
     * Removes documents of every type, not only 65536, and sets the stored version back to 0.
     */
    public final boolean deleteAll() {
        boolean success = false;
        try {
            this.documentWriter.deleteAll();
            saveVersion(0);
            success = true;
        } catch (Throwable e) {
            LogUtil.error(TAG, "delete all error, e=" + e.getMessage(), e);
        } finally {
            commitWriter();
        }
        if (success) {
            LogUtil.debug(TAG, "delete all success");
        }
        return success;
    }

    /**
     * Returns at most one record per ID group, the newest by TIME, for at most limit groups. A limit
     * of zero or less becomes 1000. Parse and IO errors yield a partial or empty list, not null,
     * and the searcher is released on every path.
     */
    public final synchronized List<NIMIndexRecord> queryAll(String keyword, int limit) {
        if (limit <= 0) {
            limit = this.DEFAULT_LIMIT;
        }
        Sort sort = buildSort();
        // Groups hits by the ID field. Both the group order and the order within each group use
        // TIME descending, so groups are ranked by their newest hit, and the one document kept per
        // group is that newest hit.
        GroupingSearch searchRequest = new GroupingSearch(DocumentFields.ID);
        searchRequest.setGroupSort(sort);
        searchRequest.setSortWithinGroup(sort);
        searchRequest.setGroupDocsLimit(1);
        searchRequest.setFillSortFields(true);
        // Caches the first-pass hits, with scores, up to 16 MB, so the second grouping pass can
        // reuse them instead of running the query again.
        searchRequest.setCachingInMB(16.0, true);
        // Total group counts and group heads are not computed. Only the top groups are needed.
        searchRequest.setAllGroups(false);
        searchRequest.setAllGroupHeads(false);
        ArrayList records = new ArrayList();
        IndexSearcher acquireSearcher = acquireSearcher();
        if (acquireSearcher == null) {
            return records;
        }
        try {
            LogUtil.info(TAG, "queryAll keyword=" + keyword);
            // The group offset is 0 and at most limit groups are returned. For example, limit 5
            // with hits in 8 sessions gives the 5 sessions that have the newest matches.
            for (GroupDocs group : searchRequest.search(acquireSearcher, buildQuery(keyword, null), 0, limit).groups) {
                ScoreDoc[] scoreDocArr = group.scoreDocs;
                int length = scoreDocArr.length;
                int i2 = 0;
                while (i2 < length) {
                    ScoreDoc scoreDoc = scoreDocArr[i2];
                    // The group's ID value is passed to the mapper along with the stored document,
                    // so each record carries the session it was grouped under.
                    records.add(IndexRecordMapper.toGroupedRecord(acquireSearcher.doc(scoreDoc.doc), group.groupValue));
                    i2++;
                }
            }
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e) {
                LogUtil.error(TAG, "searchManager release error, e=" + e.getMessage(), e);
            }
        } catch (ParseException parseException) {
            LogUtil.error(TAG, "queryAll parse error, keyword=" + keyword + ", e=" + parseException.getMessage(), parseException);
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e2) {
                LogUtil.error(TAG, "searchManager release error, e=" + e2.getMessage(), e2);
            }
        } catch (IOException e3) {
            LogUtil.error(TAG, "queryAll error, keyword=" + keyword + ", e=" + e3.getMessage(), e3);
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e4) {
                LogUtil.error(TAG, "searchManager release error, e=" + e4.getMessage(), e4);
            }
        } catch (Throwable t) {
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e5) {
                LogUtil.error(TAG, "searchManager release error, e=" + e5.getMessage(), e5);
            }
            throw t;
        }
        return records;
    }

    /**
     * Returns up to 10000 matches in the session, newest first. It returns null when no searcher
     * can be acquired, or when building or running the query fails before the list is created.
     */
    public final synchronized List<NIMIndexRecord> querySession(String keyword, String sessionId) {
        List<NIMIndexRecord> list = null;
        IndexSearcher acquireSearcher = acquireSearcher();
        if (acquireSearcher == null) {
            return list;
        }
        try {
            LogUtil.info(TAG, "querySession keyword=" + keyword);
            // The two false arguments skip score and max-score computation, since results are
            // ordered only by TIME.
            TopDocs topDocs = acquireSearcher.search(buildQuery(keyword, sessionId), 10000, buildSort(), false, false);
            // Capacity comes from totalHits, which can be larger than the 10000 hits actually
            // returned.
            list = new ArrayList<>(topDocs.totalHits);
            for (ScoreDoc scoreDoc : topDocs.scoreDocs) {
                list.add(IndexRecordMapper.toRecord(acquireSearcher.doc(scoreDoc.doc), scoreDoc));
            }
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e) {
                LogUtil.error(TAG, "searchManager release error, e=" + e.getMessage(), e);
            }
        } catch (ParseException parseException) {
            LogUtil.error(TAG, "querySession parse error", parseException);
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e2) {
                LogUtil.error(TAG, "searchManager release error, e=" + e2.getMessage(), e2);
            }
        } catch (IOException e3) {
            LogUtil.error(TAG, "querySession error", e3);
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e4) {
                LogUtil.error(TAG, "searchManager release error, e=" + e4.getMessage(), e4);
            }
        } catch (Throwable t) {
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e5) {
                LogUtil.error(TAG, "searchManager release error, e=" + e5.getMessage(), e5);
            }
            throw t;
        }
        return list;
    }

    /**
     * Pages are numbered from 1, and a page index of zero or less is treated as page 1. Each call
     * searches again for all preceding hits to find where the requested page starts.
     */
    public final synchronized List<NIMIndexRecord> querySessionPage(String keyword, String sessionId, int pageIndex, int pageSize) {
        List<NIMIndexRecord> list = null;
        if (pageIndex <= 0) {
            pageIndex = 1;
        }
        if (pageSize <= 0) {
            pageSize = this.MAX_PAGE_SIZE;
        }
        Sort sort = buildSort();
        IndexSearcher acquireSearcher = acquireSearcher();
        if (acquireSearcher == null) {
            return list;
        }
        try {
            LogUtil.info(TAG, "querySessionPage keyword=" + keyword + ", pageIndex=" + pageIndex + ", pageSize=" + pageSize);
            BooleanQuery query = buildQuery(keyword, sessionId);
            ScoreDoc scoreDoc = null;
            if (pageIndex != 1) {
                // continue after the last hit of the preceding pages
                int precedingHits = (pageIndex - 1) * pageSize;
                TopDocs topDocs = acquireSearcher.search(query, precedingHits, sort, false, false);
                // The anchor is the last hit before the requested page. For example, pageIndex 3
                // with pageSize 20 gives precedingHits 40. With 55 total hits the anchor is hit 40
                // and the page holds hits 41 to 55. With only 30 hits the anchor is hit 30, so the
                // page comes back empty.
                if (precedingHits <= topDocs.totalHits) {
                    scoreDoc = topDocs.scoreDocs[precedingHits - 1];
                } else if (topDocs.totalHits > 0) {
                    scoreDoc = topDocs.scoreDocs[topDocs.totalHits - 1];
                }
            }
            // A null anchor, as on page 1, makes searchAfter start from the first hit.
            list = toRecords(acquireSearcher.searchAfter(scoreDoc, query, pageSize, sort, false, false), acquireSearcher);
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e) {
                LogUtil.error(TAG, "searchManager release error, e=" + e.getMessage(), e);
            }
        } catch (ParseException parseException) {
            LogUtil.error(TAG, "querySessionPage parse error", parseException);
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e2) {
                LogUtil.error(TAG, "searchManager release error, e=" + e2.getMessage(), e2);
            }
        } catch (IOException e3) {
            LogUtil.error(TAG, "querySessionPage error", e3);
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e4) {
                LogUtil.error(TAG, "searchManager release error, e=" + e4.getMessage(), e4);
            }
        } catch (Throwable t) {
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e5) {
                LogUtil.error(TAG, "searchManager release error, e=" + e5.getMessage(), e5);
            }
            throw t;
        }
        return list;
    }

    /**
     * Continues from the ScoreDoc stored on the last record of the previous page. A null record,
     * or a record with no doc, returns the first page. The method returns null on acquire, parse
     * or IO failure.
     */
    public final synchronized List<NIMIndexRecord> querySessionNextPage(String keyword, String sessionId, NIMIndexRecord lastRecord, int pageSize) {
        List<NIMIndexRecord> list;
        if (pageSize <= 0) {
            pageSize = this.MAX_PAGE_SIZE;
        }
        Sort sort = buildSort();
        ScoreDoc scoreDoc = (lastRecord == null || lastRecord.doc == null) ? null : lastRecord.doc;
        IndexSearcher acquireSearcher = acquireSearcher();
        if (acquireSearcher == null) {
            return null;
        }
        try {
            LogUtil.info(TAG, "querySessionNextPage keyword=" + keyword);
            list = toRecords(acquireSearcher.searchAfter(scoreDoc, buildQuery(keyword, sessionId), pageSize, sort, false, false), acquireSearcher);
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e) {
                LogUtil.error(TAG, "searchManager release error, e=" + e.getMessage(), e);
            }
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            LogUtil.error(TAG, "querySessionNextPage parse error", parseException);
            list = null;
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e2) {
                LogUtil.error(TAG, "searchManager release error, e=" + e2.getMessage(), e2);
            }
        } catch (IOException e3) {
            e3.printStackTrace();
            LogUtil.error(TAG, "querySessionNextPage error", e3);
            list = null;
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e4) {
                LogUtil.error(TAG, "searchManager release error, e=" + e4.getMessage(), e4);
            }
        } catch (Throwable t) {
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e5) {
                LogUtil.error(TAG, "searchManager release error, e=" + e5.getMessage(), e5);
            }
            throw t;
        }
        return list;
    }

    /**
     * Counts every match for the keyword in the session. A failure to acquire a searcher, parse
     * the query or read the index returns 0, the same as finding no matches.
     */
    public final synchronized int querySessionMatchCount(String keyword, String sessionId) {
        int count;
        IndexSearcher acquireSearcher = acquireSearcher();
        if (acquireSearcher == null) {
            return 0;
        }
        try {
            TopDocs topDocs = acquireSearcher.search(buildQuery(keyword, sessionId), Integer.MAX_VALUE);
            count = topDocs.totalHits;
            Log.i(TAG, "total match count=" + topDocs.totalHits);
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e) {
                LogUtil.error(TAG, "searchManager release error, e=" + e.getMessage(), e);
            }
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            LogUtil.error(TAG, "querySessionMatchCount parse error", parseException);
            count = 0;
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e2) {
                LogUtil.error(TAG, "searchManager release error, e=" + e2.getMessage(), e2);
            }
        } catch (IOException e3) {
            LogUtil.error(TAG, "querySessionMatchCount error", e3);
            count = 0;
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e4) {
                LogUtil.error(TAG, "searchManager release error, e=" + e4.getMessage(), e4);
            }
        } catch (Throwable t) {
            try {
                this.searcherManager.release(acquireSearcher);
            } catch (IOException e5) {
                LogUtil.error(TAG, "searchManager release error, e=" + e5.getMessage(), e5);
            }
            throw t;
        }
        return count;
    }

    /**
     * Rounds up, so 45 matches with pageSize 20 give 45 / 20 = 2 plus 1 for the remainder, that is
     * 3 pages. Zero matches give 0 pages. A page size of zero or less becomes Integer.MAX_VALUE,
     * so the result is 0 or 1. The nested call takes the same monitor again, which Java allows.
     */
    public final synchronized int querySessionPageCount(String keyword, String sessionId, int pageSize) {
        int pageCount;
        if (pageSize <= 0) {
            pageSize = Integer.MAX_VALUE;
        }
        int matchCount = querySessionMatchCount(keyword, sessionId);
        if (matchCount % pageSize == 0) {
            pageCount = matchCount / pageSize;
        } else {
            pageCount = (matchCount / pageSize) + 1;
        }
        return pageCount;
    }

    /**
     * FILTER clauses limit matches to the session, if one is given, and to type 65536 without
     * affecting scoring. Each keyword segment adds a MUST clause, so a document has to match every
     * segment. When the keyword yields no segments, only the filters apply, and every document of
     * the type (and session, if given) matches.
     */
    private static BooleanQuery buildQuery(String keyword, String sessionId) throws ParseException {
        String trim = keyword.trim();
        BooleanQuery.Builder builder = new BooleanQuery.Builder();
        if (sessionId != null) {
            builder.add(new TermQuery(new Term(DocumentFields.ID, sessionId)), BooleanClause.Occur.FILTER);
        }
        builder.add(new TermQuery(new Term(DocumentFields.TYPE, Long.valueOf(65536).toString())), BooleanClause.Occur.FILTER);
        for (Pair<String, Boolean> pair : KeywordSegmenter.Holder.INSTANCE.split(trim)) {
            // A segment flagged true must appear as consecutive characters. Each character becomes
            // its own CONTENT term in a zero-slop phrase, so "ab" matches only where "a" is
            // directly followed by "b". Other segments match any CONTENT term that starts with the
            // segment.
            if (pair.second) {
                // exact phrase, one term per character
                String phrase = pair.first;
                PhraseQuery.Builder phraseBuilder = new PhraseQuery.Builder();
                phraseBuilder.setSlop(0);
                for (int i = 0; i < phrase.length(); i++) {
                    phraseBuilder.add(new Term(DocumentFields.CONTENT, "" + phrase.charAt(i)));
                }
                builder.add(phraseBuilder.build(), BooleanClause.Occur.MUST);
            } else {
                builder.add(new PrefixQuery(new Term(DocumentFields.CONTENT, pair.first)), BooleanClause.Occur.MUST);
            }
        }
        return builder.build();
    }

    private static Sort buildSort() {
        // Sorts TIME as a long with reverse set to true, so the newest records come first.
        return new Sort(new SortField(DocumentFields.TIME, SortField.Type.LONG, true));
    }

    /**
     * Returns null only when topDocs is null. Otherwise it maps each hit's stored document
     * together with its ScoreDoc, keeping hit order.
     */
    private static List<NIMIndexRecord> toRecords(TopDocs topDocs, IndexSearcher indexSearcher) throws IOException {
        if (topDocs == null) {
            return null;
        }
        ArrayList records = new ArrayList(topDocs.scoreDocs.length);
        for (ScoreDoc scoreDoc : topDocs.scoreDocs) {
            records.add(IndexRecordMapper.toRecord(indexSearcher.doc(scoreDoc.doc), scoreDoc));
        }
        return records;
    }

    /**
     * Returns 0 when no version has been saved for the current account.
     */
    public final long getVersion() {
        return getPreferences().getLong(this.versionKey, 0);
    }

    private void saveVersion(long version) {
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putLong(this.versionKey, version);
        // apply() stores the value in memory right away and writes it to disk asynchronously.
        edit.apply();
    }
}
