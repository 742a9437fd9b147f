/*
 * Rewrites request descriptions according to URL filters read from properties. initialize creates
 * the shared instance only when UrlFilter.0.UrlName is set; run then loads numbered name and type
 * pairs into Filter objects and compiles their regexes. filter checks a description against those
 * patterns in load order. For the first match it returns the description, the host, the file name,
 * host plus file, or null, depending on the filter type. When no properties are given or the first
 * name is missing, getInstance keeps returning whatever instance was set before, possibly null.
 */
package com.pelrovo.agent.android.ruem.agent;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class UrlFilterManager implements Runnable {
    private static final String TAG = AgentConfig.tagPrefix + UrlFilterManager.class.getSimpleName();

    protected static UrlFilterManager instance;

    protected static final String FILTER_PREFIX = "UrlFilter.";

    protected static final String URL_NAME_KEY = "UrlName";

    protected static final String FILTER_KEY = "Filter";

    protected List<Filter> filters = new ArrayList<Filter>();

    protected volatile Properties properties = null;

    public static UrlFilterManager getInstance() {
        return instance;
    }

    public static void initialize(Properties properties) {
        if (properties == null) {
            return;
        }
        String tmp = properties.getProperty(FILTER_PREFIX + "0" + "." + URL_NAME_KEY);
        if (tmp != null && tmp.length() > 0) {
            if (AgentConfig.debug) {
                AgentLog.debug(TAG,
                        String.format("First filter expression is '%s', initializing", tmp));
            }
            // The properties must be set before run, because run reads them.
            instance = new UrlFilterManager();
            instance.properties = properties;
            instance.run();
        }
    }

    /**
     * Only the first matching filter counts, so earlier filters take precedence. Types other than
     * the five handled here keep reqDesc unchanged. Any exception, such as a null url meeting a
     * SERVER filter, is logged instead of thrown.
     */
    public String filter(String reqDesc, URL url) {
        if (filters.size() > 0) {
            try {
                if (AgentConfig.debug) {
                    AgentLog.debug(TAG,
                            String.format("Looking for matching filter using '%s'", reqDesc));
                }
                Matcher matcher = null;
                boolean matched = false;
                Filter filter = null;

                // go thru our list of filter patterns looking for a match
                for (Iterator<Filter> it = filters.iterator(); it.hasNext();) {
                    filter = it.next();
                    matcher = filter.getPattern().matcher(reqDesc);
                    if (matcher.find()) {
                        matched = true;
                        if (AgentConfig.debug) {
                            AgentLog.debug(
                                    TAG,
                                    String.format(
                                            "Matched reqDesc '%s' against filter expression '%s'",
                                            reqDesc, filter.getExpression()));
                        }
                        break;
                    }
                }
                if (AgentConfig.debug && matcher == null) {
                    AgentLog.debug(TAG, "Matcher is null. Filter count is " + filters.size());
                }
                // reqDesc will be returned as-is if we don't find a match
                if (matched) {
                    if (filter.getType() != FilterType.ALL) {
                        if (filter.getType() == FilterType.SERVER) {
                            reqDesc = url.getHost();
                        } else if (filter.getType() == FilterType.FILE) {
                            reqDesc = getFileName(url);
                        } else if (filter.getType() == FilterType.SERVER_PLUS_FILE) {
                            reqDesc = url.getHost() + "/" + getFileName(url);
                        } else if (filter.getType() == FilterType.NONE) {
                            // A NONE match returns null rather than a string.
                            reqDesc = null;
                        }
                    }

                    if (AgentConfig.debug) {
                        AgentLog.debug(
                                TAG,
                                String.format("Returning '%s' based on filter type %s", reqDesc,
                                        filter.getType()));
                    }
                } else if (AgentConfig.debug && matcher != null) {
                    AgentLog.debug(TAG, "No matching filter found. Filter count is " + filters.size());
                }
            } catch (Exception e) {
                AgentLog.error(TAG, "Error when checking for pattern match: " + e.toString(), e);
            }
        }
        return reqDesc;
    }

    /**
     * Keeps the text after the last slash of the cleaned path: /a/b/page.jsp gives page.jsp, a
     * path without a slash is kept whole, and a null path becomes an empty string.
     */
    protected String getFileName(URL url) {
        String fileName = AgentLog.cleanPath(url.getFile());

        // Correct the ones with a "/"
        if (fileName != null && fileName.contains("/")) {
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
        } else if (fileName == null) {
            fileName = "";
        }

        return fileName;
    }

    public int getFilterCount() {
        return filters.size();
    }

    /**
     * Scans indexes from 0 upward and stops at the first missing or empty UrlName, so numbering
     * must be contiguous: with names at 0, 1 and 3, only 0 and 1 are loaded. A filter the Filter
     * constructor rejects, such as one of type UNKNOWN, is skipped with a warning and the scan
     * continues. A null type ends the scan after that index. The list is not cleared first, so
     * running again appends the same filters a second time.
     */
    @Override
    public void run() {
        int count = 0;
        String expression = null;
        FilterType type = FilterType.UNKNOWN;

        while (true) {
            String propName = FILTER_PREFIX + count + "." + URL_NAME_KEY;
            if (AgentConfig.debug) {
                AgentLog.debug(TAG, String.format("Getting property '%s'", propName));
            }
            expression = properties.getProperty(propName);

            if (expression != null && expression.length() > 0) {

                if (AgentConfig.debug) {
                    AgentLog
                            .debug(TAG,
                                    String.format(Locale.getDefault(),
                                            "Filter expression %d is '%s'", count, expression));
                }

                type =
                        FilterType.parseFilterType(properties.getProperty(FILTER_PREFIX + count
                                + "." + FILTER_KEY));
                if (AgentConfig.debug) {
                    AgentLog.debug(TAG, "Filter type is " + type);
                }

                try {
                    filters.add(new Filter(expression, type));
                } catch (Exception e) {
                    AgentLog.warn(TAG, String.format("Can't add '%s' filter: %s", expression,
                            e.toString(), e));
                }

                count++;
            }

            // Getting here with a non-empty expression means count was already advanced, so the
            // next pass reads the next index.
            if (expression == null || type == null || (expression != null && expression.length() <= 0)) {
                // We're done when we don't get a
                // a non-null & non-empty filter
                // expression and type
                break;
            }
        }

        // Compile the pattern for each one because they are there
        // and we never saw a malformed expression exception.

        Pattern pattern = null;

        for (Filter filter : filters) {
            try {
                if (AgentConfig.debug) {
                    AgentLog.debug(
                            TAG,
                            String.format("Compiling/Setting filter pattern using '%s'",
                                    filter.getExpression()));
                }
                // A regex that fails to compile leaves its filter on the ^$ default, so the filter
                // stays in the list but matches only empty descriptions.
                pattern = Pattern.compile(filter.getExpression());
                filter.setPattern(pattern);
            } catch (PatternSyntaxException e) {
                AgentLog.warn(TAG, String.format("Can't compile regex pattern from '%s'",
                        filter.getExpression()));
            }
        }

    }
}
