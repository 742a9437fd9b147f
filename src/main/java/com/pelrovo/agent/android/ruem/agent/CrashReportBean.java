/*
 * Serializes device state at call time for a crash report. toJson refreshes the shared
 * SystemMetrics singleton, then writes orientation, available storage and a nested system-info
 * object. A JSON error is logged and the partly filled object is returned.
 */
package com.pelrovo.agent.android.ruem.agent;

import com.pelrovo.agent.android.ruem.bean.BeanWrapper;
import com.pelrovo.agent.android.ruem.bean.SystemInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

class CrashReportBean
  implements BeanWrapper
{
  final CrashSegment report;

  CrashReportBean(CrashSegment report)
  {
    this.report = report;
  }

  @Override
  public JSONObject toJson()
  {
    SystemMetrics metrics = SystemMetrics.getInstance();
    metrics.refreshCommonMetrics();
    JSONObject json = new JSONObject();
    try {
      json.put("ui_orientation", metrics.orientation);
      json.put("hardDisk", metrics.availableStorage);
      json.put("system", new SystemInfoBean().toJson());
    } catch (JSONException e) { AgentLog.debug(CrashSegment.getTag(), e.getMessage());
    }
    return json;
  }
}
