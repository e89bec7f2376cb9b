/*
 * Single-argument function that returns a value of type Result.
 */
package com.dalsaria.bee.utils.usage;

/**
 * 有返回Result类型的单参数调用
 */
public interface Func1R<Param, Result> {
    Result call(Param param);
}
