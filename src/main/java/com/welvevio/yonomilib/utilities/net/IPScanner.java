/*
 * Discovers hosts on the device's IPv4 /24 network on Android. getDevices and both scanDevices
 * variants take the first non-loopback IPv4 address, replace its last octet with 0 and probe the
 * 256 addresses .0 to .255 off the calling thread. getDevices keeps each host that answers within
 * 25 ms and has a matching /proc/net/arp row, while scanDevices only probes with the given timeout
 * and signals completion. Addresses are carried between the two sweeps' forms as a 32-bit value in
 * a long, turned back to text by getIpFromLongUnsigned.
 */
package com.welvevio.yonomilib.utilities.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint({"DefaultLocale"})
public class IPScanner {
    private static final int BUF = 8192;
    // Matches one /proc/net/arp row: the address filled in for %s, hardware type 0x1, flags 0x2,
    // the hardware address as group 1, a * mask and the interface name.
    private static final String MAC_RE = "^%s\\s+0x1\\s+0x2\\s+([:0-9a-fA-F]+)\\s+\\*\\s+\\w+$";
    // Each getDevices call appends found devices here from its worker thread; nothing in this
    // class removes them.
    static List<DiscoveredDevice> deviceList = new ArrayList();

    public interface getAllDevicesCallback {
        void onResult(List<DiscoveredDevice> list);
    }

    public interface getDeviceCallback {
        void onResult(DiscoveredDevice discoveredDevice);
    }

    public interface scanDevicesCallback {
        void onResult();
    }

    // Formats each byte as two lowercase hex digits joined by colons, so {0x00, 0x1A, 0xAB} gives
    // "00:1a:ab"; %x prints a negative byte as its unsigned value.
    private static String createMacAddressStr(byte[] macAddress) {
        StringBuilder sb = new StringBuilder(18);
        for (byte b : macAddress) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", new Object[]{Byte.valueOf(b)}));
        }
        return sb.toString();
    }

    // Returns null for the host's own address, for an address that does not answer within 25 ms or
    // throws while resolving, and for one with no ARP match; otherwise the hardware address is
    // upper-cased. The host name is looked up only after a successful probe.
    private static DiscoveredDevice getDevice(String ipAddress) {
        if (getHostIPAddress(true).equals(ipAddress)) {
            return null;
        }
        boolean net = false;
        byte[] rawIP = new byte[0];
        String hostName = "";
        try {
            InetAddress addr = InetAddress.getByName(ipAddress);
            rawIP = addr.getAddress();
            net = addr.isReachable(25);
            if (net) {
                hostName = addr.getHostName();
                addr.getCanonicalHostName();
            }
        } catch (Exception e) {
        }
        String MAC = getHardwareAddress(ipAddress);
        if (!net || "00:00:00:00:00:00".equals(MAC)) {
            return null;
        }
        DiscoveredDevice device = new DiscoveredDevice();
        device.set_ip(ipAddress);
        device.set_rawIP(rawIP);
        device.set_MAC(MAC.toUpperCase());
        device.set_HostName(hostName);
        return device;
    }

    // The callback is called from doInBackground, so it runs on the AsyncTask worker thread, once
    // per found device in ascending address order.
    public static void getDevices(final getDeviceCallback deviceCallback) {
        new AsyncTask<Void, Void, List<DiscoveredDevice>>() {
            @Override
            protected List<DiscoveredDevice> doInBackground(Void... objects) {
                byte[] hostIP = IPScanner.getHostIPAddressByte(true);
                if (hostIP != null) {
                    // first address of the host's /24 subnet
                    long ip = (((((long) hostIP[0]) & 255) << 24) + ((((long) hostIP[1]) & 255) << 16)) + ((((long) hostIP[2]) & 255) << 8);
                    long last = 255 + ip;
                    byte hostOctet = hostIP[3];
                    for (long i = ip; i <= last; i++) {
                        DiscoveredDevice device = IPScanner.getDevice(IPScanner.getIpFromLongUnsigned(i));
                        if (device != null) {
                            IPScanner.deviceList.add(device);
                            deviceCallback.onResult(device);
                        }
                    }
                }
                return IPScanner.deviceList;
            }
        }.execute(new Void[]{(Void) null, (Void) null, (Void) null});
    }

    public static String getHardwareAddress(String ipAddress) {
        String temp = "00:00:00:00:00:00";
        if (ipAddress != null) {
            try {
                Pattern pattern = Pattern.compile(String.format(MAC_RE, new Object[]{ipAddress.replace(".", "\\.")}));
                BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"), BUF);
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.matches()) {
                        temp = matcher.group(1);
                        break;
                    }
                }
                bufferedReader.close();
                return temp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return temp;
    }

    // Returns the first non-loopback address of the requested family in enumeration order,
    // upper-cased, or "" when none exists or listing throws; the non-short-circuit & gives the
    // same result as && here.
    public static String getHostIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        boolean isIPv4 = addr instanceof Inet4Address;
                        if (useIPv4 & isIPv4) {
                            return addr.getHostAddress().toUpperCase();
                        }
                        if (!isIPv4 & !useIPv4) {
                            String sAddr = addr.getHostAddress().toUpperCase();
                            // strip the IPv6 zone suffix starting at '%'
                            int delim = sAddr.indexOf(37);
                            if (delim < 0) {
                                return sAddr;
                            }
                            return sAddr.substring(0, delim);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    // Same search as getHostIPAddress, but returns the raw 4 or 16 address bytes, and null instead
    // of "" when nothing is found.
    public static byte[] getHostIPAddressByte(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        boolean isIPv4 = addr instanceof Inet4Address;
                        if (useIPv4 & isIPv4) {
                            return addr.getAddress();
                        }
                        if (!isIPv4 & !useIPv4) {
                            return addr.getAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getIpFromLongUnsigned(long ip) {
        String ret = "";
        for (int possition = 3; possition > -1; possition--) {
            ret = ret + ((ip >> (possition * 8)) & 255) + ".";
        }
        return ret.substring(0, ret.length() - 1);
    }

    // Looks up the local interface bound to that address, so it returns null for any address not
    // on this device or an interface without a hardware address.
    public static String getMacAddress(String ipAddress) throws UnknownHostException, SocketException {
        NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress.getByName(ipAddress));
        if (networkInterface == null) {
            return null;
        }
        byte[] macAddress = networkInterface.getHardwareAddress();
        if (macAddress == null) {
            return null;
        }
        return createMacAddressStr(macAddress);
    }

    // Returns null, not false, when resolving or probing throws.
    private static Boolean isAlive(String ip, int timeout) {
        try {
            return Boolean.valueOf(InetAddress.getByName(ip).isReachable(timeout));
        } catch (Exception e) {
            return null;
        }
    }

    // Probes each address in turn with timeout in milliseconds, so the sweep can take up to 256
    // times the timeout; the callback runs once afterwards on the worker thread and gets no probe
    // results.
    public static void scanDevices(final int timeout, final scanDevicesCallback scanCallback) {
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                if (IPScanner.getHostIPAddressByte(true) != null) {
                    byte[] hostIP = IPScanner.getHostIPAddressByte(true);
                    long ip = (((((long) hostIP[0]) & 255) << 24) + ((((long) hostIP[1]) & 255) << 16)) + ((((long) hostIP[2]) & 255) << 8);
                    long last = 255 + ip;
                    byte hostOctet = hostIP[3];
                    for (long i = ip; i <= last; i++) {
                        IPScanner.isAlive(IPScanner.getIpFromLongUnsigned(i), timeout);
                    }
                }
                scanCallback.onResult();
                return null;
            }
        }.execute(new Void[]{(Void) null, (Void) null, (Void) null});
    }

    // Nothing runs until subscription; observeOn then moves map onto a new thread, which does the
    // same sweep and emits a single true, even when no IPv4 address was found.
    public static Flowable<Boolean> scanDevices(int timeout) {
        return Flowable.just(Integer.valueOf(timeout)).observeOn(Schedulers.newThread()).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer param) throws Exception {
                if (IPScanner.getHostIPAddressByte(true) != null) {
                    byte[] hostIP = IPScanner.getHostIPAddressByte(true);
                    long ip = (((((long) hostIP[0]) & 255) << 24) + ((((long) hostIP[1]) & 255) << 16)) + ((((long) hostIP[2]) & 255) << 8);
                    long last = 255 + ip;
                    byte hostOctet = hostIP[3];
                    for (long i = ip; i <= last; i++) {
                        IPScanner.isAlive(IPScanner.getIpFromLongUnsigned(i), param);
                    }
                }
                return Boolean.valueOf(true);
            }
        });
    }
}
