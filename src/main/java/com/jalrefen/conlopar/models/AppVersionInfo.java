/*
 * Holds one app release description built from a Gson JsonObject, whose "date", "features",
 * "code", "name" and "download_url" members the constructor copies into fields that the getters
 * return unchanged.
 */
package com.jalrefen.conlopar.models;

import com.google.gson.JsonObject;

public class AppVersionInfo {

    private String date = "";
    private String features = "";
    private int code = 1;
    private String name = "1.0";
    private String downloadUrl = "https://downloads.example/releases/app-latest.apk";

    /**
     * Every field is overwritten here, so the initial values never reach a getter. An absent key
     * makes json.get return null, and the chained getAs call then throws instead of keeping the
     * default.
     */
    public AppVersionInfo(JsonObject json) {
        date = json.get("date").getAsString();
        features = json.get("features").getAsString();
        code = json.get("code").getAsInt();
        name = json.get("name").getAsString();
        downloadUrl = json.get("download_url").getAsString();
    }

    public int getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public String getFeatures() {
        return features;
    }

    public String getName() {
        return name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
