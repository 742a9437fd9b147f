/*
 * Builds a transaction id as the MD5 of the device IMEI, a caller seed, the current time and a
 * secure random long, and formats or XOR-encodes it for sending.
 */
package com.pelrovo.agent.android.ruem.util;

import com.pelrovo.agent.android.ruem.agent.AdkSettings;
import com.pelrovo.agent.android.ruem.agent.AgentLog;

import java.io.UnsupportedEncodingException;

public class TransactionGuidFactory
{
    public static String generateGuid(String seed)
    {
        String imei = RuemUtils.getImei(AdkSettings.getInstance().getContext());
        long now = System.currentTimeMillis();
        long random = RuemUtils.getSecureRandom().nextLong();
        return RuemUtils.md5(imei + seed + now + random);
    }

    /**
     * For guid abc the result is ["abc",false,"abc","0"]; the guid is inserted unescaped, so it
     * must not contain quotes.
     */
    public static String buildJsonArray(String guid)
    {
        StringBuilder builder = new StringBuilder("[");
        builder.append("\"").append(guid).append("\"").append(",");
        builder.append("false").append(",");
        builder.append("\"").append(guid).append("\"").append(",");
        builder.append("\"0\"").append("]");
        return builder.toString();
    }

    /**
     * Returns an empty string if the UTF-8 encoding step throws.
     */
    public static String encryptGuid(String guid)
    {
        String encrypted = "";

        try
        {
            encrypted = XorEncoder.encryptString(guid, "XOR_KEY_PLACEHOLDER");
        } catch (UnsupportedEncodingException e)
        {
            AgentLog.debug("TransactionGuidFactory", e.getMessage());
        }

        return encrypted;
    }
}
