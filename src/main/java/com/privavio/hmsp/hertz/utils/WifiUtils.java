/*
 * Wraps the system WifiManager for scanning and for adding and joining a network. The manager is
 * taken from the application context, so no activity is held. startScan only requests a scan;
 * getWifiList returns the results the system holds at the time of the call.
 */
package com.privavio.hmsp.hertz.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiUtils {
    public static final int TYPE_OPEN = 1;
    public static final int TYPE_WEP = 2;
    public static final int TYPE_WPA = 3;
    private final WifiManager mWifiManager;

    public WifiUtils(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiManager getmWifiManager() {
        return mWifiManager;
    }

    public void startScan() {
        mWifiManager.startScan();
    }

    public List<ScanResult> getWifiList() {
        return mWifiManager.getScanResults();
    }

    /** Adds the network with type 1 open, 2 WEP or 3 WPA and joins it; true when it was added and enabled. */
    public boolean addNetWork(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        // Names and keys go in double quotes, the form WifiConfiguration takes for text: ssid Cam1
        // becomes "Cam1".
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_OPEN) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == TYPE_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else if (type == TYPE_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            // An unknown type returns false before anything is added.
            return false;
        }
        int netId = mWifiManager.addNetwork(config);
        // addNetwork gives -1 on failure, so enableNetwork runs only for a real id; its true
        // argument disables other networks so this one is joined.
        return netId != -1 && mWifiManager.enableNetwork(netId, true);
    }
}
