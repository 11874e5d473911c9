/*
 * Holds code-to-label lookup tables for interface dictionary items as public static HashMaps. Each
 * map is filled by the static block placed right after its declaration, when the class is first
 * initialized. Callers read a label with get(code). Codes are strings, and a code that is not
 * present yields null. The maps are shared and mutable for every caller, and their raw types make
 * get return Object.
 */
package com.cyrezo.ralbero.apis.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 接口字典项定义
 */
public class ApisDataDictionaryConstants {

    //投保人与被投保人关系RelationFlag
    public static Map appliRelationMap = new HashMap();

    static {
        // Keys keep the leading zero, so get("1") finds nothing here while get("01") returns the
        // label for self. Codes 98 and 99 are the unknown and other fallbacks.
        appliRelationMap.put("01", "本人");
        appliRelationMap.put("02", "配偶");
        appliRelationMap.put("03", "父母");
        appliRelationMap.put("04", "子女");
        appliRelationMap.put("05", "兄弟姐妹");
        appliRelationMap.put("06", "雇主");
        appliRelationMap.put("07", "雇员");
        appliRelationMap.put("08", "祖父母、外祖父母");
        appliRelationMap.put("09", "祖孙、外祖孙");
        appliRelationMap.put("10", "监护人");
        appliRelationMap.put("11", "被监护人");
        appliRelationMap.put("12", "朋友");
        appliRelationMap.put("98", "未知");
        appliRelationMap.put("99", "其他");
    }

    //被保人职业类别OccupationType
    public static Map occupationTypeMap = new HashMap();

    static {
        // Occupation classes are keyed by plain decimal strings, so the half class is "2.5". The
        // text "2.50" or a boxed number would not match.
        occupationTypeMap.put("1", "1类");
        occupationTypeMap.put("2", "2类");
        occupationTypeMap.put("2.5", "2.5类");
        occupationTypeMap.put("3", "3类");
        occupationTypeMap.put("4", "4类");
        occupationTypeMap.put("5", "5类");
        occupationTypeMap.put("6", "6类");
        // Code "7" maps to the label meaning not required rather than to a class number.
        occupationTypeMap.put("7", "非必填");
    }


    //险种大类CicCode
    public static Map classCodeMap = new HashMap();

    static {
        classCodeMap.put("01", "家财险");
        classCodeMap.put("02", "工程险");
        classCodeMap.put("03", "保证险");
        classCodeMap.put("04", "企财险");
        classCodeMap.put("06", "货运险");
        classCodeMap.put("07", "意外险");
        classCodeMap.put("08", "责任险");
        classCodeMap.put("09", "健康险");
        classCodeMap.put("11", "船舶险");
        classCodeMap.put("14", "其他");
    }

    //保费方案
    public static Map premiumConfigMap = new HashMap();

    static {
        premiumConfigMap.put("1", "按区间计算");
        premiumConfigMap.put("2", "按天计算");
        premiumConfigMap.put("3", "按月计算");
        premiumConfigMap.put("4", "按年计算");
        premiumConfigMap.put("5", "按比例计算");
        premiumConfigMap.put("6", "按短期费率计算");
        premiumConfigMap.put("7", "按年计算新");
        premiumConfigMap.put("8", "按年计算（宠物）");
        premiumConfigMap.put("9", "固定保费（613）");
        premiumConfigMap.put("10", "按人数计算（社保）");
        premiumConfigMap.put("11", "按人数计算（区间）");
        premiumConfigMap.put("12", "按运输方式计算");
        // Codes 99 and 96 sit apart from the 1 to 12 sequence. HashMap keeps no insertion order,
        // so iterating this map will not list entries in the order written.
        premiumConfigMap.put("99", "按保额比例计算");
        premiumConfigMap.put("96", "按保额区间计算");
    }

    //缴费方式
    public static Map paymentTypeMap = new HashMap();

    static {
        paymentTypeMap.put("01", "年度缴费");
        paymentTypeMap.put("02", "季度缴费");
        paymentTypeMap.put("03", "月度缴费");
        paymentTypeMap.put("04", "半年缴费");
    }

    //投保人类型
    public static Map<String, String> insuranceTypeMap = new HashMap();

    static {
        insuranceTypeMap.put("1", "个人");
        insuranceTypeMap.put("2", "企业");
    }

    //交费方式
    public static Map<String, String> jFeeFlagMap = new HashMap();

    static {
        // The codes map to yes ("1") and no ("2") labels.
        jFeeFlagMap.put("1", "是");
        jFeeFlagMap.put("2", "否");
    }
}
