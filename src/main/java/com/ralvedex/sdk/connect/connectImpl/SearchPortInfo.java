/*
 * Plain holder for one printer found by a network search, filled through setters and read through
 * getters.
 */
package com.ralvedex.sdk.connect.connectImpl;

/**
 * 网络搜索到的打印机信息：应答原文、IP地址、打印机名称和MAC地址
 */
public class SearchPortInfo {
    /**
     * Every field starts as an empty string, so a getter called before its setter returns ""
     * rather than null.
     */
    private String mAllInfo = "";
    private String mIPAddress = "";
    private String mPrtName = "";
    private String mMACAddress = "";

    public void SetAllinfo(String info) {
        mAllInfo = info;
    }

    public void SetIPAddress(String ip) {
        mIPAddress = ip;
    }

    public void SetPrtName(String name) {
        mPrtName = name;
    }

    public void SetMACAddress(String mac) {
        mMACAddress = mac;
    }

    public String GetIPAddress() {
        return mIPAddress;
    }

    public String GetPrtName() {
        return mPrtName;
    }

    public String GetMACAddress() {
        return mMACAddress;
    }
}
