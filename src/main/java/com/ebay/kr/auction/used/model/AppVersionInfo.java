/*
 * Gson-mapped description of an app release, holding version, download URL, comment and update
 * type. All four are kept as strings with no parsing or validation, and since the fields are
 * private they are reachable only through the getters and setters.
 */
package com.ebay.kr.auction.used.model;

import com.ebay.kr.base.data.ListPage;
import com.google.gson.annotations.SerializedName;

public class AppVersionInfo extends ListPage {

    @SerializedName(value = "Version")
    private String version;

    @SerializedName(value = "DownloadUrl")
    private String downloadUrl;

    @SerializedName(value = "Comment")
    private String comment;

    /**
     * Kept as the raw string from JSON; no set of allowed values is checked here, so callers
     * comparing it must match the server's spelling exactly.
     */
    @SerializedName(value = "UpdateType")
    private String updateType;

    public AppVersionInfo(String version, String downloadUrl, String comment, String updateType) {
        this.version = version;
        this.downloadUrl = downloadUrl;
        this.comment = comment;
        this.updateType = updateType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }
}
