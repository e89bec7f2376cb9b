package com.dalsaria.flames.provider.dal.net.http.entity.message;

import com.dalsaria.flames.provider.dal.util.TextUtil;

import java.io.Serializable;

/**
 * One message of the message center. Type "4" messages lead to a detail page of the market app
 * (typeId); messages with a package (baoming) offer that app for download.
 */
public class MessageData implements Serializable {

    private String openid;
    private String type;
    private String typeId;
    private String title;
    private String details;
    /** The picture of the detail page. */
    private String pic;
    /** The picture of the list row. */
    private String small;
    /** The icon of the detail panel. */
    private String litpic;
    private String appid;
    private String baoming;
    private String downurl;
    private String md5;
    private transient boolean isSave;

    public String getOpenid() {
        return openid;
    }

    public String getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getPic() {
        return pic;
    }

    public String getSmall() {
        return small;
    }

    public String getLitpic() {
        return litpic;
    }

    /** The app id, or the default when the message has none. */
    public String getAppid(String defaultValue) {
        return TextUtil.isEmpty(appid) ? defaultValue : appid;
    }

    /** The package name of the message's app. */
    public String getBaoming() {
        return baoming;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getMd5() {
        return md5;
    }

    /** Whether the read state of this message has been stored. */
    public boolean getIsSave() {
        return isSave;
    }

    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }
}
