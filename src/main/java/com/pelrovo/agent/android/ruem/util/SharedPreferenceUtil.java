/*
 * Wraps Android SharedPreferences in static helpers addressed by a preference file name and a key,
 * using one application Context that setContext must supply first. Each helper resolves the file
 * through getSharedPreferences, writes with a synchronous commit() and returns its boolean result,
 * and catches any Throwable, logging it and returning false or a fallback instead of throwing.
 * Without a context getContext returns null, and the resulting NullPointerException is caught the
 * same way, so writes report false and reads return their fallbacks.
 */
package com.pelrovo.agent.android.ruem.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelrovo.agent.android.ruem.agent.AgentConfig2;
import com.pelrovo.agent.android.ruem.agent.AgentLog;

public class SharedPreferenceUtil
{

    private static final String logTag = AgentConfig2.TAG_PREFIX + "SharedPreferenceUtil";
    //具体缓存名可传入可不传入
    private static final String defaultCacheFileName = "_default_pelrovo_cache_file_name";


    @SuppressLint("StaticFieldLeak")
    private static Context appContext;


    private static Context getContext()
    {
        if (appContext == null)
        {
            AgentLog.info(logTag, "u should init the SharePreferenceUtils first");
            return null;
        }
        return appContext;
    }


    public static void setContext(Context context)
    {
        appContext = context;
    }


    public static boolean clearPreferences(String fileName)
    {
        try
        {
            // commit() writes before returning; true only if the clear was stored.
            return getSharedPreferences(fileName).edit().clear().commit();
        } catch (Throwable e)
        {
            AgentLog.debug(logTag, e.getMessage());
            return false;
        }
    }


    /**
     * Same lookup as containsKey; only the log level on failure differs.
     */
    public static boolean hasKey(String fileName, String key)
    {
        boolean ret = false;
        try
        {
            ret = getSharedPreferences(fileName).contains(key);
        } catch (Throwable e)
        {
            AgentLog.info(logTag, e.getMessage());
        }

        return ret;
    }

    /**
     * Each put helper returns commit()'s result, so false means the value was not persisted or an
     * error was caught.
     */
    public static boolean putFloat(String fileName, String key, float value)
    {
        try
        {
            return getSharedPreferences(fileName).edit().putFloat(key, value).commit();
        } catch (Throwable e)
        {
            AgentLog.debug(logTag, e.getMessage());
        }

        return false;
    }

    public static boolean putInt(String fileName, String key, int value)
    {
        try
        {
            return getSharedPreferences(fileName).edit().putInt(key, value).commit();
        } catch (Throwable e)
        {
            AgentLog.debug(logTag, e.getMessage());
        }

        return false;
    }

    public static boolean putLong(String fileName, String key, long value)
    {
        try
        {
            return getSharedPreferences(fileName).edit().putLong(key, value).commit();
        } catch (Throwable e)
        {
            AgentLog.debug(logTag, e.getMessage());
        }

        return false;
    }

    public static boolean putString(String fileName, String key, String value)
    {
        try
        {
            return getSharedPreferences(fileName).edit().putString(key, value).commit();
        } catch (Throwable e)
        {
            AgentLog.debug(logTag, e.getMessage());
        }

        return false;
    }

    public static boolean putBoolean(String fileName, String key, boolean value)
    {
        try
        {
            return getSharedPreferences(fileName).edit().putBoolean(key, value).commit();
        } catch (Throwable e)
        {
            AgentLog.debug(logTag, e.getMessage());
        }

        return false;
    }


    public static float getFloat(String fileName, String key, float defaultValue)
    {
        // The float, int and long getters return defaultValue both for a missing key and on any
        // error, including the ClassCastException SharedPreferences throws when the key holds
        // another type.
        float ret = defaultValue;
        try
        {
            ret = getSharedPreferences(fileName).getFloat(key, defaultValue);
        } catch (Throwable e)
        {
            AgentLog.debug(logTag, e.getMessage());
        }
        return ret;
    }


    public static int getInt(String fileName, String key, int defaultValue)
    {
        int ret = defaultValue;
        try
        {
            ret = getSharedPreferences(fileName).getInt(key, defaultValue);
        } catch (Throwable e)
        {
            AgentLog.debug(logTag, e.getMessage());
        }
        return ret;
    }

    public static long getLong(String fileName, String key, long defaultValue)
    {
        long ret = defaultValue;
        try
        {
            ret = getSharedPreferences(fileName).getLong(key, defaultValue);
        } catch (Throwable e)
        {
            AgentLog.debug(logTag, e.getMessage());
        }
        return ret;
    }

    /**
     * Unlike the other helpers this one does not catch: with no context set it throws
     * NullPointerException, which each wrapper absorbs. Every file is opened MODE_PRIVATE.
     */
    public static SharedPreferences getSharedPreferences(String fileName)
    {
        return getContext().getSharedPreferences(fileName == null ? defaultCacheFileName : fileName, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue when the key is absent, but an empty string rather than defaultValue
     * when the lookup throws.
     */
    public static String getString(String fileName, String key, String defaultValue)
    {
        String ret = "";

        try
        {
            ret = getSharedPreferences(fileName).getString(key, defaultValue);
        } catch (Throwable e)
        {
            AgentLog.debug(logTag, e.getMessage());
        }

        return ret;
    }

    public static boolean containsKey(String fileName, String key)
    {
        boolean ret = false;

        try
        {
            ret = getSharedPreferences(fileName).contains(key);
        } catch (Throwable e)
        {
            AgentLog.debug(logTag, e.getMessage());
        }

        return ret;
    }

    /**
     * Returns defaultValue when the key is absent, but false whatever the default when the lookup
     * throws.
     */
    public static boolean getBoolean(String fileName, String key, boolean defaultValue)
    {
        boolean ret = false;

        try
        {
            ret = getSharedPreferences(fileName).getBoolean(key, defaultValue);
        } catch (Throwable e)
        {
            AgentLog.info(logTag, e.getMessage());
        }

        return ret;
    }


    public static boolean removeKey(String fileName, String key)
    {
        try
        {
            return getSharedPreferences(fileName).edit().remove(key).commit();
        } catch (Throwable e)
        {
            AgentLog.debug(logTag, e.getMessage());
        }

        return false;
    }

}
