package com.pelrovo.agent.android.ruem.agent;

import com.pelrovo.agent.android.ruem.bean.BeanWrapper;
import com.pelrovo.agent.android.ruem.bean.SystemInfoBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON wrapper adding device state to a crash segment.
 */
class CrashReportBean
  implements BeanWrapper
{
  final CrashSegment report;

  CrashReportBean(CrashSegment paramCrashSegment)
  {
    this.report = paramCrashSegment;
  }

  @Override
  public JSONObject toJson()
  {
    SystemMetrics localSystemMetrics = SystemMetrics.getInstance();
    // Refreshed just before reading so orientation and storage reflect the moment of
    // serialization.
    localSystemMetrics.refreshCommonMetrics();
    JSONObject json = new JSONObject();
    try {
      json.put("ui_orientation", localSystemMetrics.orientation);
      json.put("hardDisk", localSystemMetrics.availableStorage);
      json.put("system", new SystemInfoBean().toJson());
    } catch (JSONException localJSONException) { AgentLog.debug(CrashSegment.getTag(), localJSONException.getMessage());
    }
    return json;
  }
}
