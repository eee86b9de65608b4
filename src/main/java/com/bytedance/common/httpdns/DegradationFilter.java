/*
 * Lets callers turn off HTTP DNS lookups for chosen hostnames.
 */
package com.bytedance.common.httpdns;

public interface DegradationFilter
{
    boolean isDegraded(String hostname);
}
