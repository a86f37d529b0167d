/*
 * Callback for the result of sending a report: success gets a JSONArray and failure gets a string.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface ReportListener {
    public void isSendReportSuccess(JSONArray value);
    public void isSendReportFailed(String value);
}
