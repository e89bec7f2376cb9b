/*
 * Builds the parameter map for one statistics event and sends it with OkHttpClientManager.getAsyn
 * to a single endpoint, where the event name, taken from a StatisticsType constant, tells reports
 * apart. messageStatistic reports events about a message, and reportProgressLog reports events
 * about a DownloadEntry.
 */
package com.dalsaria.flames.ui.base.statistics;

import android.util.Log;

import com.dalsaria.phrike.entity.DownloadEntry;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;
import com.dalsaria.www.okhttp.parser.BaseParser;

import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports the message center's events to the statistics server, each as a GET in the background;
 * a failed report is dropped.
 */
public class StatisticsTools {

    public static final String STATISTICS_URL = "http://api.example/api/message_statistics.php";

    private static final StatisticsTools instance = new StatisticsTools();

    /**
     * Returns the response body unchanged; each report passes it to getAsyn, and nothing here
     * reads the result.
     */
    private static final BaseParser<String> IGNORED = new BaseParser<String>() {
        @Override
        public String parse(String body) {
            return body;
        }
    };

    public static StatisticsTools getInstance() {
        return instance;
    }

    /**
     * Resolves the host, so that the first report does not wait for the name lookup.
     */
    public static void pingHost(String host) {
        try {
            InetAddress.getByName(host);
        } catch (Exception e) {
            Log.d("StatisticsTools", "ping " + host + " failed: " + e);
        }
    }

    public void messageStatistic(String type, String openid, String appid, StatisticsType statisticsType) {
        // A LinkedHashMap keeps the parameters in insertion order, and null fields go out as empty
        // strings so every key is present; for example SHOW with a null appid sends event=SHOW and
        // an empty appid.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", statisticsType.name());
        params.put("type", type == null ? "" : type);
        params.put("openid", openid == null ? "" : openid);
        params.put("appid", appid == null ? "" : appid);
        OkHttpClientManager.getAsyn(STATISTICS_URL, params, null, IGNORED, null);
    }

    public void reportProgressLog(DownloadEntry entry, String msg, String detail, StatisticsType statisticsType) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", statisticsType.name());
        // A null entry, or a null id or packName, sends an empty value.
        params.put("id", entry == null || entry.id == null ? "" : entry.id);
        params.put("packName", entry == null || entry.packName == null ? "" : entry.packName);
        params.put("msg", msg);
        params.put("detail", detail);
        OkHttpClientManager.getAsyn(STATISTICS_URL, params, null, IGNORED, null);
    }
}
