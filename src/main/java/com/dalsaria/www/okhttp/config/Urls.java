/*
 * Fixed endpoint strings. Before each retry, OkHttpClientManager replaces OLD_HOST_URL with
 * NEW_HOST_URL in a failed request's URL. UPLOAD_URL is GET_URL with a fixed query string
 * appended, so it follows any change to GET_URL.
 */
package com.dalsaria.www.okhttp.config;

public class Urls {

    public final static String OLD_HOST_URL = "api.appdownload.example";
    public final static String NEW_HOST_URL = "api.appdownload.example";

    public final static String DEFAULT_APPS_RECOMMEND = "http://zs.tvmarket.example/app/uplist";

    public final static String TACHYMETER_APPS_RECOMMEND = "http://zs.tvmarket.example/app/special.html";

    public final static String POST_URL = "http://sou.tvmarket-search.example/Admin/appsou/souzm_more";
    public final static String GET_URL = "http://203.0.113.10/android/dynamic.php";
    public final static String UPLOAD_URL = GET_URL + "?ctl=uploadpic&pcode=010110000&longitude=0.000000&latitude=0.000000&devid=YOUR_DEVICE_ID" +
            "&version=1.0&key=YOUR_API_KEY&act=uploadedfile&name=&mod=mob&debug=1";

    public static final String path = "/storage/emulated/0/SNSF/Images/crop_1449732695721.png";
}
