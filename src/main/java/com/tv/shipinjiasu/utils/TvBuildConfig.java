/*
 * Reads the build's channel with WalleChannelReader, which falls back to "znds" when none is
 * found, and turns it into four flags fixed at construction. Two of the flags need an exact match
 * with one name, and the other two need a match with any entry of a name list.
 */
package com.tv.shipinjiasu.utils;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;

import java.util.Arrays;

public class TvBuildConfig {

    private boolean isAliAd = false;
    private boolean isMiBox = false;
    private boolean isRemoveUpdate = false;
    private boolean isRemoveTuisong = false;

    /**
     * "pptv" appears twice, which does not change the result of contains.
     */
    private final String[] removeUpdateSet = new String[] { "hisense",
            "skyworth", "mibox", "yunos", "pptv", "google", "taijie", "pptv",
            "iqiyi", "letv", };
    private final String[] removeTuisongSet = new String[] {"yunos" };

    public TvBuildConfig(Context context) {
        String channel = getChannel(context);
        // Both equals and contains are case-sensitive, so a channel that differs only in case sets
        // no flag.
        this.isMiBox = channel.equals("mibox");
        this.isAliAd = channel.equals("yunos");
        this.isRemoveUpdate = Arrays.asList(removeUpdateSet).contains(
                channel);
        this.isRemoveTuisong = Arrays.asList(removeTuisongSet)
                .contains(channel);
    }

    public static String getChannel(Context context) {
        return WalleChannelReader.getChannel(context, "znds");
    }

    public boolean isAliAd() {
        return isAliAd;
    }

    public boolean isMiBox() {
        return isMiBox;
    }

    public boolean isRemoveUpdate() {
        if (isRemoveUpdate) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isRemoveTuisong() {
        if (isRemoveTuisong) {
            return true;
        } else {
            return false;
        }
    }

}
