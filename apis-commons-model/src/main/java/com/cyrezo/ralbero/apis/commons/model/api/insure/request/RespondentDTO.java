/*
 * Carries one insured party's data for an insurance request: identity, contact, occupation, tax
 * and invoice details, plus a list of extension entries. Instances are built either through the
 * all-args constructor or through the nested builder, whose setters collect values that build()
 * passes positionally to that constructor. Lombok supplies getters, setters, equals, hashCode and
 * toString for the outer class. The fastjson annotation on the English-name field changes only its
 * JSON key, so the object can travel as JSON or through Java serialization without other mapping
 * code.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Builder
@Data
@EqualsAndHashCode
@ToString
public class RespondentDTO implements Serializable{
    /**
     * 操作类型
     */
    private String operatorType;
    /**
     * 原投保姓名
     */
    private String orignInsuredName;

    /**
     * 原投保被保人证件号码
     */
    private String orignInsuredIdyNo;

    /**
     * 序号
     */
    private Integer serialNo;

    /**
     * 被保人代码
     */
    private String insuredCode;

    /**
     * 被保人ID
     */
    private String insuredId;

    /**
     * 与投保人关系
     */
    private String insuredFlag;

    /**
     * 姓名
     */
    private String insuredName;

    /**
     * 英文名
     */
    @JSONField(name = "insuredEName")
    private String insuredEname;

    /**
     * 个人/团体
     */
    private String insuredType;

    /**
     * 证件类型
     */
    private String identifyType;

    /**
     * 证件号码
     */
    private String identifyNumber;

    /**
     * 证件有效期
     */
    private Date identifyPeriod;

    /**
     * 性别
     */
    private String sex;

    /**
     * 年龄
     */
    private Integer age;

    /**
     * 出生日期
     */
    private Date birthday;

    /**
     * 联系电话
     */
    private String contactPhone;

    /**
     * 手机
     */
    private String mobile;

    /**
     * 电子邮件
     */
    private String email;

    /**
     * 地址
     */
    private String insuredAddress;

    /**
     * 行业代码（职业）
     */
    private String occupationGrade;

    /**
     * 职业类型
     */
    private String occupationType;

    /**
     * 职业代码
     */
    private String occupationCode;

    /**
     * 岗位职级
     */
    private String occupationLevel;

    /**
     * 反洗钱工作人员标志
     */
    private String moneylaUndering;

    /**
     * 与投保人住房关系
     */
    private String relationApplicantHouse;

    /**
     * 是否是纳税人
     */
    private String taxPayerType;

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 纳税人识别号
     */
    private String taxPayerId;

    /**
     * 纳税人地址
     */
    private String taxBureaAddress;

    /**
     * 纳税人银行
     */
    private String taxBureaBank;

    /**
     * 纳税人账号
     */
    private String taxBureaAccount;

    /**
     * 纳税人电话
     */
    private String taxBureaPhone;

    /**
     * 扩展标记
     */
    private List<ExpandDTO> expands;

    /**
     * 法人姓名
     */
    private String corporationName;

    /**
     * 负责人姓名
     */
    private String bossName;

    /**
     * 国籍
     */
    private String nation;

    /**
     * Assigns all 37 values by position, and many neighbouring parameters share the String type,
     * so reordering parameters here without reordering the arguments in build() compiles cleanly
     * but moves values into the wrong fields.
     */
    public RespondentDTO(final String operatorType, final String orignInsuredName, final String orignInsuredIdyNo, final Integer serialNo, final String insuredCode, final String insuredId, final String insuredFlag, final String insuredName, final String insuredEname, final String insuredType, final String identifyType, final String identifyNumber, final Date identifyPeriod, final String sex, final Integer age, final Date birthday, final String contactPhone, final String mobile, final String email, final String insuredAddress, final String occupationGrade, final String occupationType, final String occupationCode, final String occupationLevel, final String moneylaUndering, final String relationApplicantHouse, final String taxPayerType, final String invoiceType, final String taxPayerId, final String taxBureaAddress, final String taxBureaBank, final String taxBureaAccount, final String taxBureaPhone, final List<ExpandDTO> expands, final String corporationName, final String bossName, final String nation) {
        this.operatorType = operatorType;
        this.orignInsuredName = orignInsuredName;
        this.orignInsuredIdyNo = orignInsuredIdyNo;
        this.serialNo = serialNo;
        this.insuredCode = insuredCode;
        this.insuredId = insuredId;
        this.insuredFlag = insuredFlag;
        this.insuredName = insuredName;
        this.insuredEname = insuredEname;
        this.insuredType = insuredType;
        this.identifyType = identifyType;
        this.identifyNumber = identifyNumber;
        // Both Date values are stored as the same objects the caller passed, so changing such a
        // Date afterwards also changes what this object reports.
        this.identifyPeriod = identifyPeriod;
        this.sex = sex;
        // Age and birthday are kept side by side with no check that they agree; either may be
        // null, since both are wrapper or reference types.
        this.age = age;
        this.birthday = birthday;
        this.contactPhone = contactPhone;
        this.mobile = mobile;
        this.email = email;
        this.insuredAddress = insuredAddress;
        this.occupationGrade = occupationGrade;
        this.occupationType = occupationType;
        this.occupationCode = occupationCode;
        this.occupationLevel = occupationLevel;
        this.moneylaUndering = moneylaUndering;
        this.relationApplicantHouse = relationApplicantHouse;
        this.taxPayerType = taxPayerType;
        this.invoiceType = invoiceType;
        this.taxPayerId = taxPayerId;
        this.taxBureaAddress = taxBureaAddress;
        this.taxBureaBank = taxBureaBank;
        this.taxBureaAccount = taxBureaAccount;
        this.taxBureaPhone = taxBureaPhone;
        // The extension list reference is kept as given, not copied, so entries the caller adds or
        // removes later appear in this object, its JSON and its equality checks.
        this.expands = expands;
        this.corporationName = corporationName;
        this.bossName = bossName;
        this.nation = nation;
    }

    /**
     * Returns a new, empty builder on each call, so builders never share state; this is the usual
     * entry point, as the builder's own constructor is package-private.
     */
    public static RespondentDTOBuilder builder() {
        return new RespondentDTOBuilder();
    }


    /**
     * Mirrors every field of the outer class one to one, so a field added to the DTO needs a
     * matching builder field, setter, constructor parameter, build() argument and toString entry,
     * or the builder will silently leave it null.
     */
    public static class RespondentDTOBuilder {
        /**
         * Every builder field starts as null and no setter checks or defaults its value, so any
         * field never set reaches the built object as null, including the Integer fields serial
         * number and age, which stay null rather than zero.
         */
        private String operatorType;
        private String orignInsuredName;
        private String orignInsuredIdyNo;
        private Integer serialNo;
        private String insuredCode;
        private String insuredId;
        private String insuredFlag;
        private String insuredName;
        private String insuredEname;
        private String insuredType;
        private String identifyType;
        private String identifyNumber;
        private Date identifyPeriod;
        private String sex;
        private Integer age;
        private Date birthday;
        private String contactPhone;
        private String mobile;
        private String email;
        private String insuredAddress;
        private String occupationGrade;
        private String occupationType;
        private String occupationCode;
        private String occupationLevel;
        private String moneylaUndering;
        private String relationApplicantHouse;
        private String taxPayerType;
        private String invoiceType;
        private String taxPayerId;
        private String taxBureaAddress;
        private String taxBureaBank;
        private String taxBureaAccount;
        private String taxBureaPhone;
        private List<ExpandDTO> expands;
        private String corporationName;
        private String bossName;
        private String nation;

        /**
         * Package-private, so code outside this package must obtain a builder through the static
         * builder() method.
         */
        RespondentDTOBuilder() {
        }

        /**
         * Each setter stores its argument and returns the same builder so calls can be chained;
         * calling a setter twice keeps only the last value, and passing null clears a value set
         * earlier.
         */
        public RespondentDTOBuilder operatorType(final String operatorType) {
            this.operatorType = operatorType;
            return this;
        }

        public RespondentDTOBuilder orignInsuredName(final String orignInsuredName) {
            this.orignInsuredName = orignInsuredName;
            return this;
        }

        public RespondentDTOBuilder orignInsuredIdyNo(final String orignInsuredIdyNo) {
            this.orignInsuredIdyNo = orignInsuredIdyNo;
            return this;
        }

        public RespondentDTOBuilder serialNo(final Integer serialNo) {
            this.serialNo = serialNo;
            return this;
        }

        public RespondentDTOBuilder insuredCode(final String insuredCode) {
            this.insuredCode = insuredCode;
            return this;
        }

        public RespondentDTOBuilder insuredId(final String insuredId) {
            this.insuredId = insuredId;
            return this;
        }

        public RespondentDTOBuilder insuredFlag(final String insuredFlag) {
            this.insuredFlag = insuredFlag;
            return this;
        }

        public RespondentDTOBuilder insuredName(final String insuredName) {
            this.insuredName = insuredName;
            return this;
        }

        /**
         * The builder uses the Java field name insuredEname; only JSON output and input through
         * fastjson use the key insuredEName from the field annotation, so builder and JSON names
         * differ by the capital E.
         */
        public RespondentDTOBuilder insuredEname(final String insuredEname) {
            this.insuredEname = insuredEname;
            return this;
        }

        public RespondentDTOBuilder insuredType(final String insuredType) {
            this.insuredType = insuredType;
            return this;
        }

        public RespondentDTOBuilder identifyType(final String identifyType) {
            this.identifyType = identifyType;
            return this;
        }

        public RespondentDTOBuilder identifyNumber(final String identifyNumber) {
            this.identifyNumber = identifyNumber;
            return this;
        }

        public RespondentDTOBuilder identifyPeriod(final Date identifyPeriod) {
            this.identifyPeriod = identifyPeriod;
            return this;
        }

        public RespondentDTOBuilder sex(final String sex) {
            this.sex = sex;
            return this;
        }

        /**
         * Takes any Integer, with no range or null check, so negative or missing ages pass through
         * to the built object unchanged.
         */
        public RespondentDTOBuilder age(final Integer age) {
            this.age = age;
            return this;
        }

        /**
         * The birthday Date is held by reference here and then handed unchanged to every object
         * built afterwards.
         */
        public RespondentDTOBuilder birthday(final Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public RespondentDTOBuilder contactPhone(final String contactPhone) {
            this.contactPhone = contactPhone;
            return this;
        }

        public RespondentDTOBuilder mobile(final String mobile) {
            this.mobile = mobile;
            return this;
        }

        public RespondentDTOBuilder email(final String email) {
            this.email = email;
            return this;
        }

        public RespondentDTOBuilder insuredAddress(final String insuredAddress) {
            this.insuredAddress = insuredAddress;
            return this;
        }

        public RespondentDTOBuilder occupationGrade(final String occupationGrade) {
            this.occupationGrade = occupationGrade;
            return this;
        }

        public RespondentDTOBuilder occupationType(final String occupationType) {
            this.occupationType = occupationType;
            return this;
        }

        public RespondentDTOBuilder occupationCode(final String occupationCode) {
            this.occupationCode = occupationCode;
            return this;
        }

        public RespondentDTOBuilder occupationLevel(final String occupationLevel) {
            this.occupationLevel = occupationLevel;
            return this;
        }

        public RespondentDTOBuilder moneylaUndering(final String moneylaUndering) {
            this.moneylaUndering = moneylaUndering;
            return this;
        }

        public RespondentDTOBuilder relationApplicantHouse(final String relationApplicantHouse) {
            this.relationApplicantHouse = relationApplicantHouse;
            return this;
        }

        public RespondentDTOBuilder taxPayerType(final String taxPayerType) {
            this.taxPayerType = taxPayerType;
            return this;
        }

        public RespondentDTOBuilder invoiceType(final String invoiceType) {
            this.invoiceType = invoiceType;
            return this;
        }

        public RespondentDTOBuilder taxPayerId(final String taxPayerId) {
            this.taxPayerId = taxPayerId;
            return this;
        }

        public RespondentDTOBuilder taxBureaAddress(final String taxBureaAddress) {
            this.taxBureaAddress = taxBureaAddress;
            return this;
        }

        public RespondentDTOBuilder taxBureaBank(final String taxBureaBank) {
            this.taxBureaBank = taxBureaBank;
            return this;
        }

        public RespondentDTOBuilder taxBureaAccount(final String taxBureaAccount) {
            this.taxBureaAccount = taxBureaAccount;
            return this;
        }

        public RespondentDTOBuilder taxBureaPhone(final String taxBureaPhone) {
            this.taxBureaPhone = taxBureaPhone;
            return this;
        }

        /**
         * The list is held by reference, so several objects built from this builder share one list
         * instance, and changing it later changes all of them.
         */
        public RespondentDTOBuilder expands(final List<ExpandDTO> expands) {
            this.expands = expands;
            return this;
        }

        public RespondentDTOBuilder corporationName(final String corporationName) {
            this.corporationName = corporationName;
            return this;
        }

        public RespondentDTOBuilder bossName(final String bossName) {
            this.bossName = bossName;
            return this;
        }

        public RespondentDTOBuilder nation(final String nation) {
            this.nation = nation;
            return this;
        }

        /**
         * May be called any number of times; each call creates a new object from the current
         * values, so setters called between calls affect only later objects, while Date and list
         * values stay shared across all of them.
         */
        public RespondentDTO build() {
            // Arguments follow the constructor's parameter order exactly, the thirty-fourth being
            // the extension list; keep this line and the constructor signature in step.
            return new RespondentDTO(operatorType, orignInsuredName, orignInsuredIdyNo, serialNo, insuredCode, insuredId, insuredFlag, insuredName, insuredEname, insuredType, identifyType, identifyNumber, identifyPeriod, sex, age, birthday, contactPhone, mobile, email, insuredAddress, occupationGrade, occupationType, occupationCode, occupationLevel, moneylaUndering, relationApplicantHouse, taxPayerType, invoiceType, taxPayerId, taxBureaAddress, taxBureaBank, taxBureaAccount, taxBureaPhone, expands, corporationName, bossName, nation);
        }

        /**
         * Renders every builder field in declaration order, with null fields printed as the word
         * null through string concatenation, which makes it useful for checking what a builder
         * holds before build() is called.
         */
        @Override
        public String toString() {
            // For example, a builder with only insuredName "A" and age 30 set prints
            // RespondentDTO.RespondentDTOBuilder(operatorType=null, orignInsuredName=null, …,
            // insuredName=A, …, age=30, …, nation=null), with all 37 fields listed.
            return "RespondentDTO.RespondentDTOBuilder(" +
                    "operatorType=" + operatorType +
                    ", orignInsuredName=" + orignInsuredName +
                    ", orignInsuredIdyNo=" + orignInsuredIdyNo +
                    ", serialNo=" + serialNo +
                    ", insuredCode=" + insuredCode +
                    ", insuredId=" + insuredId +
                    ", insuredFlag=" + insuredFlag +
                    ", insuredName=" + insuredName +
                    ", insuredEname=" + insuredEname +
                    ", insuredType=" + insuredType +
                    ", identifyType=" + identifyType +
                    ", identifyNumber=" + identifyNumber +
                    ", identifyPeriod=" + identifyPeriod +
                    ", sex=" + sex +
                    ", age=" + age +
                    ", birthday=" + birthday +
                    ", contactPhone=" + contactPhone +
                    ", mobile=" + mobile +
                    ", email=" + email +
                    ", insuredAddress=" + insuredAddress +
                    ", occupationGrade=" + occupationGrade +
                    ", occupationType=" + occupationType +
                    ", occupationCode=" + occupationCode +
                    ", occupationLevel=" + occupationLevel +
                    ", moneylaUndering=" + moneylaUndering +
                    ", relationApplicantHouse=" + relationApplicantHouse +
                    ", taxPayerType=" + taxPayerType +
                    ", invoiceType=" + invoiceType +
                    ", taxPayerId=" + taxPayerId +
                    ", taxBureaAddress=" + taxBureaAddress +
                    ", taxBureaBank=" + taxBureaBank +
                    ", taxBureaAccount=" + taxBureaAccount +
                    ", taxBureaPhone=" + taxBureaPhone +
                    ", expands=" + expands +
                    ", corporationName=" + corporationName +
                    ", bossName=" + bossName +
                    ", nation=" + nation +
                    ")";
        }
    }
}
