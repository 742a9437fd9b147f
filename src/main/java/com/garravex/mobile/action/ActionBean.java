package com.garravex.mobile.action;

import com.google.gson.JsonElement;

/**
 * One action as a link, a push or a web page sends it, e.g. {'t':2,'v':37,'d':{'u':'https://...'}}: its type t
 * ({@link ActionUtils#TYPE_FUNCTION} or {@link ActionUtils#TYPE_PAGE}), its id v in the table of that type, and its
 * data d, which the action class reads as its own data type. source names the web page that called a function, so
 * the function can find that page's callback.
 */
public class ActionBean {
    public int t;
    public int v;
    public JsonElement d;
    public transient String source;
}
