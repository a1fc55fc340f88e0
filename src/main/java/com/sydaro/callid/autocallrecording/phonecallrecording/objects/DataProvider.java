package com.sydaro.callid.autocallrecording.phonecallrecording.objects;

/**
 * One promoted app read from a photo set: the photo's farm, id, server and secret give its icon's
 * address, and its title gives the package and the name shown.
 */
public class DataProvider {
    private String farm;
    private String id;
    private String serverid;
    private String secret;
    private String packagename;
    private String appname;
    private String url;

    public String getfarm() {
        return farm;
    }

    public void setfarm(String farm) {
        this.farm = farm;
    }

    public String getid() {
        return id;
    }

    public void setid(String id) {
        this.id = id;
    }

    public String getserverid() {
        return serverid;
    }

    public void setserverid(String serverid) {
        this.serverid = serverid;
    }

    public String getsecret() {
        return secret;
    }

    public void setsecret(String secret) {
        this.secret = secret;
    }

    public String getpackagename() {
        return packagename;
    }

    public void setpackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getappname() {
        return appname;
    }

    public void setappname(String appname) {
        this.appname = appname;
    }

    public String geturl() {
        return url;
    }

    public void seturl(String url) {
        this.url = url;
    }
}
