package com.talleno;

import android.util.Log;

/**
 * Talleno SDK 工具类
 */
public class OEUtils {

    /**
     * 初始化SALT
     *
     * @param salt salt
     * @return 初始化返回
     */

    public static native boolean initSolt(byte salt);

    /**
     * 清除SALT
     */

    public static native void clean();

    /**
     * 加密
     *
     * @param input 原始数据
     * @return 加密之后的密文
     */

    public static native byte[] encrypto(byte[] input);

    /**
     * 解密
     * @param input 加密之后的密文
     * @return 解密后的数据
     */

    public static native byte[] decrypto(byte[] input);

    static {
        try {
            //所有的加密工作均在"talleno-core"库中完成
            System.loadLibrary("talleno-core");
        }catch (UnsatisfiedLinkError e){
            Log.d("Talleno","talleno-core library not found!");
        }
    }


}
