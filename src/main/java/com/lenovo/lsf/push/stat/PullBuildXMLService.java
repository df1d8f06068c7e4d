/*
 * Writes the statistics XML by hand in a StringBuilder. The StatData root holds one Device element
 * with attributes taken from the Device value, then a Dynamic element. CellInfo, DataAccessInfo
 * and StateChange appear inside Dynamic only when the DynamicData holds them. Each attribute goes
 * through attr, which leaves out empty values and escapes the others.
 */
package com.lenovo.lsf.push.stat;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.lsf.push.stat.vo.Device;
import com.lenovo.lsf.push.stat.vo.DynamicData;

/**
 * Builds the statistics body: the device block and the dynamic blocks that changed, as plain XML.
 */
public class PullBuildXMLService {

    private PullBuildXMLService() {
    }

    /**
     * device, its deviceId and appInfo, and dynamic are all dereferenced without checks, so none
     * of them may be null.
     */
    public static String buildAllXmlSecret(Context context, Device device, DynamicData dynamic, Object extra) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><StatData>");
        xml.append("<Device");
        // Attributes keep this fixed order, and empty ones are left out.
        attr(xml, "devStand", device.deviceId.getDevStand());
        attr(xml, "devId", device.deviceId.getImei());
        attr(xml, "brand", device.brand);
        attr(xml, "model", device.model);
        attr(xml, "os", device.osVersion);
        attr(xml, "pkgName", device.appInfo.getPkgName());
        attr(xml, "verCode", device.appInfo.getVerCode());
        attr(xml, "verName", device.appInfo.getVerName());
        // Closes Device as an empty element and opens the dynamic section.
        xml.append("/><Dynamic>");
        DynamicData.CellInfo cell = dynamic.getCellInfo();
        // A missing section is simply left out; for example, with only cell info the body reads
        // <Dynamic><CellInfo .../></Dynamic>.
        if (cell != null) {
            xml.append("<CellInfo");
            attr(xml, "systemID", cell.getSystemID());
            attr(xml, "locationID", cell.getLocationID());
            attr(xml, "cellID", cell.getCellID());
            attr(xml, "latitude", cell.getLatitude());
            attr(xml, "longitude", cell.getLongitude());
            xml.append("/>");
        }
        DynamicData.DataAccessInfo access = dynamic.getDataAccessInfo();
        if (access != null) {
            xml.append("<DataAccessInfo");
            attr(xml, "networkMode", access.getNetworkMode());
            attr(xml, "ip", access.getIp());
            attr(xml, "apn", access.getApn());
            attr(xml, "operatorCode", access.getOperatorCode());
            attr(xml, "imsi", access.getImsi());
            xml.append("/>");
        }
        if (dynamic.getStateChange() != null) {
            // The battery state is appended directly rather than through attr, so the attribute is
            // written even when its value is empty.
            xml.append("<StateChange battery=\"").append(dynamic.getStateChange().getBatteryState()).append("\"/>");
        }
        return xml.append("</Dynamic></StatData>").toString();
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so the attribute is dropped. Other values
     * are HTML-escaped, so a model "A&B" is written as model="A&amp;B".
     */
    private static void attr(StringBuilder xml, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            xml.append(' ').append(name).append("=\"").append(TextUtils.htmlEncode(value)).append('"');
        }
    }
}
