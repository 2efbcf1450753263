/*
 * Fetches text through TextFetcher and parses it as one JSON object. A failed fetch becomes a
 * JSONException, so callers handle fetch and parse failures in one catch.
 */
package com.sap.icc.csd.net;

import com.sap.icc.csd.http.TextFetcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON object over HTTP.
 */
public class JsonFetcher {

    public static JSONObject fetchJson(String url) throws JSONException {
        String text = new TextFetcher().fetch(url);
        if (text == null) {
            throw new JSONException("Nothing fetched from " + url);
        }
        return new JSONObject(text);
    }
}
