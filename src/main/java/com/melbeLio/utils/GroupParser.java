/*
 * Turns a JSON response into a GroupEntities collection by handing each element of its result to a
 * sub-parser. The object forms visit every key, setting the status from status or from resultcode,
 * and route result by its kind. An array is parsed element by element; an object is either wrapped
 * as a one-element array or searched for the named array; a string or integer is skipped. The
 * private array loop does the real work for all three public entry points.
 */
package com.melbeLio.utils;

import com.melbeLio.api.entity.EntityType;
import com.melbeLio.api.entity.GroupEntities;
import com.melbeLio.api.error.ApiException;
import com.melbeLio.api.parser.AbstractParser;
import com.melbeLio.api.parser.IParser;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupParser
        extends AbstractParser<GroupEntities> {
    private IParser<? extends EntityType> mSubParser;

    public GroupParser(IParser<? extends EntityType> parser) {
        this.mSubParser = parser;
    }

    public GroupEntities<EntityType> parse(JSONObject jsonObject)
            throws JSONException {
        GroupEntities<EntityType> groupEntities = new GroupEntities();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String s = iterator.next();
            if (s.equals("status")) {
                if (s.equals("status")) {
                    groupEntities.setStatus(jsonObject.getInt(s));
                }
            } else if (s.equals("result")) {
                // A JSONArray is parsed per element, a String or Integer is skipped, and a
                // JSONObject becomes one entity. Any other value, such as JSON null, a boolean or
                // a non-Integer number, raises JSONException.
                Object object = jsonObject.get(s);
                if ((object instanceof JSONArray)) {
                    parse(groupEntities, (JSONArray) object);
                } else if (((object instanceof String)) || ((object instanceof Integer))) {
                    continue;
                } else if (("result".equals(s)) && ((object instanceof JSONObject))) {
                    parse(groupEntities, toJson(jsonObject.get(s)));
                } else {
                    throw new JSONException("error");
                }
            }
        }
        return groupEntities;
    }

    /**
     * 解析json格式 群组实体
     *
     * @param result    整体json对象
     * @param resultKey 需要解析的json数组
     * @return
     * @throws JSONException
     * @throws ApiException
     */
    public GroupEntities parse(JSONObject result, String resultKey)
            throws JSONException, ApiException {
        GroupEntities groupEntities = new GroupEntities();
        Iterator<String> iterator = result.keys();
        while (iterator.hasNext()) {
            String s = iterator.next();
            if (s.equals("resultcode")) {
                groupEntities.setStatus(result.getInt(s));
                // A failed code throws ApiException carrying the msg and resultcode fields, which
                // aborts the whole parse; if msg is missing, getString throws JSONException
                // instead.
                if (ResultUtil.isSuccess(result.getInt(s)) == true) {

                } else {
                    throw new ApiException(result.getString("msg"), result.getString("resultcode"));
                }

            } else if (s.equals("result")) {
                Object object = result.get(s);
                if ((object instanceof JSONArray)) {
                    parse(groupEntities, (JSONArray) object);
                } else if (((object instanceof String)) || ((object instanceof Integer))) {
                    continue;
                } else if (("result".equals(s)) && ((object instanceof JSONObject))) {
                    // Here the result object must hold an array under resultKey, or getJSONArray
                    // throws JSONException.
                    parse(groupEntities, ((JSONObject) object).getJSONArray(resultKey));
                } else {
                    throw new JSONException("error");
                }
            }
        }
        return groupEntities;
    }

    private void parse(GroupEntities<EntityType> groupEntities, JSONArray jsonArraysContents)
            throws JSONException {
        int length = jsonArraysContents.length();
        for (int i = 0; i < length; i++) {
            // Nested arrays go to the sub-parser's array form. Every other element is cast to
            // JSONObject, so a bare string or number throws ClassCastException.
            Object object = jsonArraysContents.get(i);
            //Determine the type of inner of Array
            if (object instanceof JSONArray) {
                EntityType entityType = mSubParser.parse((JSONArray) object);
                groupEntities.add(entityType);
            } else {
                EntityType entityType = mSubParser.parse((JSONObject) object);
                groupEntities.add(entityType);
            }
        }
    }

    /**
     * Wraps one value as a one-element array by way of its text: {"id":1} becomes [{"id":1}] and
     * yields one entity.
     */
    private JSONArray toJson(Object jsonObject) throws JSONException {
        String strs = "[" + jsonObject.toString() + "]";
        JSONArray jsonArray = new JSONArray(strs);
        return jsonArray;
    }

    @Override
    public GroupEntities parse(JSONArray jsonArray) throws JSONException {
        // The array form sets no status, since there is no surrounding object to read one from.
        GroupEntities groupEntities = new GroupEntities();
        parse(groupEntities, jsonArray);
        return groupEntities;
    }
}
