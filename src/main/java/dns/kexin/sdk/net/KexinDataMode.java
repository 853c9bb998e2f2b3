/*
 * Four source orders: server only, server then cache, cache then server, cache only.
 */
package dns.kexin.sdk.net;

public enum  KexinDataMode {
    SERVER,SERVER_LOCAL,LOCAL_SERVER,LOCAL
}
