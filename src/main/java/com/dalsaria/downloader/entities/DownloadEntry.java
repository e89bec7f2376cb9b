/*
 * Holds the mutable state of one download in public fields: its id and source addresses, lengths
 * and progress, status and flags. Entries are Serializable and can be shallow-copied with clone.
 * Equality and hashing go by id alone, so two entries with the same id match in sets and maps
 * whatever their progress.
 */
package com.dalsaria.downloader.entities;

import java.io.Serializable;

public class DownloadEntry implements Serializable, Cloneable {
    public String id;
    public String name;
    public String url;
    public String filePath;
    public String tempurl;
    public String reurl;
    public String reurl2;
    public String md5v;

    public int currentLength=0;
    public int totalLength=0;
    public int streamLength;
    public DownloadStatus status = DownloadStatus.idle;
    public boolean isSupportRange;
    public int percent;
    public double progress;
    public String packName;
    public String icon;
    public boolean isPaused=false;
    public boolean isCannceled=false;
    public boolean isVisiable=true;
    public int trytimes;
    public boolean isShowSpaceError;//条件空间不够

    public DownloadEntry()
    {

    }
    /**
     * Sets only id, the three addresses, the checksum value and the total length; name, filePath
     * and the other fields keep their defaults.
     */
    public DownloadEntry(String id, String url,String reurl,String reurl2,String md5v, int totalLength) {
        this.url = url;
        this.id = id;
        this.totalLength=totalLength;
        this.reurl=reurl;
        this.reurl2=reurl2;
        this.md5v=md5v;

    }

    @Override
    public String toString() {
        return "DownloadEntry{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", reurl='" + reurl + '\'' +
                ", reurl2='" + reurl2 + '\'' +
                ", tempurl='" + tempurl + '\'' +
                ", currentLength=" + currentLength+
                ", totalLength=" + totalLength +
                ", streamLength=" + streamLength +
                ", status=" + status + 
                ", isSupportRange=" + isSupportRange +
                ", percent=" + percent +
                ", progress=" + progress +
                ", packName='" + packName + '\'' +
                ", icon='" + icon + '\'' +
                ", isPaused=" + isPaused + 
                ", md5v='" + md5v + '\'' +
                ", trytimes=" + trytimes +
                ", isShowSpaceError=" + isShowSpaceError +
                '}';
    }
    
    /**
     * Entries are equal when their ids are; null or another type is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof DownloadEntry && id.equals(((DownloadEntry) obj).id);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only id; id must be non-null here and in equals, or a
        // NullPointerException follows.
        return id.hashCode();
    }


    @Override
    protected Object clone() {
        // The class implements Cloneable, so Object.clone returns a shallow copy: strings and the
        // status are shared and primitive fields are copied.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // sneakyThrow is declared to return RuntimeException so that this line can be a throw,
            // which tells the compiler the branch ends here.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown
        // unchanged.
        throw (T) thrown;
    }
}
