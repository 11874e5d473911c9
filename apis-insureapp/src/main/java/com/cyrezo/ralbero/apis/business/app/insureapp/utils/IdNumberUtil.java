/*
 * Decides whether an ID document type may be used and whether a document number matches its
 * format, reading both kinds of rule from channel configuration fetched through RedisTemplateUtil.
 * whetherAllowUsingOtherDocument looks up NO_ALLOW_OTHER_DOCUMENTS records for the document type,
 * person type and client type. When a record's product code contains the risk code, it defers to
 * the private AGENT_ALLOW_OTHER_DOC whitelist check by channel and user. validateIdNumberByIdType
 * dispatches on the type code to one validator per document. Each validator fetches a regex by
 * config code and applies it through regexMatchByConfig, which treats blank, "NoData" or "NoCheck"
 * as no rule and accepts the number.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.lang.PatternPool;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 功能描述: <br>
 * 证件工具类
 */
@Component
public class IdNumberUtil {

    private static final Logger log = LoggerFactory.getLogger(IdNumberUtil.class);

    @Autowired
    private RedisTemplateUtil redisTemplateUtil;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    /**
     * The code is compared with a config record's valueType in both the blocking lookup and the
     * whitelist.
     */
    public enum PersonnelType {

        INSURE("INSURE"), HOLDER("HOLDER");

        public String code;

        PersonnelType(String code) {
            this.code = code;
        }
    }

    /**
     * The code ("I" or "C") is compared with a config record's rationCode.
     */
    public enum ClientType {

        PERSONAL("I"), CLIENT("C");

        private String code;

        ClientType(String code) {
            this.code = code;
        }
    }

    /**
     * 判断渠道、账号是否在允许使用其他证件的白名单（AGENT_ALLOW_OTHER_DOC）中
     * 配置项中为空的字段视为不限制
     *
     * @param idType 证件类别
     * @param riskCode 险种代码
     * @param personType 类型：投保人（HOLDER）、被保人（INSURE）
     * @param clientType 类型：个人（I）、团体（C）
     * @param channelCode 展业渠道
     * @param userCode 工号
     * @return
     */
    private boolean isInWhiteListAllowUsingOtherDocument(String idType, String riskCode, PersonnelType personType, ClientType clientType,String channelCode, String userCode) {
        // With both channel code and user code empty, the whitelist is never consulted and the
        // result is false.
        if (ObjectUtil.isNotEmpty(channelCode) || ObjectUtil.isNotEmpty(userCode)) {
            ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
            apisChannelConfigs.setConfigCode("AGENT_ALLOW_OTHER_DOC");
            String personnelType = null != personType ? personType.code : "";
            String customerType = null != clientType ? clientType.code : "";
            apisChannelConfigs.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
            // Unlike the blocking lookup, this cache prefix does not include the document or
            // person type, so every whitelist record is fetched and filtered below.
            String prefix = RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code + "white:list:";
            List<ApisChannelConfigs> apisChannelConfigsList = redisTemplateUtil.getApisChannelConfigList(apisChannelConfigs, prefix);
            if (ObjectUtil.isNotEmpty(apisChannelConfigsList)) {
                // A record matches when each of its non-empty fields equals the matching input;
                // empty fields act as wildcards. Product code is a substring test, so a record
                // with "A01,B02" matches risk code "B02". A null person or client type becomes "",
                // so it matches only records whose corresponding field is empty.
                boolean isInWhiteList = apisChannelConfigsList.stream().anyMatch(p -> (ObjectUtil.isEmpty(p.getValueType()) || p.getValueType().equals(personnelType))
                   && (ObjectUtil.isEmpty(p.getConfigValue()) || p.getConfigValue().equals(idType)) && (ObjectUtil.isEmpty(p.getRationCode()) || p.getRationCode().equals(customerType))
                   && (ObjectUtil.isEmpty(p.getProductCode()) || p.getProductCode().contains(riskCode)) && (ObjectUtil.isEmpty(p.getUserCode()) || p.getUserCode().equals(userCode))
                   && (ObjectUtil.isEmpty(p.getChannelCode()) || p.getChannelCode().equals(channelCode)));
                if (isInWhiteList) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否允许使用该证件类型投保
     * 存在匹配险种的不允许配置（NO_ALLOW_OTHER_DOCUMENTS）时，仅白名单中的渠道、账号允许使用
     * @return
     */
    public boolean whetherAllowUsingOtherDocument(String idType, String riskCode, PersonnelType personType, ClientType clientType,String channelCode, String userCode) {

        // Returns true unless a blocking record applies to this risk code and the channel or user
        // is not whitelisted.
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        String personnelType = null != personType ? personType.code : "";
        String customerType = null != clientType ? clientType.code : "";
        apisChannelConfigs.setConfigCode("NO_ALLOW_OTHER_DOCUMENTS");
        apisChannelConfigs.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
        apisChannelConfigs.setValueType(personnelType);
        apisChannelConfigs.setConfigValue(idType);
        apisChannelConfigs.setRationCode(customerType);
        // For document type "07", HOLDER and PERSONAL, the cache prefix is the REG_ID_NUMBER code
        // followed by "07:HOLDER:I:". A null document type contributes an empty segment.
        String prefix = RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code + (null != idType ? idType : "") + ":" + personnelType + ":" + customerType + ":";
        List<ApisChannelConfigs> apisChannelConfigsList = redisTemplateUtil.getApisChannelConfigList(apisChannelConfigs, prefix);

        // When no records are found, or none covers the risk code, the type is allowed.
        if (ObjectUtil.isNotEmpty(apisChannelConfigsList)) {
            // hutool's StrUtil.contains returns false when either argument is null, so a record
            // without a product code, or a null risk code, never triggers the block.
            boolean existConfig = apisChannelConfigsList.stream().anyMatch(acc -> null != acc && StrUtil.contains(acc.getProductCode(), riskCode));
            if (existConfig) {
                if (isInWhiteListAllowUsingOtherDocument(idType, riskCode, personType, clientType, channelCode, userCode)) {
                    log.warn("渠道：{}，账号：{}在白名单中，开放使用证件类型：{}投保", channelCode, userCode, idType);
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 根据证件类型校验证件是否合法
     * @param idType
     * @param idCard
     * @return
     */
    public boolean validateIdNumberByIdType(String idType, String idCard) {

        // The literal is compared first, so a null idType falls through to the final branch. Any
        // type code not listed is accepted without a check.
        if ("74".equals(idType)) {  // 统一社会信用码
            return validateUnifiedSocialCreditCode(idCard);
        } else if ("73".equals(idType)) {// 营业执照
            return validateBusinessLicenseNumber(idCard);
        } else if ("72".equals(idType)) {// 税务登记证
            return validateTaxRegistrationCertificate(idCard);
        } else if ("71".equals(idType)) {// 组织机构代码证
            return validateOrganizationCode(idCard);
        } else if ("11".equals(idType)) {// 回乡证
            return validateHomeVisitedCertificate(idCard);
        } else if ("15".equals(idType)) { // 出生证
            return validateBirthCertificate(idCard);
        } else if ("16".equals(idType)) { // 台胞证
            return validateMtp4tr(idCard);
        } else if ("07".equals(idType)) { // 中国护照
            return validateChinaPassport(idCard);
        } else if ("09".equals(idType)) { // 港澳通行证
            return validateHkmPass(idCard);
        } else {
            return true;
        }
    }

    /**
     * 正则校验
     * @param regex 正则
     * @param str 字符串参数值
     * @return
     */
    public boolean regexMatch(String regex, String str) {
        // 编译正则表达式,若hutool的缓存池有直接使用
        Pattern pattern = PatternPool.get(regex);
        Matcher matcher = pattern.matcher(str);
        // 使用matches()方法检查是否完全匹配
        return matcher.matches();
    }

    /**
     * 数据有效性校验
     */
    public boolean isValidate(String regex) {
        // The config value doubles as a switch: blank, "NoData" or "NoCheck" (in any case) mean
        // there is no regex to apply.
        if (StringUtils.isBlank(regex)) {
            return false;
        }
        if ("NoData".equalsIgnoreCase(regex)) {
            return false;
        }
        if ("NoCheck".equalsIgnoreCase(regex)) {
            return false;
        }
        return true;
    }

    /**
     * 前提条件是数据有效性校验通过，再进行正则表达式校验
     * @param regex 正则
     * @param str 参数值字符串
     * @return
     */
    public boolean regexMatchByConfig(String regex, String str) {
        // An unusable regex passes validation rather than failing it, so a missing configuration
        // accepts every number.
        if (this.isValidate(regex)) {
            return this.regexMatch(regex, str);
        }
        return true;
    }

    /**
     * 校验 统一社会信用码
     * @param idCard
     * @return
     */
    public boolean validateUnifiedSocialCreditCode(String idCard) {
        // Every validator below follows this pattern: it fetches one regex by its config code
        // under the REG_ID_NUMBER prefix and defers to regexMatchByConfig.
        String regTysh = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_TYSH", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        // 默认走正则
        return regexMatchByConfig(regTysh, idCard);
    }

    /**
     * 校验 营业执照
     * @param idCard
     * @return
     */
    public boolean validateBusinessLicenseNumber(String idCard) {
        String regYyzz = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_YYZZ", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        // 默认走正则
        return regexMatchByConfig(regYyzz, idCard);
    }

    /**
     * 校验 组织机构代码证
     * @param idCard
     * @return
     */
    public boolean validateOrganizationCode(String idCard) {
        String regZzjg = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_ZZJG", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        // 默认走正则
        return regexMatchByConfig(regZzjg, idCard);
    }

    /**
     * 校验 税务登记证
     * @param idCard
     * @return
     */
    public boolean validateTaxRegistrationCertificate(String idCard) {
        String regSwdj = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_SWDJ", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        // 默认走正则
        return regexMatchByConfig(regSwdj, idCard);
    }

    /**
     * 校验回乡证
     * @param idCard
     * @return
     */
    public boolean validateHomeVisitedCertificate(String idCard) {
        // The result depends only on the REG_ID_NO_HXZ config value; no format is checked in code.
        String regHxz = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_HXZ", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        return regexMatchByConfig(regHxz, idCard);
    }

    /**
     * 校验出生证
     * @param idCard
     * @return
     */
    public boolean validateBirthCertificate(String idCard) {
        String regCsz = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_CSZ", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        return regexMatchByConfig(regCsz, idCard);
    }

    /**
     * 台胞证校验
     * @param idCard
     * @return
     */
    public boolean validateMtp4tr(String idCard) {
        String regTbz = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_TBZ", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        return regexMatchByConfig(regTbz, idCard);
    }

    /**
     * 中国护照校验
     * @param idCard
     * @return
     */
    public boolean validateChinaPassport(String idCard) {
        String regZghz = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_ZGHZ", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        return regexMatchByConfig(regZghz, idCard);
    }

    /**
     * 港澳通行证校验
     * @param idCard
     * @return
     */
    public boolean validateHkmPass(String idCard) {
        // As with the other validators, a blank or marker value in REG_ID_NO_GATXZ lets any number
        // through.
        String regGatxz = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_GATXZ", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        return regexMatchByConfig(regGatxz, idCard);
    }

}
