package com.dalsaria.flames.provider.dal.net.http.entity.market;

import java.io.Serializable;

/**
 * The market app, which type "4" messages open and, when it is missing, download.
 */
public class DalviNo implements Serializable {

    private String appid;
    private String baoming;
    private String title;
    private String downurl;
    private String md5;

    public String getAppid() {
        return appid;
    }

    /** The package name. */
    public String getBaoming() {
        return baoming;
    }

    public String getTitle() {
        return title;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getMd5() {
        return md5;
    }
}
