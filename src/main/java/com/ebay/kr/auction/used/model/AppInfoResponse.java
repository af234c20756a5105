/*
 * Gson-mapped response carrying a platform string, app update details, a pop-up notice and a list
 * of allowed domains. Gson builds it from JSON, or callers use the four-argument constructor;
 * every field is public and also reachable through plain getters and setters.
 */
package com.ebay.kr.auction.used.model;

import com.ebay.kr.base.data.ListPage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppInfoResponse extends ListPage {

    @SerializedName(value = "Platform")
    public String platform;

    @SerializedName(value = "AppUpdateInfo")
    public AppVersionInfo appUpdateInfo;

    @SerializedName(value = "PopUpNotice")
    public OrderedUrl popUpNotice;

    /**
     * The JSON key is singular while the field is a list; Gson fills it from a JSON array.
     */
    @SerializedName(value = "AllowedDomain")
    public List<String> allowedDomains;

    public AppInfoResponse(String platform, AppVersionInfo appUpdateInfo, OrderedUrl popUpNotice, List<String> allowedDomains) {
        this.platform = platform;
        this.appUpdateInfo = appUpdateInfo;
        this.popUpNotice = popUpNotice;
        this.allowedDomains = allowedDomains;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public AppVersionInfo getAppUpdateInfo() {
        return appUpdateInfo;
    }

    public void setAppUpdateInfo(AppVersionInfo appUpdateInfo) {
        this.appUpdateInfo = appUpdateInfo;
    }

    public OrderedUrl getPopUpNotice() {
        return popUpNotice;
    }

    public void setPopUpNotice(OrderedUrl popUpNotice) {
        this.popUpNotice = popUpNotice;
    }

    public List<String> getAllowedDomains() {
        return allowedDomains;
    }

    public void setAllowedDomains(List<String> allowedDomains) {
        this.allowedDomains = allowedDomains;
    }
}
