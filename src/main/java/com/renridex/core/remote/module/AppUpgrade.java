/*
 * Gson fills these fields from the JSON keys named in each SerializedName annotation, for example
 * appVersion into version; id has no annotation and keeps its own name.
 */
package com.renridex.core.remote.module;

import com.google.gson.annotations.SerializedName;

public class AppUpgrade {
    public int id;
    @SerializedName("appVersion")
    public String version;
    @SerializedName("appVersionCode")
    public int versionCode;
    @SerializedName("appIsforce")
    public int isforce;
    @SerializedName("appDescription")
    public String description;
    @SerializedName("appType")
    public String type;
    @SerializedName("appDownloadUrl")
    public String downloadUrl;
}
