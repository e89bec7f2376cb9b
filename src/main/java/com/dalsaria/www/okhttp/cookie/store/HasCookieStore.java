/*
 * Implemented by objects that can hand a CookieStore to callers.
 */
package com.dalsaria.www.okhttp.cookie.store;

public interface HasCookieStore {
    CookieStore getCookieStore();
}
