/*
 * Works out the device's country and language and holds three fixed sets of upper-case country
 * codes. The sets are filled once, in the static block, when the class is first loaded.
 * getSimCountry reads the country from the SIM, and getRegion builds on it, falling back to the
 * system locale's country and then to "US". getLanguage reads only the system locale's language.
 * None of the methods keep state between calls, so each call reads the current SIM and locale
 * again.
 */
package com.bytedance.ad.videotool.base.language;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ad.videotool.utils.ApplicationUtils;

import java.util.HashSet;
import java.util.Set;

public class RegionHelper {

    /**
     * Filled first in the static block; its whole content is later copied into globalRegionCodes,
     * so its entries must be in place before that copy runs.
     */
    private static Set<String> asiaRegionCodes = new HashSet<String>();
    //global
    private static Set<String> globalRegionCodes = new HashSet<String>();
    //阿拉伯
    private static HashSet<String> arabRegionCodes;

    static {
        // Two-letter upper-case country codes, the same form that getSimCountry and getRegion
        // return.
        asiaRegionCodes.add("TW");//台湾
        asiaRegionCodes.add("JP");//日本
        asiaRegionCodes.add("KR");//韩国（大韩民国）
        asiaRegionCodes.add("ID");//印度尼西亚（印尼）
        asiaRegionCodes.add("VN");//越南
        asiaRegionCodes.add("PH");//菲律宾
        asiaRegionCodes.add("MY");//马来西亚
        asiaRegionCodes.add("LA");//老挝
        asiaRegionCodes.add("MM");//缅甸
        asiaRegionCodes.add("KH");//柬埔寨（真腊）
        asiaRegionCodes.add("MO");//澳门
        asiaRegionCodes.add("SG");//新加坡
        asiaRegionCodes.add("HK");//香港
        asiaRegionCodes.add("TH");//泰国

        //澳洲
        asiaRegionCodes.add("AU");
        asiaRegionCodes.add("NZ");
        //阿拉伯
        asiaRegionCodes.add("SA");
        asiaRegionCodes.add("AE");
        asiaRegionCodes.add("KW");
        asiaRegionCodes.add("BH");
        asiaRegionCodes.add("QA");
        asiaRegionCodes.add("OM");
        asiaRegionCodes.add("MA");
        asiaRegionCodes.add("DZ");
        asiaRegionCodes.add("TN");
        asiaRegionCodes.add("EG");
        asiaRegionCodes.add("LB");
        asiaRegionCodes.add("IQ");
        asiaRegionCodes.add("JO");

        asiaRegionCodes.add("SD");
        asiaRegionCodes.add("DJ");
        asiaRegionCodes.add("LY");
        asiaRegionCodes.add("PS");
        asiaRegionCodes.add("SY");
        asiaRegionCodes.add("YE");
        asiaRegionCodes.add("SO");
        asiaRegionCodes.add("MR");
        asiaRegionCodes.add("KM");

        //欧洲
        asiaRegionCodes.add("CZ");
        asiaRegionCodes.add("RO");
        asiaRegionCodes.add("HU");
        asiaRegionCodes.add("SK");
        asiaRegionCodes.add("SI");
        asiaRegionCodes.add("HR");
        asiaRegionCodes.add("BG");

        //非洲
        asiaRegionCodes.add("ZA");
        asiaRegionCodes.add("NG");
        asiaRegionCodes.add("KE");
        asiaRegionCodes.add("ET");
        asiaRegionCodes.add("TZ");
        asiaRegionCodes.add("UG");
        asiaRegionCodes.add("GH");
        asiaRegionCodes.add("SN");


        // Some of these codes, such as AU, SA and EG, also sit in the asia set; a HashSet keeps
        // one copy, so the repeats are harmless.
        globalRegionCodes.add("BR");//"葡萄牙语"
        globalRegionCodes.add("US");//"英语"
        globalRegionCodes.add("IN");//"英语"
        globalRegionCodes.add("RU");//"俄语"
        globalRegionCodes.add("GB");//"英语 -英国"
        globalRegionCodes.add("PT");//"葡萄牙语"
        globalRegionCodes.add("ES");//西班牙语

        globalRegionCodes.add("AU");
        globalRegionCodes.add("IT");
        globalRegionCodes.add("MX");
        globalRegionCodes.add("CA");
        globalRegionCodes.add("DE");
        globalRegionCodes.add("AR");
        globalRegionCodes.add("MN");
        globalRegionCodes.add("SA");
        globalRegionCodes.add("CO");
        globalRegionCodes.add("PL");
        globalRegionCodes.add("SE");
        globalRegionCodes.add("NO");
        globalRegionCodes.add("DK");
        globalRegionCodes.add("RO");
        globalRegionCodes.add("CZ");

        globalRegionCodes.add("FR");
        globalRegionCodes.add("NL");
        globalRegionCodes.add("BE");
        globalRegionCodes.add("IE");

        globalRegionCodes.add("LK");
        globalRegionCodes.add("PK");
        globalRegionCodes.add("BD");
        globalRegionCodes.add("TR");

        //阿拉伯
        globalRegionCodes.add("EG");
        globalRegionCodes.add("AE");
        globalRegionCodes.add("KW");
        globalRegionCodes.add("MA");
        globalRegionCodes.add("DZ");

        //非洲
        globalRegionCodes.add("ZA");

        // Runs after the asia set is complete, so the global set holds every asia code. A code
        // added to asiaRegionCodes after this point would not reach the global set.
        globalRegionCodes.addAll(asiaRegionCodes);

        //阿拉伯区
        arabRegionCodes = new HashSet<>();
        arabRegionCodes.add("EG");
        arabRegionCodes.add("SD");
        arabRegionCodes.add("DZ");
        arabRegionCodes.add("MA");
        arabRegionCodes.add("IQ");
        arabRegionCodes.add("SA");
        arabRegionCodes.add("YE");
        arabRegionCodes.add("SY");
        arabRegionCodes.add("TD");
        arabRegionCodes.add("TN");
        arabRegionCodes.add("SO");
        arabRegionCodes.add("LY");
        arabRegionCodes.add("JO");
        arabRegionCodes.add("ER");
        arabRegionCodes.add("AE");
        arabRegionCodes.add("LB");
        arabRegionCodes.add("MR");
        arabRegionCodes.add("KW");
        arabRegionCodes.add("OM");
        arabRegionCodes.add("QA");
        arabRegionCodes.add("DJ");
        arabRegionCodes.add("BH");
        arabRegionCodes.add("KM");
    }

    /**
     * Returns the SIM's country code in upper case, or an empty or null value when none can be
     * read.
     */
    public static String getSimCountry() {
        String regionCode = "";
        // Any failure here, such as a missing context or telephony service, is caught, and
        // regionCode keeps its initial value.
        try {
            TelephonyManager telManager = (TelephonyManager) ApplicationUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);//取得相关系统服务
            regionCode = telManager.getSimCountryIso();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Upper-cases only a non-empty code, e.g. "jp" becomes "JP"; a null from getSimCountryIso
        // passes through as null.
        return TextUtils.isEmpty(regionCode) ? regionCode : regionCode.toUpperCase();
    }

    /**
     * Tries three sources in turn: SIM country, then the system locale's country, then "US". With
     * no SIM and a locale of en_GB, the result is "GB".
     */
    public static String getRegion() {
        String regionCode = getSimCountry();

        try {
            if (TextUtils.isEmpty(regionCode)) {
                regionCode = Resources.getSystem().getConfiguration().locale.getCountry();
            }
            if (TextUtils.isEmpty(regionCode)) {
                regionCode = "US";
            }
            // Upper-cases the result whichever source supplied it, so callers can compare it with
            // the upper-case code sets.
            return regionCode.toUpperCase();
        } catch (Exception ex) {
            Log.i("RegionHelper", "getRegion: " + ex.getMessage());
        }
        // Reached only when an exception was thrown above; it is logged, not rethrown.
        return "US";
    }

    /**
     * Returns the system locale's language code in upper case, e.g. a zh_CN locale gives "ZH" and
     * an empty language gives "EN".
     */
    public static String getLanguage() {
        String defLanguage = "en";
        try {
            String language = Resources.getSystem().getConfiguration().locale.getLanguage();
            if (TextUtils.isEmpty(language)) {
                language = defLanguage;
            }

            return language.toUpperCase();
        } catch (Exception ex) {
            Log.i("RegionHelper", "getLanguage: " + ex.getMessage());
        }
        // Reached only when reading the locale throws.
        return defLanguage;
    }

}
