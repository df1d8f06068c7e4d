/*
 * Reads the current operator and network for the statistics' dynamic block through one shared
 * instance. Cell info carries only the network operator, with its other fields set to "". Access
 * info carries the network type, APN, first non-loopback IPv4 address, SIM operator and IMSI. text
 * turns nulls into "", and PullBuildXMLService's attr leaves empty values out of the XML.
 */
package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lenovo.lsf.pay.utils.ToolUtils;
import com.lenovo.lsf.push.stat.vo.DynamicData;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Reads the current cell and network; every field is filled ("" when unknown), so equal states
 * compare equal.
 */
public class DynamicDataImpl {

    private static final DynamicDataImpl INSTANCE = new DynamicDataImpl();

    public static DynamicDataImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Maps null to "" so that no setter gets null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** The serving operator; cell and position stay "" as the SDK asks for no location permission. */
    public DynamicData.CellInfo getCellInfo(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        DynamicData.CellInfo cell = new DynamicData.CellInfo();
        // A missing telephony service gives "" rather than an exception.
        cell.setSystemID(text(telephony == null ? null : telephony.getNetworkOperator()));
        cell.setLocationID("");
        cell.setCellID("");
        cell.setLatitude("");
        cell.setLongitude("");
        return cell;
    }

    public DynamicData.DataAccessInfo getDataAccessInfo(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; that gives the mode "none" and an empty APN.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        DynamicData.DataAccessInfo access = new DynamicData.DataAccessInfo();
        // The type name is lowercased, so "WIFI" becomes "wifi".
        access.setNetworkMode(network == null ? "none" : text(network.getTypeName()).toLowerCase());
        access.setApn(network == null ? "" : text(network.getExtraInfo()));
        access.setIp(localIp());
        access.setOperatorCode(text(telephony == null ? null : telephony.getSimOperator()));
        access.setImsi(text(ToolUtils.getImsi(context)));
        return access;
    }

    /**
     * Walks the interfaces in order and returns the first IPv4 address that is not loopback,
     * skipping IPv6. It returns "" when none is found or when any exception is thrown, including
     * when no interface list is returned.
     */
    private static String localIp() {
        try {
            for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }
}
