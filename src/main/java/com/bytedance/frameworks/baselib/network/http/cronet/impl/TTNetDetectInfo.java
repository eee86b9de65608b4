/*
 * Empty public class with no fields, constructors or methods of its own.
 */
package com.bytedance.frameworks.baselib.network.http.cronet.impl;

public class TTNetDetectInfo {
}
