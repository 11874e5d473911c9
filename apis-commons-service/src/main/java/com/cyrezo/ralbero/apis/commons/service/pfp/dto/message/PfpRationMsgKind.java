/*
 * Holds one insurance-kind entry from a consumed MQ message as a mutable bean. Lombok @Data
 * generates getters, setters, equals, hashCode and toString for every field, including the nested
 * kind object held in pfcKind. Money and ratio values use BigDecimal. Timestamps, id and version
 * are primitives, so a field that is never set reads as 0, not null. Flags such as calculateInd,
 * isOptional, isDeleted and validStatus are plain strings, and the class checks none of its
 * values.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.dto.message;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 产品要素标准与铺底产品组合MQ消费消息拆分实体
 */
@Data
public class PfpRationMsgKind {
    /**
     * 保额
     */
    private BigDecimal amount;
    /**
     * 是否参与计算
     */
    private String calculateInd;
    /**
     * 某几个险种的条款代码，这几个险种要素对应的条款代码一样。
     */
    private String clauseCode;
    /**
     * 创建人
     */
    private String createBy;
    /**
     * 铺底信息 json对象 要素的值对象
     */
    private String dataJson;
    /**
     * 创建时间
     */
    private long gmtCreate;
    /**
     * 修改时间
     */
    private long gmtModified;
    /**
     * 主键
     */
    private int id;
    /**
     * 逻辑删除标准
     */
    private String isDeleted;
    /**
     * 是否可选
     */
    private String isOptional;
    /**
     * 险种代码
     */
    private String kindCode;
    /**
     *  险种英文名
     */
    private String kindEname;
    /**
     * 险种中文名
     */
    private String kindName;
    /**
     * 修改人
     */
    private String modifiedBy;
    /**
     * MQ 消息传递的是产品标准化，进行解析处理
     */
    private PfpRationMsgKind.PfpRationMsgPfcKind pfcKind;
    /**
     * 产品要素标准编码
     */
    private String rationCode;
    /**
     * 产品要素标准版本号
     */
    private int rationVersion;
    /**
     * 有效状态
     */
    private String validStatus;
    /**
     * 保费
     */
    private BigDecimal premium;
    /**
     * 费率
     */
    private BigDecimal rate;
    /**
     * 保额系数（最小）
     */
    private BigDecimal sumRateFactorMin;
    /**
     * 保额系数（最大）
     */
    private BigDecimal sumRateFactorMax;




    /**
     * Nested kind record carried in the outer pfcKind field. Because it is static, it needs no
     * outer instance, so it can be built on its own, for example by a deserializer. The outer
     * class's generated equals and hashCode compare pfcKind through this class's own generated
     * methods. validDate and invalidDate are longs that default to 0 when never set, and nothing
     * here checks their order.
     */
    @Data
    public static class PfpRationMsgPfcKind {
        /**
         * 审核状态
         */
        private String auditStatus;
        /**
         * 审核人
         */
        private String auditor;
        /**
         * 产品类别
         */
        private String classCodes;
        /**
         * 创建人
         */
        private String createBy;
        /**
         * 创建时间
         */
        private long gmtCreate;
        /**
         * 修改时间
         */
        private long gmtModified;
        /**
         * 处理人
         */
        private String handler;
        /**
         * 主键id
         */
        private int id;
        /**
         * 失效时间
         */
        private long invalidDate;
        /**
         * 逻辑删除标准
         */
        private String isDeleted;
        /**
         * 险种代码
         */
        private String kindCode;
        /**
         * 险种英文名
         */
        private String kindEname;
        /**
         * 险种名称
         */
        private String kindName;
        /**
         * 险种版本
         */
        private int kindVersion;
        /**
         * 修改人
         */
        private String modifiedBy;
        /**
         * 备注
         */
        private String remark;
        /**
         * 生效时间
         */
        private long validDate;
        /**
         * 有效状态
         */
        private String validStatus;
    }
}
