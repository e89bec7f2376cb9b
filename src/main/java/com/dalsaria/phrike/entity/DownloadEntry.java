/*
 * Describes one download task, persisted by ORMLite as a row of the downloadentry table with id as
 * the primary key that DBController's createOrUpdate, queryById and deleteById use. Besides three
 * candidate links and app metadata, it holds live progress state (current and total length,
 * status, pause and cancel flags, try count) that is written back through DBController. Identity
 * is by id alone: equals and hashCode ignore every other field. reset clears progress and deletes
 * the file that DownloadConfig maps to the id.
 */
package com.dalsaria.phrike.entity;

import com.dalsaria.phrike.config.DownloadConfig;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;
import java.io.Serializable;

/*
下载器实体类
 */
@DatabaseTable(tableName = "downloadentry")
public class DownloadEntry implements Serializable, Cloneable {

    /**
     * Must be non-null before the entry is compared or hashed, since equals and hashCode call
     * methods on it.
     */
    @DatabaseField(id = true)
    public String id;//标识任务id，根据id做唯一的任务标识

    @DatabaseField
    public String url1;//下载链接1
    @DatabaseField
    public String url2;//下载链接2
    @DatabaseField
    public String url3;//下载链接3
    @DatabaseField
    public String md5v;
    @DatabaseField
    public String icon;//图标
    @DatabaseField
    public String title;//标题
    @DatabaseField
    public String versionName;//版本名称
    @DatabaseField
    public String versionCode;//版本号

    @DatabaseField
    public String packName;//下载资源的包名

    //@DatabaseField,用来声明想要保存在数据库中的字段
    @DatabaseField
    public String tempUrl;//正在下载的url
    @DatabaseField
    public String filePath;//文件缓存路径
    @DatabaseField
    public int currentLength = 0;//当前下载进度
    @DatabaseField
    public int totalLength = 0;//文件总长度
    @DatabaseField
    public int streamLength;//需要下载的文件长度
    @DatabaseField
    public DownloadStatus status = DownloadStatus.idle;
    @DatabaseField
    public boolean isSupportRange;
    @DatabaseField
    public double progress;//进度
    @DatabaseField
    public boolean isPaused = false;
    @DatabaseField
    public boolean isCancelled = false;
    @DatabaseField
    public String extraInfo;//额外信息

    /**
     * 尝试次数
     */
    @DatabaseField
    public int tryTimes;

    public DownloadEntry() {
    }

    /**
     * The argument order matters: id comes first and url second, and url is stored as url1;
     * tempUrl and filePath stay null and status stays idle.
     */
    public DownloadEntry(String id, String url, String packName, String md5v, int totalLength, String url2, String url3, String title, String icon, String versionName, String versionCode) {
        this.url1 = url;
        this.id = id;
        this.packName = packName;
        this.totalLength = totalLength;
        this.url2 = url2;
        this.url3 = url3;
        this.md5v = md5v;

        this.title = title;
        this.icon = icon;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * 重置已下载数据
     */
    public void reset() {
        // Leaves status, totalLength, tryTimes and the links untouched, so status must be set
        // separately if it should change.
        currentLength = 0;
        isPaused = false;
        isCancelled = false;
        filePath = "";

        // The file is looked up from the id, not from filePath, which was just cleared.
        File file = DownloadConfig.getConfig().getDownloadFile(id);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    @Override
    public String toString() {
        return "DownloadEntry{" +
                "id='" + id + '\'' +
                ", url1='" + url1 + '\'' +
                ", url2='" + url2 + '\'' +
                ", url3='" + url3 + '\'' +
                ", tempUrl='" + tempUrl + '\'' +
                ", currentLength=" + currentLength +
                ", totalLength=" + totalLength +
                ", streamLength=" + streamLength +
                ", status=" + status +
                ", isSupportRange=" + isSupportRange +
                ", progress=" + progress +
                ", packName='" + packName + '\'' +
                ", isPaused=" + isPaused +
                ", md5v='" + md5v + '\'' +
                ", tryTimes=" + tryTimes +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // A null o or another type gives false; two entries with the same id are equal even if
        // their progress differs.
        return o instanceof DownloadEntry && id.equals(((DownloadEntry) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Shallow copy; every field is a string, primitive or enum, so the copy shares no
        // changeable objects with the original.
        return super.clone();
    }
}
