/*
 * A data-transfer object for a claim report: its channel, supplement type, submission status,
 * report number, third-party document number, and five lists of supplementary detail records.
 * Lombok generates the accessors, equals/hashCode, a builder and both constructors. Two nested
 * enums map two-digit codes to display names. Their ofCode lookups turn incoming codes back into
 * constants, and their toString returns the code.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 报案信息
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ClaimBaseInfoDTO {

    /**
     * 报案提交状态 申请
     */
    public static final String STATUS_APPLY = "1";
    /**
     * 报案提交状态 提交
     */
    public static final String STATUS_COMMIT = "2";
    /**
     * 报案渠道
     */
    private ChannelEnum channel;
    /**
     * 补充类型
     */
    private SuplementTypeEnum suplementType;
    /**
     * 报案提交状态
     * {@link ClaimBaseInfoDTO#STATUS_APPLY}|{@link ClaimBaseInfoDTO#STATUS_COMMIT}
     */
    private String status;
    /**
     * 报案号
     */
    private String registNo;
    /**
     * 第三方单据号
     */
    private String externalID;

    /**
     * 损余回收信息
     */
    private List<ClaimRecoveryInfoDTO> recoveryInfo;
    /**
     * 资料收集信息
     */
    private List<ClaimCollectInfoDTO> collectInfo;
    /**
     * 退票状态
     */
    private List<ClaimReturnTickteInfoDTO> returnTickteInfo;
    /**
     * 人脸识别状态
     */
    private List<ClaimAFRInfoDTO> afrInfo;
    /**
     * 计算书状态
     */
    private List<ClaimCompensateInfoDTO> compensateInfo;

    /**
     * Twelve constants, each with a distinct two-digit code from 01 to 12, listed in the comment
     * below.
     */
    public enum ChannelEnum {
        // 01电话 02:邮件 03:快递 04:淘宝 05:微信 06:南航 07:CRM 08:渠道 09:携程
        // 10:建行客户专属 11:京me 12:服务管理平台
        PHONE("01", "\u7535\u8bdd"),
        EMAIL("02", "\u90ae\u4ef6"),
        EXPRESS("03", "\u5feb\u9012"),
        TAOBAO("04", "\u6dd8\u5b9d"),
        WECHAT("05", "\u5fae\u4fe1"),
        CSAIR("06", "\u5357\u822a"),
        CRM("07", "CRM"),
        CHANNEL("08", "\u6e20\u9053"),
        CTRIP("09", "\u643a\u7a0b"),
        CCB("10", "\u5efa\u884c\u5ba2\u6237\u4e13\u5c5e"),
        JDME("11", "\u4eacme"),
        SERVICE_PLAT("12", "\u670d\u52a1\u7ba1\u7406\u5e73\u53f0");

        /**
         * The code is what ofCode matches against and what toString returns.
         */
        private String code;
        private String name;

        ChannelEnum(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * Scans values() in declaration order and matches without regard to case. For example,
         * "05" gives WECHAT. An unknown code such as "13", or a null argument, makes
         * equalsIgnoreCase return false on every constant, so the method returns null instead of
         * throwing.
         */
        public static ChannelEnum ofCode(String code) {
            for (ChannelEnum e : ChannelEnum.values()) {
                if (e.getCode().equalsIgnoreCase(code)) {
                    return e;
                }
            }
            // Callers must null-check the result, since null here means the code has no matching
            // constant.
            return null;
        }

        /**
         * String conversion yields the code, so "" + PHONE is "01", while name() still returns
         * "PHONE".
         */
        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * Five constants with codes 01 to 05, built the same way as ChannelEnum.
     */
    public enum SuplementTypeEnum {
        LOSS_RECYCL("01", "\u635f\u4f59\u56de\u6536"),
        COLLECT_INFO_UPDATE("02", "\u8d44\u6599\u72b6\u6001\u66f4\u65b0"),
        RETURN_TICKET_STATUS_UPDATE("03", "\u9000\u7968\u72b6\u6001\u66f4\u65b0"),
        AFRINFO_UPDATE("04", "\u4eba\u8138\u8bc6\u522b"),
        COMPENSATE_INFO_UPDATE("05", "\u8ba1\u7b97\u4e66\u66f4\u65b0");
        private String code;
        private String name;

        SuplementTypeEnum(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * Same case-insensitive lookup as ChannelEnum.ofCode. It returns null for an unmatched or
         * null code.
         */
        public static SuplementTypeEnum ofCode(String code) {
            for (SuplementTypeEnum e : SuplementTypeEnum.values()) {
                if (e.getCode().equalsIgnoreCase(code)) {
                    return e;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return code;
        }
    }
}
