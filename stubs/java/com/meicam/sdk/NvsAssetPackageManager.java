// Stand-in for the Meishe editing SDK's NvsAssetPackageManager (installs effect, transition,
// caption and sticker packages). The package id is the package file's name without extension.
// Licence check: a package that comes with a licence file can't be installed here, since this
// stand-in holds no means of verifying a Meishe licence; it answers "invalid licence". Only a
// package given without a licence is installed.
package com.meicam.sdk;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NAME = 1;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NOT_INSTALLED = 4;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_INVALID_PACKAGE = 7;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_INVALID_LICENSE = 15;

    /** Installed package id -> version. */
    private static final Map<String, Integer> installed = new HashMap<>();

    static synchronized boolean isInstalled(String packageId) {
        return packageId != null && installed.containsKey(packageId);
    }

    private static String packageId(String packageFilePath) {
        String name = new File(packageFilePath).getName();
        int dot = name.indexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private int check(String packageFilePath, String licenseFilePath, StringBuilder assetPackageId) {
        if (packageFilePath == null || !new File(packageFilePath).isFile()) {
            return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        }
        if (assetPackageId != null) {
            assetPackageId.setLength(0);
            assetPackageId.append(packageId(packageFilePath));
        }
        if (licenseFilePath != null && !licenseFilePath.isEmpty()) {
            return ASSET_PACKAGE_MANAGER_ERROR_INVALID_LICENSE;
        }
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    public synchronized int installAssetPackage(String assetPackageFilePath, String licenseFilePath, int type, boolean synchronous, StringBuilder assetPackageId) {
        int result = check(assetPackageFilePath, licenseFilePath, assetPackageId);
        if (result != ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR) {
            return result;
        }
        String id = packageId(assetPackageFilePath);
        if (installed.containsKey(id)) {
            return ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
        }
        installed.put(id, 1);
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    public synchronized int upgradeAssetPackage(String assetPackageFilePath, String licenseFilePath, int type, boolean synchronous, StringBuilder assetPackageId) {
        int result = check(assetPackageFilePath, licenseFilePath, assetPackageId);
        if (result != ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR) {
            return result;
        }
        String id = packageId(assetPackageFilePath);
        Integer version = installed.get(id);
        if (version == null) {
            return ASSET_PACKAGE_MANAGER_ERROR_NOT_INSTALLED;
        }
        installed.put(id, version + 1);
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    /** Takes a package id or a package file path; 0 when it isn't installed. */
    public synchronized int getAssetPackageVersion(String assetPackageId, int type) {
        if (assetPackageId == null) {
            return 0;
        }
        Integer version = installed.get(packageId(assetPackageId));
        return version == null ? 0 : version;
    }
}
