/*
 * Keeps a persisted record of installed licenses and installed template ids in one
 * SharedPreferences file, with each list stored as a single JSON string. Both lists are loaded
 * into static fields when the singleton is first built. Each insert updates the in-memory list and
 * rewrites the whole JSON. Construction also registers five built-in transition entries of type 5
 * that have no files. A version-aware lookup removes stale records and deletes their files. A
 * third JSON list of red-tip strings is read and written directly, without caching.
 */
package com.bytedance.ad.videotool.base.presenter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.ad.videotool.base.BaseConfig;
import com.bytedance.ad.videotool.editjni.model.LicModel;
import com.bytedance.ad.videotool.utils.L;
import com.bytedance.ad.videotool.utils.YPJsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***
 * 记录使用过的证书
 */
public class InstalledLicSp {

    /**
     * Loaded once in the constructor and accessed under the instance lock by the synchronized
     * methods.
     */
    private static List<LicModel> installedLics;

    private static List<String> templates;

    /**
     * Eight transition names; the constructor registers only the first five as installed records.
     */
    public static final List<String> transitions = Arrays.asList(
            "Fade", "Turning", "Swap", "Dip To White", "Dip To Black", "Stretch In", "Lens Flare", "Push To");

    private static InstalledLicSp instance;

    private SharedPreferences prefs;

    private InstalledLicSp() {
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = BaseConfig.getApplication().getSharedPreferences("lic_installed_record_sp", 0);

        installedLics = loadInstalledLics();

        templates = loadTemplates();

        // insertLicModel skips a model equal to one already loaded, so on later starts a built-in
        // is added only when no equal record is in storage.
        insertLicModel(new LicModel(5, null, null, "Fade", 1, 1, "叠化"));
        insertLicModel(new LicModel(5, null, null, "Turning", 1, 1, "翻转"));
        insertLicModel(new LicModel(5, null, null, "Swap", 1, 1, "交叉"));
        insertLicModel(new LicModel(5, null, null, "Dip To White", 1, 1, "闪白"));
        insertLicModel(new LicModel(5, null, null, "Dip To Black", 1, 1, "闪黑"));

        L.logInfo("InstalledLicSp", "InstalledLicSp: 证书列表  " + YPJsonUtils.toJson(installedLics));
        L.logInfo("InstalledLicSp", "InstalledLicSp: 主题列表  " + YPJsonUtils.toJson(templates));
    }

    public static InstalledLicSp getInstance() {
        if (instance == null) {
            synchronized (InstalledLicSp.class) {
                if (instance == null) {
                    instance = new InstalledLicSp();
                }
            }
        }
        return instance;
    }

    /***
     * 插入证书
     */
    public synchronized void insertLicModel(LicModel licModel) {
        if(licModel == null){
            return;
        }

        // Duplicates are detected with LicModel.equals; on a match nothing changes and nothing is
        // saved.
        for (LicModel model : installedLics) {
            if (licModel.equals(model)) {
                return;
            }
        }

        installedLics.add(licModel);
        // The whole list is serialised and written on each insert; apply() saves in the
        // background.
        saveLicJson(YPJsonUtils.toJson(installedLics));

        L.logInfo("InstalledLicSp", "insertLicModel: " + YPJsonUtils.toJson(installedLics));
    }

    /***
     * 获取已经安装的lic
     */
    public synchronized LicModel getInstalledLic(String uuid, int type, int version) {
        if (TextUtils.isEmpty(uuid)) return null;
        // Matches on uuid and type, and the first matching record decides the result.
        for (LicModel model : installedLics) {
            //用uuid和type来检验是否安装
            if (uuid.equals(model.uuid) && model.type == type) {
                if (model.version == version) {
                    L.logInfo("InstalledLicSp", "isLicModelInstalled: installed");
                    return model;
                } else {
                    //清理过期缓存
                    File licFilePath = new File(model.licFilePath);
                    if (licFilePath.isFile()) {
                        licFilePath.delete();
                    }
                    File scrFilePath = new File(model.scrFilePath);
                    if (scrFilePath.isFile()) {
                        scrFilePath.delete();
                    }

                    installedLics.remove(model);

                    saveLicJson(YPJsonUtils.toJson(installedLics));

                    L.logInfo("InstalledLicSp", "isLicModelInstalled: uninstalled");
                    return null;
                }
            }
        }
        L.logInfo("InstalledLicSp", "isLicModelInstalled: uninstalled");
        return null;

    }

    /**
     * A copy of the installed records.
     */
    public synchronized List<LicModel> getInstalledLics() {
        return new ArrayList<>(installedLics);
    }

    /**
     * Ignores type and version and returns the first record with this uuid, in insertion order.
     */
    public synchronized LicModel getLicByUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) return null;

        for (LicModel model : installedLics) {
            if (uuid.equals(model.uuid)) {
                return model;
            }
        }
        return null;
    }

    /***
     * 插入主题
     */
    public synchronized void insertTemplate(String templateId) {
        // Unlike isTemplateInstalled, this accepts an empty id and stores it.
        if (templateId == null) {
            return;
        }

        for (String template : templates) {
            if (templateId.equals(template)) {
                return;
            }
        }

        templates.add(templateId);
        saveTemplates(YPJsonUtils.toJson(templates));

        L.logInfo("InstalledLicSp", "insertTemplate: " + YPJsonUtils.toJson(templates));
    }

    /***
     * 通过templateId判模板是否安装过
     */
    public synchronized boolean isTemplateInstalled(String templateId) {

        if (TextUtils.isEmpty(templateId)) return false;

        for (String template : templates) {
            if (templateId.equals(template)) {
                L.logInfo("InstalledLicSp", "isTemplateInstalled: installed");
                return true;
            }
        }

        L.logInfo("InstalledLicSp", "isTemplateInstalled: uninstall");
        return false;
    }


    /**
     * An absent or empty stored string, or a null parse result, gives a new empty ArrayList so
     * later add calls work.
     */
    private List<LicModel> loadInstalledLics() {
        String json = prefs.getString("lic_data_json", null);
        List<LicModel> list;
        if (TextUtils.isEmpty(json)) {
            list = null;
        } else {
            list = YPJsonUtils.parseList(json, LicModel.class);
        }

        return list == null ? new ArrayList<>() : list;
    }

    private void saveLicJson(String json) {
        SharedPreferences.Editor editor = prefs.edit();
        // An empty JSON string is written as "" rather than removing the key; loading treats ""
        // the same as no data.
        if (TextUtils.isEmpty(json)) {
            editor.putString("lic_data_json", "");
        } else {
            editor.putString("lic_data_json", json);
        }
        editor.apply();
    }

    private List<String> loadTemplates() {
        String json = prefs.getString("template_list_json", null);
        List<String> list;
        if (TextUtils.isEmpty(json)) {
            list = null;
        } else {
            list = YPJsonUtils.parseList(json, String.class);
        }

        return list == null ? new ArrayList<>() : list;
    }

    private void saveTemplates(String json) {
        SharedPreferences.Editor editor = prefs.edit();
        if (TextUtils.isEmpty(json)) {
            editor.putString("template_list_json", "");
        } else {
            editor.putString("template_list_json", json);
        }
        editor.apply();
    }

    /**
     * Not synchronized and not cached. Each call parses the stored JSON again, and a missing value
     * gives an empty list.
     */
    public List<String> getCircleRedTips() {
        String json = prefs.getString("circle_red_tip_json", null);
        List<String> list;
        if (TextUtils.isEmpty(json)) {
            list = null;
        } else {
            list = YPJsonUtils.parseList(json, String.class);
        }

        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Takes JSON that the caller has already serialised; a null or empty argument is stored as "".
     */
    public void setCircleRedTips(String json) {
        SharedPreferences.Editor editor = prefs.edit();
        if (TextUtils.isEmpty(json)) {
            editor.putString("circle_red_tip_json", "");
        } else {
            editor.putString("circle_red_tip_json", json);
        }
        editor.apply();
    }
}
