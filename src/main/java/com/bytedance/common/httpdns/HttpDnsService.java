package com.bytedance.common.httpdns;

import java.net.InetAddress;
import java.util.List;

/**
 * HttpDns
 *
 */
public interface HttpDnsService
{
    /**
     * 打印httpdns的debug日志，默认情况下为false（不开启）
     * @param debugable true 打开日志 false 关闭日志
     */
    void setLogEnabled(boolean debugable);

    /**
     * 根据Host解析IP
     * @param hostname 解析的Host
     * @return 返回IP地址
     */
    List<InetAddress> resolveHost(String hostname);

    void clearCache();

    /**
     * 是否允许使用过期的记录
     * @param allowExpired 默认是false
     */
    void setUseExpiredRecords(boolean allowExpired);
}
