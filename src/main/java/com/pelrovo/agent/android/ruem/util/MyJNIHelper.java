/*
 * Receives socket events as JSON strings through the static onCallback, queues them, and has one
 * background SocketDataWorker turn each into an IpDnsSegment saved through AgentConfig. Loading
 * the class loads the native library "hook"; constructing an instance starts the worker thread,
 * which blocks until onCallback adds data and notifies it. DNS events fill dnsCache, mapping IP
 * lists to host names, and connect events look their IP up there, so a connect event is kept only
 * if a DNS event listing that IP was handled earlier.
 */
package com.pelrovo.agent.android.ruem.util;

import android.text.TextUtils;

import com.pelrovo.agent.android.ruem.agent.AgentConfig;
import com.pelrovo.agent.android.ruem.agent.AgentConfig2;
import com.pelrovo.agent.android.ruem.agent.AgentLog;
import com.pelrovo.agent.android.ruem.agent.IpDnsSegment;
import com.pelrovo.agent.android.ruem.agent.NamedThreadFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJNIHelper {
    private static final String logTag = AgentConfig2.TAG_PREFIX + "MyJNIHelper";
    private static Map<String, String> dnsCache = new HashMap();
    private static final String threadName = "factory_name_my_jni_helper";
    static {
        System.loadLibrary("hook");
    }

//    单个队列
    private static volatile Queue<String> callbackQueue = new LinkedBlockingQueue();
    /**
     * Serves as both lock and wake-up target: onCallback synchronizes and notifies on this object,
     * and consumeNextData is synchronized on it and waits there.
     */
    private static final SocketDataWorker dataWorker = new SocketDataWorker();

    public MyJNIHelper() {
//        开启新线程，启动DataWorker
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory(threadName);
        // One thread with an unbounded queue; the worker's run never returns, so that single
        // thread stays occupied by it.
        Executor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), namedThreadFactory, new ThreadPoolExecutor.DiscardPolicy());

        executor.execute(dataWorker);
    }

    native public void setCallback(String callback);

    static Queue getCallbackQueue() {
        return callbackQueue;
    }

    public static void onCallback(String data) {

        AgentLog.info(MyJNIHelper.logTag, "callback String: " + data);
        // With the switch off the event is dropped here and never queued.
        if (AgentConfig.dnsSwitch.get())
            // 添加到队列中
            synchronized (dataWorker) {
                // Adding and notifying while holding dataWorker's monitor, which the worker
                // released inside wait(), means the wake-up cannot slip in between its empty check
                // and its wait.
                callbackQueue.add(data);
                dataWorker.notify();
            }
        else {
            AgentLog.debug(MyJNIHelper.logTag, "callback dns Switch is false");
        }
    }

    static String getLogTag() {
        return MyJNIHelper.logTag;
    }

    /**
     * 处理消息
     *
     * @param data {
     *             "type":connect,
     *             "time":  1.112444,
     *             "ip":"::ffff:1.2.3.4",
     *             "port":"80",
     *             "errno", 0,
     *             "err_desc": "cccc"
     *             }
     *             <p>
     *             {
     *             "type":dns,
     *             "time":  1.112443,
     *             "host":"host.example",
     *             "ips":["1.1.1.2","1.1.1.3"],
     *             "errno", 0,
     *             "err_desc": "cccc"
     *             }
     */
    private static void handleSocketData(String data) {
        IpDnsSegment ipAndDNSSegment = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jObject = new JSONObject(data);
                String type = jObject.optString("type");
                // time, errno and err_desc are required: if any is missing the get call throws
                // JSONException and the event is logged and discarded.
                Double time = jObject.getDouble("time");
                int errno = jObject.getInt("errno");
                String errDesc = jObject.getString("err_desc");
                if ("connect".equals(type)) {
                    String port = jObject.optString("port");
                    String ip = jObject.optString("ip");
                    if (ip.contains("::ffff:") && ip.contains("."))
                        // 去掉 IPv4 映射地址的 ::ffff: 前缀
                        ip = ip.split(":")[3];
                    String domain = lookupDomain(ip);
                    if (!TextUtils.isEmpty(domain)) {
                        ipAndDNSSegment = new IpDnsSegment(type, ip, domain, port, time, errno, errDesc
                        );
                    } else {
                        AgentLog.debug(logTag, "  从缓存查询来的  dns domain 为空：" + domain);
                    }

                } else if ("dns".equals(type)) {
                    JSONArray ipJSonArray = jObject.getJSONArray("ips");
                    String domain = jObject.optString("host");

//                    这里丢弃采集服务器自身的数据; IP 数量不为零
                    if ((ipJSonArray.length() > 0) && !domain.contains("collector.example")) {
                        dnsCache.put(ipJSonArray.toString(), domain);
                        ipAndDNSSegment = new IpDnsSegment(type, domain, ipJSonArray,
                                time, errno, errDesc);
                    } else {
                        AgentLog.debug(logTag, " ip length:" + ipJSonArray.length()
                                + "  domain 是否包含 url：" + !domain.contains("collector.example"));
                    }
                }
            } catch (JSONException je) {
                AgentLog.debug(logTag, "json error for native socket ip or dns...");
            }
        }

        if (ipAndDNSSegment != null) {
            AgentLog.debug(logTag, "保存的socket实体为：" + ipAndDNSSegment.toJson());
            AgentConfig.saveSocketSegment(ipAndDNSSegment);
        } else {
            AgentLog.debug(logTag, "ipAndDNSSegment 为null 保存不了socket数据");
        }
    }

    private static String lookupDomain(String ip) {
        String domain = "";
        if (TextUtils.isEmpty(ip)) {
            return domain;
        }
        if (ip.contains("::ffff:") && ip.contains("."))
            ip = ip.split(":")[3];

        try {
            if (dnsCache == null || dnsCache.size() <= 0) {
                return domain;
            }
            Iterator<Map.Entry<String, String>> iterator = dnsCache.entrySet().iterator();
            Map.Entry<String, String> entry;
            do {
                if (!iterator.hasNext()) {
                    return domain;
                }
                entry = iterator.next();
            } while (!entry.getKey().contains("\"" + ip + "\""));
            domain = entry.getValue();
        } catch (Exception exception) {
            AgentLog.debug(logTag, "get domain failed by dns cache...");
        }
        return domain;
    }


    /**
     * Lets SocketDataWorker run handleSocketData on the worker thread.
     */
    static void processSocketData(String notifyData) {
        MyJNIHelper.handleSocketData(notifyData);
    }
}
