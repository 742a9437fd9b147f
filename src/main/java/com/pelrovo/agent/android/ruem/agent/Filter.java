/*
 * Holds one URL filter: its expression text, its type and a regex pattern set later. The
 * constructor rejects a null or empty expression and a null or UNKNOWN type.
 */
package com.pelrovo.agent.android.ruem.agent;

import java.util.regex.Pattern;

public class Filter {
    protected FilterType type;

    protected String expression;

    protected Pattern pattern;

    public Filter(String expression, FilterType type) {
        if ((expression == null) || (expression.length() == 0) || type == null
                || type == FilterType.UNKNOWN) {
            throw new IllegalArgumentException(
                    String.format("Invalid filter expression ('%s') and/or type ('%s')", expression,
                            type));
        }
        this.expression = expression;
        this.type = type;
        // Until setPattern is called the pattern is ^$, which matches only an empty string, so an
        // uncompiled filter matches nothing else.
        pattern = Pattern.compile("^$");
    }

    public String getExpression() {
        return expression;
    }

    public void setPattern(Pattern pattern) {
        // Null is ignored, so the pattern is never null.
        if (pattern == null) {
            return;
        }
        this.pattern = pattern;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public FilterType getType() {
        return type;
    }
}
