/*
 * Parses a JSON error body into an ApiError holding its error, error_code and request members, and
 * toString joins the three for logging.
 */
package com.draberex.runninghome.auth;

import com.draberex.runninghome.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 解析微博API返回错误信息的基本数据结构
 */
public class ApiError {
    public String error;
    public String errorCode;
    public String request;

    /**
     * Empty input gives null; invalid JSON is logged and still yields an ApiError whose fields
     * stay null, while members missing from valid JSON become empty strings through optString.
     */
    public static ApiError parse(String jsonString) {
        if (StringUtils.isEmpty(jsonString)) {
            return null;
        }

        ApiError error = new ApiError();
        try {
            JSONObject json = new JSONObject(jsonString);
            error.error = json.optString("error");
            error.errorCode = json.optString("error_code");
            error.request = json.optString("request");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return error;
    }

    public String toString() {
        return "error: " + error + ", error_code: " + errorCode
                + ", request: " + request;
    }
}
