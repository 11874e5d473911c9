package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorPriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewalInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.GeneralRegxs;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Request clean-up and format checks for pre-endorsement price trials, and Redis locks against
 * repeated requests.
 */
@Component
public class DataCompletionUtil {

    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    RedisTemplate redisTemplate;

    @Autowired
    private RedisTemplateUtil redisTemplateUtil;

    @Autowired
    private IdNumberUtil idNumberUtil;

    /**
     * 保费试算数据补全
     */
    public void policyCorrectRequestBeforeProcess(StanderRequest request) throws ApisBusinessException {
        MainEndorPriceDTO main = request.getEndorsePriceServiceRequest().getRequestBody().getMain();
        // Blank strings on main become null in place, so later null checks treat them as absent.
        convertEmptyStrToNull(main);
        // Stays true only while no applicant, insured or insured-individual entry has data. It
        // decides below whether associatePersons is dropped.
        boolean emptyFlag = true; //关系人全部无数据
        // 1 补全投保人
        List<AppliClientDTO> appliClientList = request.getEndorsePriceServiceRequest().getRequestBody().getMain()
                .getAssociatePersons().getAppliClient();
        if (ObjectUtil.isNotEmpty(appliClientList)) {
            for (AppliClientDTO appli : appliClientList) {
                // If one applicant entry has every field empty, the whole applicant list on the
                // request is set to null.
                boolean flag = convertEmptyStrToNull(appli);
                if (flag)
                    request.getEndorsePriceServiceRequest().getRequestBody().getMain()
                            .getAssociatePersons().setAppliClient(null);
                else
                    emptyFlag = false;
            }
            if (!emptyFlag) {
                // With a single applicant entry that lacks its original ID number or name, both
                // are taken from the policy, along with the serial number. This works only when
                // the policy has exactly one applicant; otherwise the request is rejected.
                if (appliClientList.size() == 1
                        && (StrUtil.isBlank(appliClientList.get(0).getOrignInsuredIdyNo()) || StrUtil.isBlank(appliClientList.get(0).getOrignInsuredNam()))) {
                    // 前置批改传大块的投保人信息时，可以不传被保人，默认为投保人
                    if (request.getPolicyDetail().getAppliClient().size() == 1) {
                        appliClientList.get(0).setOrignInsuredIdyNo(request.getPolicyDetail().getAppliClient().get(0).getIdentifyNumber());
                        appliClientList.get(0).setOrignInsuredNam(request.getPolicyDetail().getAppliClient().get(0).getInsuredName());
                        appliClientList.get(0).setSerialNo(request.getPolicyDetail().getAppliClient().get(0).getSerialNo());
                    } else {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10705.getValue(), ChannelErrorCodeEnum.ERR_C10704.getKey());
                    }
                }
                // Entries with no serial number but with both original ID number and name are
                // matched to a policy applicant on both values. The first match supplies the
                // serial number, and no match is rejected with the name and ID number filled into
                // the message, in that order.
                for (AppliClientDTO appliClient : appliClientList) {
                    if (ObjectUtil.isEmpty(appliClient.getSerialNo()) && StrUtil.isNotBlank(appliClient.getOrignInsuredIdyNo())
                            && StrUtil.isNotBlank(appliClient.getOrignInsuredNam())) {
                        boolean isExists = false;
                        for (AppliClientDTO appliClientDTO : request.getPolicyDetail().getAppliClient()) {
                            if (appliClient.getOrignInsuredIdyNo().equals(appliClientDTO.getIdentifyNumber())
                                    && appliClient.getOrignInsuredNam().equals(appliClientDTO.getInsuredName())) {
                                appliClient.setSerialNo(appliClientDTO.getSerialNo());
                                isExists = true;
                                break;
                            }
                        }
                        if (!isExists) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10704.getValue()
                                    .replaceFirst("##", appliClient.getOrignInsuredNam())
                                    .replaceFirst("##", appliClient.getOrignInsuredIdyNo()), ChannelErrorCodeEnum.ERR_C10704.getKey());
                        }
                    }
                }
            }
        }

        // 2 补全被保人
        List<InsuredDTO> insuredList = request.getEndorsePriceServiceRequest().getRequestBody().getMain()
                .getAssociatePersons().getInsuredList();
        if (ObjectUtil.isNotEmpty(insuredList)) {
            for (InsuredDTO insured : insuredList) {
                boolean flag = convertEmptyStrToNull(insured);
                if (flag)
                    request.getEndorsePriceServiceRequest().getRequestBody().getMain()
                            .getAssociatePersons().setInsuredList(null);
                else
                    emptyFlag = false;
            }
        }

        // 3 补全被保险人
        List<InsuredIdvDTO> insuredIdvList = request.getEndorsePriceServiceRequest().getRequestBody().getMain()
                .getAssociatePersons().getInsuredIdvList();
        if (ObjectUtil.isNotEmpty(insuredIdvList)) {
            for (InsuredIdvDTO insured : insuredIdvList) {
                boolean flag = convertEmptyStrToNull(insured);
                if (flag)
                    request.getEndorsePriceServiceRequest().getRequestBody().getMain()
                            .getAssociatePersons().setInsuredIdvList(null);
                else
                    emptyFlag = false;
            }
        }

        // This also happens when all three lists were null or empty from the start.
        if (emptyFlag)
            request.getEndorsePriceServiceRequest().getRequestBody().getMain().setAssociatePersons(null);

        // 续保信息字段全为空时置为null
        RenewalInfoDTO renewal = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getRenewal();
        if (ObjectUtil.isNotEmpty(renewal)){
            boolean flag = convertEmptyStrToNull(renewal);
            if (flag)
                request.getEndorsePriceServiceRequest().getRequestBody().getMain().setRenewal(null);
        }

        // Only the first item's itemFamily is inspected. If all of its fields are empty, the whole
        // coverage is removed.
        CoverageDTO coverage = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getCoverage();
        if (ObjectUtil.isNotEmpty(coverage) && ObjectUtil.isNotEmpty(coverage.getItemList())
                && ObjectUtil.isNotEmpty(coverage.getItemList().get(0).getItemFamily())) {
            boolean flag = convertEmptyStrToNull(coverage.getItemList().get(0).getItemFamily());
            if (flag)
                request.getEndorsePriceServiceRequest().getRequestBody().getMain().setCoverage(null);
        }
    }

    /**
     * Runs only when associatePersons is present. It throws on the first value that fails, so
     * later entries are not checked.
     */
    public void validPolicyCorrectRequestFormat(StanderRequest request) throws ApisBusinessException {
        if (ObjectUtil.isNotEmpty(request.getEndorsePriceServiceRequest()
                .getRequestBody().getMain().getAssociatePersons())) {
            //格式校验
            String regexContactInfo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_INFO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
            // A regex set to blank, "NoData" or "NoCheck" (any case) turns that check off.
            boolean isValidContactInfoFormat = StringUtils.isNotBlank(regexContactInfo) && !"NoData".equalsIgnoreCase(regexContactInfo) && !"NoCheck".equalsIgnoreCase(regexContactInfo);
            String regexMobileNo = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_MOBILE_NO", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
            boolean isValidMobileNoFormat = StringUtils.isNotBlank(regexMobileNo) && !"NoData".equalsIgnoreCase(regexMobileNo) && !"NoCheck".equalsIgnoreCase(regexMobileNo);
            String regexContactPhone = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_CONTACT_PHONE", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
            boolean isValidContactPhone = StringUtils.isNotBlank(regexContactPhone) && !"NoData".equalsIgnoreCase(regexContactPhone) && !"NoCheck".equalsIgnoreCase(regexContactPhone);
            String regexEnName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME_EN", RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
            // The English-name check falls back to GeneralRegxs.Ename when nothing is configured.
            // Only an exact, case-sensitive "NoCheck" turns it off.
            if (StringUtils.isBlank(regexEnName) || "NoData".equalsIgnoreCase(regexEnName)){
                //不配置就使用统一的默认验证规则
                regexEnName = GeneralRegxs.Ename;
            }
            boolean isValidEname = StringUtils.isNotBlank(regexEnName) && !"NoCheck".equals(regexEnName);
            // 1 校验投保人
            List<AppliClientDTO> appliClient = request.getEndorsePriceServiceRequest()
                    .getRequestBody().getMain().getAssociatePersons().getAppliClient();
            if (ObjectUtil.isNotEmpty(appliClient)) {
                for (AppliClientDTO appli : appliClient) {
                    if (ObjectUtil.isNotEmpty(appli.getInsuredEname()) && isValidEname
                          && !appli.getInsuredEname().trim().matches(regexEnName)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10619.getValue()
                                .replaceFirst("##", appli.getInsuredEname()), ChannelErrorCodeEnum.ERR_C10619.getKey());
                    }
                    if (ObjectUtil.isNotEmpty(appli.getMobile()) && ObjectUtil.isNotEmpty(appli.getMobile()) && isValidContactInfoFormat){
                        if(!appli.getMobile().matches(regexContactInfo)){
                            // replace() fills every "##" in the message. Other errors fill only
                            // the first one.
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                                    .replace("##", appli.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                        }
                        //未传联系电话且手机号不符合手机号格式时，手机号转为联系电话
                        if(ObjectUtil.isEmpty(appli.getContactPhone()) && isValidMobileNoFormat && !appli.getMobile().matches(regexMobileNo)){
                            appli.setContactPhone(appli.getMobile());
                            appli.setMobile(null);
                        }
                    }
                    if(ObjectUtil.isNotEmpty(appli.getContactPhone())&& isValidContactPhone && !appli.getContactPhone().matches(regexContactPhone)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                                .replace("##", appli.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                    }
                    // For an applicant, an ID number that fails validation gives ERR_C10073.
                    // Insured entries below give ERR_C10078.
                    if(ObjectUtil.isNotEmpty(appli.getIdentifyNumber()) && !idNumberUtil.validateIdNumberByIdType(appli.getIdentifyType(), appli.getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue()
                                .replaceFirst("##", appli.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10073.getKey());
                    }
                }
            }
            // 2 校验被保人
            List<InsuredDTO> insuredList = request.getEndorsePriceServiceRequest()
                    .getRequestBody().getMain().getAssociatePersons().getInsuredList();
            if (ObjectUtil.isNotEmpty(insuredList)) {
                for (InsuredDTO insured : insuredList) {
                    if (ObjectUtil.isNotEmpty(insured.getInsuredEname()) && isValidEname
                            && !insured.getInsuredEname().trim().matches(regexEnName)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10619.getValue()
                                .replaceFirst("##", insured.getInsuredEname()), ChannelErrorCodeEnum.ERR_C10619.getKey());
                    }
                    if (ObjectUtil.isNotEmpty(insured.getMobile()) && ObjectUtil.isNotEmpty(insured.getMobile()) && isValidContactInfoFormat){
                        if (!insured.getMobile().matches(regexContactInfo)){
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                                    .replace("##", insured.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                        }
                    }
                    if(ObjectUtil.isNotEmpty(insured.getContactPhone()) && isValidContactPhone
                            && !insured.getContactPhone().matches(regexContactPhone)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                                .replace("##", insured.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                    }
                    if(ObjectUtil.isNotEmpty(insured.getIdentifyNumber()) && !idNumberUtil.validateIdNumberByIdType(insured.getIdentifyType(), insured.getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue()
                                .replaceFirst("##", insured.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10078.getKey());
                    }
                }
            }
            // 3 校验被保险人
            List<InsuredIdvDTO> insuredIdvList = request.getEndorsePriceServiceRequest()
                    .getRequestBody().getMain().getAssociatePersons().getInsuredIdvList();
            if (ObjectUtil.isNotEmpty(insuredIdvList)) {
                for (InsuredIdvDTO insured : insuredIdvList) {
                    if (ObjectUtil.isNotEmpty(insured.getInsuredEname()) && isValidEname
                            && !insured.getInsuredEname().trim().matches(regexEnName)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10619.getValue()
                                .replaceFirst("##", insured.getInsuredEname()), ChannelErrorCodeEnum.ERR_C10619.getKey());
                    }
                    if(ObjectUtil.isNotEmpty(insured.getMobile())&& ObjectUtil.isNotEmpty(insured.getMobile())
                            && isValidContactInfoFormat && !insured.getMobile().matches(regexContactInfo)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                                .replace("##", insured.getMobile()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                    }
                    if(ObjectUtil.isNotEmpty(insured.getContactPhone()) && isValidContactPhone
                            && !insured.getContactPhone().matches(regexContactPhone)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10618.getValue()
                                .replace("##", insured.getContactPhone()), ChannelErrorCodeEnum.ERR_C10618.getKey());
                    }
                    if(ObjectUtil.isNotEmpty(insured.getIdentifyNumber()) && !idNumberUtil.validateIdNumberByIdType(insured.getIdentifyType(), insured.getIdentifyNumber())) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue()
                                .replaceFirst("##", insured.getIdentifyNumber()), ChannelErrorCodeEnum.ERR_C10078.getKey());
                    }
                }
            }
        }
    }

    /**
     * 遍历对象所有字段，若空字符串字段置为null
     *
     * @param object 被遍历的对象
     * @return 是否所有字段均为空
     */
    private boolean convertEmptyStrToNull(Object object) {
        boolean flag = true;
        // Only fields declared on the object's own class are visited, not inherited ones. Returns
        // true only if every such field is null after "" has been turned into null, so an object
        // with any primitive field always returns false, because its boxed value is never null.
        for (Field field : object.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            try {
                Class type = field.getType();
                if (type == String.class && "".equals(field.get(object)))
                    field.set(object, null);
                if (ObjectUtil.isNotNull(field.get(object)))
                    flag = false;
            } catch (IllegalAccessException e) {
                log.error("error: ", e);
            }
        }
        return flag;
    }

    /**
     * 上锁
     **/
    public boolean lock(String key) {
        // Sets the key only if it is absent, with a 3-minute expiry, so a lock that is never
        // released frees itself after 3 minutes. The stored value is the key itself, so a holder
        // cannot be told apart from any other caller.
        return redisTemplate.opsForValue().setIfAbsent(key, key, 3L, TimeUnit.MINUTES);
    }

    /**
     * 订单号及被续保单号重复请求校验
     **/
    public void verifyRepeatRequest(StanderRequest request) throws ApisBusinessException {
        String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
        String userCode = request.getHeader().getUserCode();
        // The key is userCode followed directly by orderNo, with no separator. unLock must build
        // the same string.
        if (!lock(userCode+orderNo)) {
            throw new ApisBusinessException("订单号【"+orderNo+"】请求正在处理,请稍后再试", ChannelErrorCodeEnum.ERR_C10007.getKey());
        }
        if(StringUtils.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().
                getMain().getRenewalPolicyNo())){
            String renewalPolicyNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRenewalPolicyNo();
            // This key carries no prefix or user code, so it is shared across all users. If it is
            // already held, the order lock taken above stays held until unLock or expiry.
            if (!lock(renewalPolicyNo)) {
                throw new ApisBusinessException("被续保单号【"+renewalPolicyNo+"】续保请求正在处理,请稍后再试", ChannelErrorCodeEnum.ERR_C10007.getKey());
            }
        }
    }

    /**
     * 保单号重复请求校验
     **/
    public void verifyRepeatExaminatRequest(StanderRequest request) throws ApisBusinessException {
        String policyNo = request.getExaminatInformationRequest().getRequestBody().getPolicyNo();
        // Uses the "EXAMINAT" prefix, which must match unLockExaminat.
        if (!lock("EXAMINAT"+policyNo)) {
            throw new ApisBusinessException("保单号【"+policyNo+"】请求正在处理,请稍后再试", ChannelErrorCodeEnum.ERR_C10007.getKey());
        }
    }


    public void unLockExaminat(StanderRequest request) {
        String policyNo = request.getExaminatInformationRequest().getRequestBody().getPolicyNo();
        String userCode = request.getHeader().getUserCode();
        // Deletes the key no matter which request set it.
        redisTemplate.delete("EXAMINAT"+policyNo);
    }

    /**
     *  删除锁
     **/
    public void unLock(StanderRequest request) {
        String orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
        String userCode = request.getHeader().getUserCode();
        // Deletes both keys no matter which request took them. It also runs when the lock attempts
        // failed.
        redisTemplate.delete(userCode+orderNo);
        if(StringUtils.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().
                getMain().getRenewalPolicyNo())){
            String renewalPolicyNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().
                    getMain().getRenewalPolicyNo();
            redisTemplate.delete(renewalPolicyNo);
        }
    }

    /***** 统一的锁 ******/

    /**
     * 根据key上锁
     **/
    public void lockByKey(String key) throws ApisBusinessException {
        // Throws ERR_C10007 when the key is already held. Release it with unLockByKey and the same
        // key.
        if (!lock(key)) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10007.getValue(), ChannelErrorCodeEnum.ERR_C10007.getKey());
        }
    }

    /**
     * 根据key删除锁
     **/
    public void unLockByKey(String key) {
        redisTemplate.delete(key);
    }

    /**
     * 获取文件名
     */
    public String getFileNameByUrl(String fileUrl) {
        String extendName = null;
        // The query string is cut off before the last "/" is searched. For example,
        // "a/b/report.pdf?x=1" gives "report.pdf". With no "/", the whole string is returned; a
        // trailing "/" gives "". A null URL throws.
        int index = fileUrl.lastIndexOf("?");
        if(index == -1) {
            extendName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        } else {
            String path = fileUrl.substring(0,index);
            extendName = path.substring(path.lastIndexOf("/") + 1);
        }
        return extendName;
    }
}
