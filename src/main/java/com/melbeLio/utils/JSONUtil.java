/*
 * Entry points that turn a raw response string into parsed entities, plus two small checks on
 * result codes. consume parses a single result object, while both consumeList forms build a
 * GroupParser around the given item parser. A failed result code with a msg field raises
 * ApiException. A JSONException is printed and turned into null in each of the three parsing
 * methods.
 */
package com.melbeLio.utils;

import android.text.TextUtils;

import com.melbeLio.api.entity.EntityType;
import com.melbeLio.api.error.ApiException;
import com.melbeLio.api.parser.IParser;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    public static EntityType consume(IParser<? extends EntityType> parser, String jsonString)
            throws ApiException {
        try {
            JSONObject rootJSONObject = new JSONObject(jsonString);
            if (rootJSONObject.has("resultcode")) {
                // A failed code without msg falls through and returns null rather than throwing.
                if (ResultUtil.isSuccess(rootJSONObject.getInt("resultcode")) == false) {
                    if (rootJSONObject.has("msg")) { // 貌似只有错误类型有这个属性
                        // 需要处理这些错误了
                        throw new ApiException(rootJSONObject.getString("msg"), rootJSONObject.getString("resultcode"));
                    }
                } else {
                    if (rootJSONObject.has("result")) {
                        // result is read as a string and parsed again into a JSONObject before the
                        // parser sees it; an array there throws JSONException and yields null.
                        JSONObject resultJSONObject = new JSONObject(rootJSONObject.getString("result"));
                        return parser.parse(resultJSONObject);
                    } else {
                        // 解析报错，暂时返回null
                    }
                }
            } else {
                // 解析报错，暂时返回null
            }
        } catch (JSONException e) {
            System.out.println("JSONException");
            e.printStackTrace();
        }
        return null;
    }

    public static EntityType consumeList(IParser<? extends EntityType> parser, String jsonString)
            throws ApiException {
        // Null and empty input return null before any parsing.
        if (TextUtils.isEmpty(jsonString) == true) {
            return null;
        } else {
            try {
                JSONObject rootJSONObject = new JSONObject(jsonString);
                if (rootJSONObject.has("resultcode")) {
                    if (ResultUtil.isSuccess(rootJSONObject.getInt("resultcode"))
                            == true) {
                        // GroupParser reads the status from a status key, not from resultcode.
                        GroupParser groupParser = new GroupParser(parser);
                        return groupParser.parse(rootJSONObject);
                    } else {
                        if (rootJSONObject.has("msg")) { // 貌似只有错误类型有这个属性
                            // 需要处理这些错误了
                            throw new ApiException(rootJSONObject.getString("msg"), rootJSONObject.getString("resultcode"));
                        }
                    }
                } else {
                    // 解析报错，暂时返回null
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static EntityType consumeList(IParser<? extends EntityType> parser, String jsonString, String objectArrayName)
            throws ApiException {
        if (TextUtils.isEmpty(jsonString) == true) {
            return null;
        } else {
            try {
                JSONObject rootJSONObject = new JSONObject(jsonString);

                GroupParser groupParser = new GroupParser(parser);
                // There is no resultcode check here: GroupParser makes it, throwing ApiException
                // on failure and reading the items from the named array inside result.
                return groupParser.parse(rootJSONObject, objectArrayName);

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

    }

    public static boolean isSessionTimeOut(String resultCode) {
        // Putting the constant first in equals makes a null code count as no timeout.
        if ("E001".equals(resultCode)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isResultSuccess(int code) {
        // Only exactly 0 counts as success.
        if (code == 0) {
            // 成功
            return true;
        } else {
            return false;
        }

    }
}
