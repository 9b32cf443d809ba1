/*
 * Keeps a small JSON record in StoragePaths.deviceInfoFile: whether the device has an x86 CPU,
 * plus its last seen addresses. syncIpInfo loads that record through IpInfo.readIpInfo, which
 * builds and saves it from live values on first use. On x86 devices it then compares the record
 * with the current addresses, rewrites the file and reports whether anything changed. The two
 * address lookups walk the network interfaces and return the first address that passes their
 * filter.
 */
package com.alnoVo.netinfo;

import com.alnoVo.storage.StoragePaths;
import com.alnoVo.util.DeviceUtils;
import com.alnoVo.util.FileUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class IpInfoHelper {
    /**
     * 同步IP信息
     * @return 当IP信息发生变化时，返回true
     */
    public static boolean syncIpInfo(){
        // On non-x86 devices nothing is compared or written, and the result is always false.
        boolean isChanged = false;
        IpInfo ipInfo = new IpInfo();
        ipInfo.readIpInfo();
        if(ipInfo.isX86()){
            if (!Objects.equals(ipInfo.getIpV4(), getNonLinkLocalIpAddress()) || !Objects.equals(ipInfo.getIpV6(), getLocalIpAddress())) {
                isChanged = true;
                ipInfo.setIpV4(getNonLinkLocalIpAddress());
                ipInfo.setIpV6(getLocalIpAddress());
                ipInfo.saveIpInfo();
            } else {
                ipInfo.setIpV4(getNonLinkLocalIpAddress());
                ipInfo.setIpV6(getLocalIpAddress());
                ipInfo.saveIpInfo();
            }
        }
        return isChanged;
    }


    /**
     * Get the local ip address, including ipv4, ipv6
     * @return local ip as string, null if not get it
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and their addresses come in the platform's enumeration order. The first
            // non-loopback address wins, whichever family it belongs to, link-local ones included.
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            while (ifaces.hasMoreElements()) {
                NetworkInterface iface = ifaces.nextElement();
                Enumeration<InetAddress> addresses = iface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress addr = addresses.nextElement();
                    if (!addr.isLoopbackAddress()) {
                        String ip = addr.getHostAddress();
                        return ip;
                    }
                }
            }
            // Returns null when every address is loopback or no interface exists; any exception
            // also yields null.
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 得到该设备的ip，排除了 loopback和link_local的ip
     *
     * @return ip string, null if not get it
     */
    public static String getNonLinkLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> ifaces = NetworkInterface.getNetworkInterfaces();
            while (ifaces.hasMoreElements()) {
                NetworkInterface iface = ifaces.nextElement();
                Enumeration<InetAddress> addresses = iface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress addr = addresses.nextElement();
                    if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {
                        String ip = addr.getHostAddress();
                        return ip;
                    }
                }
            }
            return null;
        } catch (SocketException ex) {
            return null;
        }
    }


    public static class IpInfo{
        //是否有x86cpu
        boolean x86 = false;
        /**
         * The empty-string defaults remain when the file's JSON cannot be parsed or a key is
         * missing.
         */
        String ipV4 = "";
        String ipV6 = "";


        public IpInfo(){
        }

        public void readIpInfo() {
            if (FileUtil.exists(StoragePaths.deviceInfoFile)) {
                String content = FileUtil.readFile(StoragePaths.deviceInfoFile, "utf-8").toString();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Keys are read in order, so a failure on a later key leaves the earlier
                    // fields already updated and the later ones at their prior values.
                    x86 = jsonObject.getBoolean("is_x86");
                    ipV4 = jsonObject.getString("ip_v4");
                    ipV6 = jsonObject.getString("ip_v6");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // On first run the values are taken from the device and persisted, so later calls
                // read the file instead.
                x86 = DeviceUtils.isX86();
                ipV4 = getNonLinkLocalIpAddress();
                ipV6 = getLocalIpAddress();
                saveIpInfo();
            }
        }

        public void saveIpInfo() {
            JSONObject jsonObject = new JSONObject();
            try {
                // org.json drops a key whose value is null, so a null address is saved as an
                // absent key, and a later readIpInfo throws at getString for it.
                jsonObject.put("is_x86", x86);
                jsonObject.put("ip_v4", ipV4);
                jsonObject.put("ip_v6", ipV6);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                FileUtil.writeFile(jsonObject.toString().getBytes(), StoragePaths.deviceInfoFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public boolean isX86() {
            return x86;
        }



        public String getIpV4() {
            return ipV4;
        }

        public IpInfo setIpV4(String ipV4) {
            this.ipV4 = ipV4;
            return this;
        }

        public String getIpV6() {
            return ipV6;
        }

        public IpInfo setIpV6(String ipV6) {
            this.ipV6 = ipV6;
            return this;
        }
    }
}
