/*
 * Validates identity document numbers and decides whether a document type may be used for an
 * insurance policy, using channel configuration rows that RedisTemplateUtil reads through a Redis
 * cache. A usage check first looks for a blacklist entry keyed by document type, person role and
 * client type whose product codes cover the risk code. Only when one is found does it consult a
 * whitelist filtered by channel or user code. Number validation maps each known document type to a
 * configured regular expression. A missing or disabled expression, or an unknown type, passes.
 */
package com.cyrezo.ralbero.apis.business.app.asyninsureapp.util;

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

@Component
public class IdNumberUtil {

    private static final Logger log = LoggerFactory.getLogger(IdNumberUtil.class);
    @Autowired
    private RedisTemplateUtil redisTemplateUtil;
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    /**
     * The code is stored as the config row's value type and embedded in the blacklist cache key.
     */
    public enum PersonnelType {
        INSURE("INSURE"),HOLDER("HOLDER");
        public String code;

        PersonnelType(String code) {
            this.code = code;
        }
    }

    public enum ClientType {
        PERSONAL("I"), CLIENT("C");
        private String code;

        ClientType(String code) {
            this.code = code;
        }
    }

    /**
     * 判断渠道或账号是否在白名单上，并且允许白名单中的渠道或账号使用该证件类型投保
     * @param idType 证件类型
     * @param riskCode 险种代码
     * @param personType 投被保人标识
     * @param clientType 证件归属人类型
     * @param channelCode 渠道编码
     * @param userCode 渠道下的用户编码
     * @return 是否在白名单中
     */
    private boolean isInWhiteListAllowUsingOtherDocument(String idType, String riskCode, PersonnelType personType,
                                                         ClientType clientType, String channelCode, String userCode) {

        // The whitelist is consulted only when at least one of the channel and user codes is
        // non-empty; with both empty the caller stays blocked.
        if (ObjectUtil.isNotEmpty(channelCode) || ObjectUtil.isNotEmpty(userCode)) {
            ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
            apisChannelConfigs.setConfigCode("AGENT_ALLOW_OTHER_DOC");

            String personnelType = null != personType ? personType.code : "";
            String customerType = null != clientType ? clientType.code : "";
            apisChannelConfigs.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);

            // All whitelist rows share one cache entry, keyed as this prefix plus the config code,
            // so matching happens in memory rather than in the query.
            String prefix = RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code+"white:list:";

            List<ApisChannelConfigs> apisChannelConfigsList = redisTemplateUtil.getApisChannelConfigList(apisChannelConfigs,  prefix);
            if (ObjectUtil.isNotEmpty(apisChannelConfigsList)) {
                // An empty field on a row acts as a wildcard. Product code is a substring test, so
                // a row with product code "0101,0102" and empty other fields whitelists risk code
                // "0101" for every caller. Every non-empty field must match.
                boolean isInWhiteList = apisChannelConfigsList.stream().anyMatch(p ->
                        (ObjectUtil.isEmpty(p.getValueType()) || p.getValueType().equals(personnelType))
                        && (ObjectUtil.isEmpty(p.getConfigValue()) || p.getConfigValue().equals(idType))
                        && (ObjectUtil.isEmpty(p.getRationCode()) || p.getRationCode().equals(customerType))
                        && (ObjectUtil.isEmpty(p.getProductCode()) || p.getProductCode().contains(riskCode))
                        && (ObjectUtil.isEmpty(p.getUserCode()) || p.getUserCode().equals(userCode))
                        && (ObjectUtil.isEmpty(p.getChannelCode()) || p.getChannelCode().equals(channelCode)));
                if (isInWhiteList) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 校验该证件能否被使用
     * @param idType 证件类型
     * @param riskCode 险种代码
     * @param personType 投被保人标识
     * @param clientType 证件归属人类型
     * @param channelCode 渠道编码
     * @param userCode 渠道下的用户编码
     * @return 是否允许使用
     */
    public boolean whetherAllowUsingOtherDocument(String idType, String riskCode, PersonnelType personType,
                                                  ClientType clientType, String channelCode, String userCode) {

        // The fields set on this probe entity become the database query conditions when the cache
        // entry is missing. A null enum is sent as an empty string.
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        String personnelType = null != personType ? personType.code : "";
        String customerType = null != clientType ? clientType.code : "";
        apisChannelConfigs.setConfigCode("NO_ALLOW_OTHER_DOCUMENTS");
        apisChannelConfigs.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
        apisChannelConfigs.setValueType(personnelType);
        apisChannelConfigs.setConfigValue(idType);
        apisChannelConfigs.setRationCode(customerType);

        // Example: idType "07", INSURE and PERSONAL give the prefix
        // "apis:idnumber:regex:07:INSURE:I:", and the config code is appended to form the cache
        // key.
        String prefix = RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code+(null != idType? idType:"")+":"+personnelType+":"+customerType+":";

        List<ApisChannelConfigs> apisChannelConfigsList = redisTemplateUtil.getApisChannelConfigList(apisChannelConfigs,  prefix);
        if (ObjectUtil.isNotEmpty(apisChannelConfigsList)) {
            // Blacklist rows match by product code containing the risk code. Rows for the same
            // document type but other products do not block.
            boolean existConfig = apisChannelConfigsList.stream().anyMatch(acc -> null != acc && StrUtil.contains(acc.getProductCode(), riskCode));
            if (existConfig) {
                // 在黑名单中，判断白名单中是否有该证件白名单
                if (!isInWhiteListAllowUsingOtherDocument(idType, riskCode, personType, clientType, channelCode, userCode)) {
                    return false;
                }
                log.warn("渠道：{}，账号：{}在白名单中，开放使用证件类型：{}投保", channelCode, userCode, idType);
            }
        }

        // Reached when no blacklist rows exist, none covers the risk code, or the whitelist
        // allowed it.
        return true;
    }

    /**
     * 根据证件类型校验证件号码
     * @param idType 证件类型
     * @param idCard 证件号码idno
     * @return 校验结果
     */
    public boolean validateIdNumberByIdType(String idType, String idCard){

        //统一社会信用代码
        if ("74".equals(idType)) {
            // Each branch delegates to a validator that loads its own regex from the cache on
            // every call.
            return validateUnifiedSocialCreditCode(idCard);
        }
        //营业执照
        if ("73".equals(idType)) {
            return validateBusinessLicenseNumber(idCard);
        }
        //税务登记证
        if ("72".equals(idType)) {
            return validateTaxRegistrationCertificate(idCard);
        }
        //组织机构代码
        if ("71".equals(idType)) {
            return validateOrganizationCode(idCard);
        }
        // 回乡证
        if ("11".equals(idType)) {
            return validateHomeVisitedCertificate(idCard);
        }
        // 出生证明
        if ("15".equals(idType)) {
            return validateBirthCertificate(idCard);
        }
        // 台胞证
        if ("16".equals(idType)) {
            return validateMtp4tr(idCard);
        }
        // 中国护照
        if ("07".equals(idType)) {
            return validateChinaPassport(idCard);
        }
        // 港澳通行证
        if ("09".equals(idType)) {
            // Any id type not listed above, including null, falls through to the final true and is
            // not checked.
            return validateHkmPass(idCard);
        }
        // 其他证件
        return true;
    }

    /**
     * PatternPool reuses compiled patterns per regex string. matches() requires the whole string
     * to match, so "[0-9]{9}" accepts "123456789" but rejects "A123456789".
     */
    public boolean regexMatch(String regex, String str) {
        Pattern pattern = PatternPool.get(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 是否为可校验规则
     * @param regex 正则
     * @return 校验结果
     */
    public boolean isValidate(String regex) {

        // The comparison is case-insensitive, so "nodata" or "NOCHECK" stored as a regex also
        // disables checking. These are the same markers RedisTemplateUtil defines.
        return StringUtils.isNotBlank(regex) && !"NoData".equalsIgnoreCase(regex) && !"NoCheck".equalsIgnoreCase(regex);
    }

    /**
     * 根据配置校验
     * @param regex 正则
     * @param str 需要校验的字符串
     * @return 正确或不需要校验则返回true,不正确则返回false
     */
    public boolean regexMatchByConfig(String regex, String str) {

        // A null regex, which is what the cache lookup returns when no config exists or the read
        // is interrupted, leads to true here.
        if (isValidate(regex)) {
            return regexMatch(regex, str);
        }
        return true;
    }

    /**
     * 统一社会信用代码
     * @param idCard 证件号码
     * @return 校验结果
     */
    public boolean validateUnifiedSocialCreditCode(String idCard) {

        // No ration code is set, so the cache key is "apis:idnumber:regex:" followed by the config
        // code.
        String regTysh = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_TYSH", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        return regexMatchByConfig(regTysh, idCard);
    }

    /**
     * 营业执照
     * @param idCard 证件号码
     * @return 校验结果
     */
    public boolean validateBusinessLicenseNumber(String idCard) {
        // Same lookup-then-match pattern as the other validators; only the config code differs.
        String regYyzz = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_YYZZ", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        return regexMatchByConfig(regYyzz, idCard);
    }

    /**
     * 组织机构代码
     * @param idCard 证件号码
     * @return 校验结果
     */
    public boolean validateOrganizationCode(String idCard) {
        String regZzjg = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_ZZJG", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        return regexMatchByConfig(regZzjg, idCard);
    }

    /**
     * 税务登记证
     * @param idCard 证件号码
     * @return 校验结果
     */
    public boolean validateTaxRegistrationCertificate(String idCard) {

        String regSwdj = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_SWDJ", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        return regexMatchByConfig(regSwdj, idCard);

    }

    /**
     * 回乡证
     * @param idCard 证件号码
     * @return 校验结果
     */
    public boolean validateHomeVisitedCertificate(String idCard) {

        // Returns true when no REG_ID_NO_HXZ config exists, so an unconfigured type never rejects
        // a number.
        String regHxz = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_HXZ", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        return regexMatchByConfig(regHxz, idCard);
    }

    /**
     * 出生证明
     * @param idCard 证件号码
     * @return 校验结果
     */
    public boolean validateBirthCertificate(String idCard) {

        String regCsz = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_CSZ", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        return regexMatchByConfig(regCsz, idCard);

    }

    /**
     * 台胞证
     * @param idCard 证件号码
     * @return 校验结果
     */
    public boolean validateMtp4tr(String idCard) {

        String regTbz = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_TBZ", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        return regexMatchByConfig(regTbz, idCard);
    }

    /**
     * 中国护照
     * @param idCard 证件号码
     * @return 校验结果
     */
    public boolean validateChinaPassport(String idCard) {

        String regZghz = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_ZGHZ", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        return regexMatchByConfig(regZghz, idCard);
    }

    /**
     * 港澳通行证
     * @param idCard 证件号码
     * @return 校验结果
     */
    public boolean validateHkmPass(String idCard) {

        // Like the other validators, this reads the expression on each call, so a config change
        // applies once the cached entry expires.
        String regGatxz = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_ID_NO_GATXZ", RedisTemplateUtil.RedisConfigCodePrefix.REG_ID_NUMBER.code);
        return regexMatchByConfig(regGatxz, idCard);
    }
}
