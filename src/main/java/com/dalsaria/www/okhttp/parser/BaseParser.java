package com.dalsaria.www.okhttp.parser;

/**
 * Turns a raw response body into T; any failure is thrown to the caller.
 */
public abstract class BaseParser<T> {
    /**
     * @param body response body
     * @return parsed result
     * @throws Exception Exception
     */
    public abstract T parse(String body) throws Exception;
}
