/*
 * Holds one request's absolute URL, its GET or POST choice and its parameters as set on a Builder.
 * The request keeps the builder's own parameter map, so parameters added to the builder after
 * build also show in the request.
 */
package tk.hongbo.network.request;

import java.util.HashMap;
import java.util.Map;

/**
 * One GET (parameters in the query) or POST (parameters as a form) to an absolute URL.
 */
public class RetrofitRequest {

    private final String url;
    private final boolean post;
    private final Map<String, Object> params;

    private RetrofitRequest(Builder builder) {
        this.url = builder.url;
        this.post = builder.post;
        this.params = builder.params;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPost() {
        return post;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public static class Builder {
        private String url;
        private boolean post;
        /**
         * Starts empty and only grows: addParams skips a null map, and a key added again replaces
         * its earlier value.
         */
        private final Map<String, Object> params = new HashMap<>();

        public Builder addParams(Map<String, Object> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder get() {
            // Only the method flag is cleared, so parameters already added stay and travel in the
            // query.
            this.post = false;
            return this;
        }

        public Builder post(Map<String, Object> params) {
            // Sets the flag and then merges, so post(null) makes a POST that carries whatever
            // parameters were added before.
            this.post = true;
            return addParams(params);
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public RetrofitRequest build() {
            return new RetrofitRequest(this);
        }
    }
}
