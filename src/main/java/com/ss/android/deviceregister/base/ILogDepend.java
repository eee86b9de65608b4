package com.ss.android.deviceregister.base;

/**
 * Receives the registration's log events; handed to RegisterServiceController.setLogDepend.
 */
public interface ILogDepend {
}
