/*
 * Checks whether an integer result code equals the success code, zero.
 */
package com.melbeLio.utils;

/**
 * 返回值相关静态方法
 */
public class ResultUtil {


    private static final int RE_DATABASE_OK                  =0;



    /**
     *  判断是否成功
     */
    public static boolean isSuccess(int result)
    {
        return (result==RE_DATABASE_OK);
    }

}
