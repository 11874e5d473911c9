/*
 * Turns stored MX claim registrations of project "YKF" or "YQ" into registration requests for an
 * upstream core, sends them over HTTP and records each attempt in an analysis task log. The two
 * convert methods build the request from convertMain and a payee converter, and YKF also adds
 * uploaded media and medicines. From THIRDP_NEED_FXQ_MAX upward, payees carry
 * anti-money-laundering entries read from the cached MX or YQ config. pushThirdpClaimRegist sends
 * the request, stores its JSON and maps the response to a status, pushing a rejection end case on
 * reject. pushThirdpClaimRegistTask replays logs, rebuilding status "0" ones, which
 * compensateThirdpClaimRegistTask creates, and resending stored JSON otherwise.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.cyrezo.ralbero.apis.business.app.starter.constants.AnalysisConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMedia;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxVoucherMedicine;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddInsuredVoucherService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimMediaService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimRegistService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxVoucherMedicineService;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.config.ThirdpClaimRegistConfigJsonVo;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.MxYkfClaimEndCaseClaim;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.MxYkfClaimEndCaseRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.MxYqClaimEndCasePaymentInfo;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.MxYqClaimEndCaseRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRegistBody;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRegistClaimMain;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRegistImageData;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRegistMedicine;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRegistPayee;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRegistPayeeAml;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRegistPayeeAmlCom;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpClaimRequestHead;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpCustomerBeneficiaryInfo;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpCustomerCertifyInfo;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.resp.ThirdpClaimResponse;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.ChannelUserConfigUtil;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.ClaimMediaUploadUtil;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * @description 理赔颗粒度传到上游核心立案
 */
@Service
@Slf4j
public class ThirdpClaimRegistPushService {

    /**
     * Task log store. The convert methods update an existing log when conversion fails, and
     * pushThirdpClaimRegist inserts or updates the log after each attempt.
     */
    @Autowired
    ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;
    /**
     * Supplies the insured data map, the mx product code and the policy effective time, each
     * looked up by contract, policy and order numbers.
     */
    @Autowired
    ApisBusiMxAddInsuredVoucherService apisBusiMxAddInsuredVoucherService;
    @Autowired
    ApisBusiMxClaimRegistService apisBusiMxClaimRegistService;
    @Autowired
    ApisBusiMxClaimMediaService apisBusiMxClaimMediaService;
    @Autowired
    ApisBusiMxVoucherMedicineService apisBusiMxVoucherMedicineService;
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    ApisChannelCodeService apisChannelCodeService;
    @Autowired
    HttpRequestService httpRequestService;
    /**
     * Its result replaces the caller's media list in convertYkfAndPush, and each image URL sent
     * upstream is read from that returned list.
     */
    @Autowired
    ClaimMediaUploadUtil claimMediaUploadUtil;
    /**
     * Receives the rejection end case that pushEndCaseToMx builds for either project.
     */
    @Autowired
    MxClaimEndCasePushService mxClaimEndCasePushService;
    /**
     * Decides whether a YKF order qualifies for a medicine list, and resolves the channel codes
     * and the end-case claim project code.
     */
    @Autowired
    ChannelUserConfigUtil channelUserConfigUtil;


    /**
     * When this is blank, every push records status "5" and sends nothing.
     */
    @Value("${coreapi.thirdp.claimRegist.url}")
    String thirdpClaimRegistUrl;
    @Value("${analysis.task.max_push_times}")
    private Integer maxPushTimes;
    /**
     * Registration and medicine amounts are divided by 10^2 with movePointLeft, which widens the
     * scale instead of rounding. For example, 12345 becomes 123.45 and 5 becomes 0.05.
     */
    private static final Integer POINT = 2;
    /**
     * These caches are static, so every instance shares them and each is loaded from the channel
     * config only on first use. A later change to MX_CONFIG_JSON or YQ_CONFIG_JSON is seen only
     * after a restart. While the parsed value is empty, the lookup is repeated on every call.
     */
    private static ThirdpClaimRegistConfigJsonVo MX_CONFIG;
    private static ThirdpClaimRegistConfigJsonVo YQ_CONFIG;


    /**
     * 转化并推送
     * @param regist
     * @param mediaList
     * @param taskLog
     */
    public void convertYkfAndPush(ApisBusiMxClaimRegist regist , List<ApisBusiMxClaimMedia> mediaList,ApisBusiAnalysisTaskLog taskLog){
        // Only ApisBusinessException, such as a null registration in convertMain, marks the log
        // "4" here. Any other exception is logged and the log is left unchanged. Failures of the
        // HTTP push itself are recorded by pushThirdpClaimRegist.
        try{
            // 异步上传文件并设置好media的mediaurl
            mediaList = claimMediaUploadUtil.asyncUploadMxClaimMedia(regist, mediaList);
            // 立案报文
            ThirdpClaimRegistClaimMain main = convertMain(regist);
            // 收款人
            List<ThirdpClaimRegistPayee> payees = convertYkfPayee(regist);
            // 影像资料
            List<ThirdpClaimRegistImageData> imageDatas = convertImageData(mediaList);
            // 药品清单(仅新药康付用户)
            List<ThirdpClaimRegistMedicine>  medicineList = convertMedicines(regist);

            // imageDatas and medicineList may be null when there are no media or the order carries
            // no medicines. The YQ body sends an empty image list instead.
            ThirdpClaimRegistBody body = ThirdpClaimRegistBody.builder()
                    .claimMain(main)
                    .payees(payees)
                    .imageDatas(imageDatas)
                    .medicineList(medicineList)
                    .build();
            // consumerSeqNo is a fresh random UUID for each build, and retries keep it.
            ThirdpClaimRequestHead head = ThirdpClaimRequestHead.builder()
                    .consumerSeqNo(UUID.randomUUID().toString())
                    .consumerID(getMxConfig().getConsumerId())
                    .transactionDate(new Date())
                    .build();
            // pushThirdpClaimRegist serializes this object into the log's pushContent, so later
            // resends replay it without rebuilding.
            ThirdpClaimRequest thirdpClaimRequest = ThirdpClaimRequest.builder()
                    .head(head)
                    .body(body)
                    .build();
            // 推送
            pushThirdpClaimRegist(thirdpClaimRequest,taskLog,regist.getProjectCode());
        } catch (ApisBusinessException e){
            log.error("药康付-理赔报案信息上传碎管异常，claimApplyId:{}" ,regist.getClaimApplyId(), e);
            // The message is stored here without truncation, whereas convertYqAndPush cuts it to
            // PUSH_ERR_MSG_LIMIT characters.
            taskLog.setPushStatus("4");
            taskLog.setErrMsg(e.getMessage());
            apisBusiAnalysisTaskLogService.updateById(taskLog);
        }catch(Exception e){
            log.error("药康付-理赔报案信息上传碎管异常，claimApplyId:{}" ,regist.getClaimApplyId(), e);
        }
    }


    /**
     * 查询医药医材
     */
    private List<ThirdpClaimRegistMedicine> convertMedicines(ApisBusiMxClaimRegist regist) {
        // Only YKF orders for which isNewYkfOfCategory1 holds carry a medicine list. These are the
        // medicines linked to the report number with type "REGIST".
        if("YKF".equals(regist.getProjectCode()) && channelUserConfigUtil.isNewYkfOfCategory1(regist.getOrderNo())){
            // The lookup uses the registration's mx report number, not its claimApplyId, together
            // with the fixed type "REGIST".
            List<ApisBusiMxVoucherMedicine> medicines = apisBusiMxVoucherMedicineService.
                    listByRegist(regist.getMxReportNo(), "REGIST");
            if(ObjectUtils.isEmpty(medicines)){
                // Null, not an empty list, is sent both when no medicines are found and when the
                // order does not qualify.
                return null;
            }
            // Each stored medicine gives one entry, in the order listByRegist returns them.
            return medicines.stream().map(
                    medicine -> {
                        ThirdpClaimRegistMedicine registMedicine = new ThirdpClaimRegistMedicine();
                        // Store and medicine identifiers are copied as stored, with no mapping
                        // table involved.
                        registMedicine.setStoreCode(medicine.getStoreCode());
                        registMedicine.setStoreName(medicine.getStoreName());
                        registMedicine.setMedicineCode(medicine.getMedicineCode());
                        registMedicine.setMedicineName(medicine.getMedicineName());
                        // Precondition: each stored fee is non-null; it is scaled like the claim
                        // amount.
                        registMedicine.setMedicineFee(medicine.getMedicineFee().movePointLeft(POINT));
                        // Units are copied unscaled; only the fee moves two decimal places.
                        registMedicine.setMedicineUnits(medicine.getMedicineUnits());
                        return registMedicine;
                    }
            ).collect(Collectors.toList());
        }
        // Also reached for "YQ" and for any other project code, so those bodies carry no
        // medicines.
        return null;
    }



    /**
     * 药企的数据转换后推送
     * @param regist
     * @param taskLog
     */
    public void convertYqAndPush(ApisBusiMxClaimRegist regist , ApisBusiAnalysisTaskLog taskLog){
        // Unlike convertYkfAndPush, every exception here, including those from convertMain, marks
        // a non-null log "4", with its message cut to PUSH_ERR_MSG_LIMIT characters.
        try{
            // 立案报文
            ThirdpClaimRegistClaimMain main = convertMain(regist);
            // 收款人
            List<ThirdpClaimRegistPayee> payees = convertYqPayee(regist);
            // No medicine list is passed to the builder, and the image list is empty rather than
            // null.
            ThirdpClaimRegistBody body = ThirdpClaimRegistBody.builder()
                    .claimMain(main)
                    .payees(payees)
                    .imageDatas(Lists.newArrayList())
                    .build();
            // consumerID comes from the YQ config, so each project identifies itself with its own
            // configured consumer id.
            ThirdpClaimRequestHead head = ThirdpClaimRequestHead.builder()
                    .consumerSeqNo(UUID.randomUUID().toString())
                    .consumerID(getYqConfig().getConsumerId())
                    .transactionDate(new Date())
                    .build();
            ThirdpClaimRequest thirdpClaimRequest = ThirdpClaimRequest.builder()
                    .head(head)
                    .body(body)
                    .build();
            // 推送
            pushThirdpClaimRegist(thirdpClaimRequest,taskLog,regist.getProjectCode());
        }catch(Exception e){
            // Unlike the YKF handler, this log line carries no claimApplyId, only the exception.
            log.error("药企-理赔报案信息上传碎管异常:" , e);
            if(ObjectUtil.isNotEmpty(taskLog)){
                taskLog.setPushStatus("4");
                // StringUtils.substring returns null for a null message and keeps at most
                // PUSH_ERR_MSG_LIMIT characters of a longer one.
                taskLog.setErrMsg(StringUtils.substring(e.getMessage(), 0, ModelConstants.PUSH_ERR_MSG_LIMIT));
                apisBusiAnalysisTaskLogService.updateById(taskLog);
            }
        }
    }

    /**
     * 影像资料转换
     */
    private List<ThirdpClaimRegistImageData> convertImageData(List<ApisBusiMxClaimMedia> mediaList) {
        // A null or empty media list gives null instead of an empty list.
        if(ObjectUtils.isEmpty(mediaList)){
            // Callers pass this null straight into the body, so a YKF request without media has no
            // image list.
            return null;
        }
        // The output keeps the input order, one image entry per media record.
        return mediaList.stream().map(
                media -> {
                    ThirdpClaimRegistImageData imageData = new ThirdpClaimRegistImageData();
                    // The data type always comes from the MX config, whatever the media.
                    imageData.setDataType(getMxConfig().getDataType());
                    // The URL is the one the upload step set on the media before this conversion
                    // runs.
                    imageData.setDataUrl(media.getMediaUrl());
                    // For example, mediaNo "M01" with suffix "jpg" gives "M01.jpg", and a null
                    // suffix gives "M01.null".
                    imageData.setDataName(media.getMediaNo() + "." + media.getFileSuffix());

                    return imageData;
                }
        ).collect(Collectors.toList());
    }

    /**
     * The YKF payee is always the single payee from the MX config. Only the amounts come from the
     * registration, and claim and loss amount are the same value.
     */
    private List<ThirdpClaimRegistPayee> convertYkfPayee(ApisBusiMxClaimRegist regist){
        // The returned list holds exactly one payee.
        List<ThirdpClaimRegistPayee> payees = new ArrayList<>();

        ThirdpClaimRegistPayee payee = new ThirdpClaimRegistPayee();
        // After the first successful load, each getMxConfig call returns the same cached object,
        // so the repeated calls add no lookups.
        payee.setCompensateType(getMxConfig().getPayee().getCompensateType());
        payee.setPayeeName(getMxConfig().getPayee().getPayeeName());
        payee.setPayeeAccount(getMxConfig().getPayee().getPayeeAccount());
        // AML type "2" is also what the YQ company payee uses; personal YQ payees use "1".
        payee.setPayeeAmlType("2");
        payee.setBankCode(getMxConfig().getPayee().getBankCode());
        payee.setBankName(getMxConfig().getPayee().getBankName());
        // Payment method "02" is set for every payee built in this class. Payment type is "1" here
        // and "0" for both YQ payees.
        payee.setPaymentMethod("02");
        payee.setPaymentType("1");
        // Precondition: appClaimAmount is non-null. For example, 12345 gives "123.45", and since
        // BigDecimal.toString keeps the new scale, 100 gives "1.00".
        payee.setClaimAmount(regist.getAppClaimAmount().movePointLeft(POINT).toString());
        payee.setLossAmount(regist.getAppClaimAmount().movePointLeft(POINT).toString());
        // 反洗钱相关填充
        if(ObjectUtils.isNotEmpty(regist.getAppClaimAmount())
                && regist.getAppClaimAmount().movePointLeft(POINT).compareTo(AnalysisConstants.THIRDP_NEED_FXQ_MAX) > -1){
            // 反洗钱
            ThirdpClaimRegistPayeeAml insuredAml = fillInsuredFxq(regist);
            // Reached when the scaled amount is at least THIRDP_NEED_FXQ_MAX, because compareTo
            // gives 0 on equality and 1 above, both greater than -1. The YKF payee then carries
            // one insured entry and one company entry.
            List<ThirdpClaimRegistPayeeAml> payeeAmlList = new ArrayList<>();
            payeeAmlList.add(insuredAml);
            payee.setPayeeAmlList(payeeAmlList);

            // The company entry is filled entirely from the MX config and does not depend on the
            // registration.
            ThirdpClaimRegistPayeeAmlCom payeeAmlCom = fillPayeeComFxq();
            List<ThirdpClaimRegistPayeeAmlCom> payeeAmlComList = new ArrayList<>();
            payeeAmlComList.add(payeeAmlCom);
            payee.setPayeeAmlComList(payeeAmlComList);
        }
        // Below the threshold, the payee goes out with no AML lists set at all.
        payees.add(payee);

        return payees;
    }

    /**
     * Builds the YQ company payee. Name, account, contact and identity come from the registration,
     * while the compensate type and the AML defaults come from the YQ config. At or past the
     * threshold it adds the insured entry, the YQ company entry and an entry for the payee itself.
     */
    private List<ThirdpClaimRegistPayee> convertYqComPayee(ApisBusiMxClaimRegist regist){
        List<ThirdpClaimRegistPayee> payees = new ArrayList<>();

        ThirdpClaimRegistPayee payee = new ThirdpClaimRegistPayee();
        // Read once into a local, unlike the MX builders, which call getMxConfig for every field.
        ThirdpClaimRegistConfigJsonVo yqConfig = getYqConfig();
        payee.setCompensateType(yqConfig.getPayee().getCompensateType());
        payee.setPayeeName(regist.getPayeeBankAccountName());
        payee.setPayeeAccount(regist.getAccountNo());
        payee.setPayeeAmlType("2");
        // The bank code is looked up under channel code "PRPDBANK" with the bank name as key, and
        // the name itself is sent as bankName.
        payee.setBankCode(apisChannelCodeService.getValueByCode("PRPDBANK" ,regist.getPayeeBankName()));
        payee.setBankName(regist.getPayeeBankName());
        payee.setPaymentMethod( "02");
        payee.setPaymentType("0");
        payee.setClaimAmount(regist.getAppClaimAmount().movePointLeft(POINT).toString());
        payee.setLossAmount(regist.getAppClaimAmount().movePointLeft(POINT).toString());
        // Phone, id type and id number go out exactly as stored; only the AML entry below maps the
        // id type.
        payee.setPayeeNumber(regist.getPayeePhone());
        payee.setPayeeIdentityType(regist.getPayeeIdType());
        payee.setPayeeIdentityNumber(regist.getPayeeIdNo());

        // 反洗钱相关填充
        if(ObjectUtils.isNotEmpty(regist.getAppClaimAmount())
                && regist.getAppClaimAmount().movePointLeft(POINT).compareTo(AnalysisConstants.THIRDP_NEED_FXQ_MAX) > -1){
            // 被保人反洗钱
            ThirdpClaimRegistPayeeAml insuredAml = fillInsuredFxq(regist);
            // Same threshold as the YKF payee: entries are added when the scaled amount is at
            // least THIRDP_NEED_FXQ_MAX.
            List<ThirdpClaimRegistPayeeAml> payeeAmlList = new ArrayList<>();
            payeeAmlList.add(insuredAml);
            payee.setPayeeAmlList(payeeAmlList);

            ThirdpClaimRegistPayeeAmlCom payeeAmlCom = fillYqPayeeComFxq();
            List<ThirdpClaimRegistPayeeAmlCom> payeeAmlComList = new ArrayList<>();
            payeeAmlComList.add(payeeAmlCom);
            payee.setPayeeAmlComList(payeeAmlComList);

            // This entry describes the company payee itself, using the insured-style fields of the
            // AML type.
            ThirdpClaimRegistPayeeAml payeeAml = new ThirdpClaimRegistPayeeAml();
            payeeAml.setInsuredName(regist.getPayeeBankAccountName());
            // The company payee entry has sex fixed to "0". Its mobile falls back to the report
            // phone when the payee phone is blank.
            payeeAml.setInsuredSex("0");
            // Nationality, occupation, address and relations come from the insured section of the
            // YQ config, not from the payee section that fillPayeeFxq reads.
            payeeAml.setInsuredNationality(yqConfig.getPayee().getInsuredFxqConfigJsonVo().getInsuredNationality());
            payeeAml.setInsuredOccupation(yqConfig.getPayee().getInsuredFxqConfigJsonVo().getInsuredOccupation());
            payeeAml.setInsuredAddressType(yqConfig.getPayee().getInsuredFxqConfigJsonVo().getInsuredAddressType());
            payeeAml.setInsuredAddress(yqConfig.getPayee().getInsuredFxqConfigJsonVo().getInsuredAddress());
            String insuredMobile = regist.getPayeePhone();
            if(StringUtils.isBlank(insuredMobile)){
                insuredMobile = regist.getReportPhone();
            }
            payeeAml.setInsuredMobile(insuredMobile);
            // The payee id type is mapped through mxClaimThirdpPayeeAmlCertifyType. A blank or
            // unmapped type falls back to the THIRDP_INSURED_FXQ_CERTIFY_TYPE config value.
            String insuredCertifyType = getCodeValueElseDefault(regist.getPayeeIdType(), "mxClaimThirdpPayeeAmlCertifyType", "THIRDP_INSURED_FXQ_CERTIFY_TYPE");
            payeeAml.setInsuredCertifyType(insuredCertifyType);
            payeeAml.setInsuredCertifyNo(regist.getPayeeIdNo());
            String insuredCertifyValidDate = yqConfig.getPayee().getInsuredFxqConfigJsonVo().getInsuredCertifyValidDate();
            // The configured date string must follow "yyyy-MM-dd" to parse.
            payeeAml.setInsuredCertifyValidDate(DateUtil.parse(insuredCertifyValidDate, "yyyy-MM-dd"));
            payeeAml.setInsuredRelationCode(yqConfig.getPayee().getInsuredFxqConfigJsonVo().getInsuredRelationCode());
            payeeAml.setInsuredRelationName(yqConfig.getPayee().getInsuredFxqConfigJsonVo().getInsuredRelationName());
            payeeAml.setInsuredRelationDetail(yqConfig.getPayee().getInsuredFxqConfigJsonVo().getInsuredRelationDetail());
            payeeAml.setPayeeRelationCode(yqConfig.getPayee().getInsuredFxqConfigJsonVo().getPayeeRelationCode());
            payeeAml.setPayeeRelationName(yqConfig.getPayee().getInsuredFxqConfigJsonVo().getPayeeRelationName());
            // The payee's own entry goes second, after the insured entry added above, in the same
            // insured-then-payee order as fillYqFxq.
            payeeAmlList.add(payeeAml);
        }
        payees.add(payee);
        return payees;
    }
    /**
     * Chooses between the company and the personal YQ payee; either way the result is a
     * single-element list.
     */
    private List<ThirdpClaimRegistPayee> convertYqPayee(ApisBusiMxClaimRegist regist){
        ThirdpClaimRegistConfigJsonVo yqConfig = getYqConfig();
        // A payee counts as the configured company only if account name, id type and id number all
        // match the YQ config. Then a company payee with AML type "2" is built; otherwise a
        // personal payee with type "1" is built. Once the name matches, id type and id number must
        // be non-null.
        if(StringUtils.isNotBlank(regist.getPayeeBankAccountName())
                && regist.getPayeeBankAccountName().equals(yqConfig.getMxCompanyPayeeBankAccountName())
                && regist.getPayeeIdType().equals(yqConfig.getMxCompanyPayeeIdType())
                && regist.getPayeeIdNo().equals(yqConfig.getMxCompanyPayeeIdNo())){
            return convertYqComPayee(regist);
        }
        // Personal payee path, reached when any one of the three company checks fails.
        List<ThirdpClaimRegistPayee> payees = new ArrayList<>();

        ThirdpClaimRegistPayee payee = new ThirdpClaimRegistPayee();
        // Same bank code lookup as the company path: "PRPDBANK" keyed by the bank name.
        payee.setBankCode(apisChannelCodeService.getValueByCode("PRPDBANK" ,regist.getPayeeBankName()));
        payee.setBankName(regist.getPayeeBankName());
        payee.setPaymentMethod( "02");
        payee.setPaymentType("0");
        payee.setClaimAmount(regist.getAppClaimAmount().movePointLeft(POINT).toString());
        payee.setLossAmount(regist.getAppClaimAmount().movePointLeft(POINT).toString());
        payee.setCompensateType(yqConfig.getPayee().getCompensateType());
        payee.setPayeeName(regist.getPayeeBankAccountName());
        payee.setPayeeAccount(regist.getAccountNo());
        // AML type "1" marks a personal payee, against "2" for both company payees.
        payee.setPayeeAmlType("1");
        payee.setPayeeNumber(regist.getPayeePhone());
        payee.setPayeeIdentityType(regist.getPayeeIdType());
        payee.setPayeeIdentityNumber(regist.getPayeeIdNo());

        // 反洗钱相关填充
        if(ObjectUtils.isNotEmpty(regist.getAppClaimAmount())
                && regist.getAppClaimAmount().movePointLeft(POINT).compareTo(AnalysisConstants.THIRDP_NEED_FXQ_MAX) > -1){
            // At or past the threshold, the personal payee gets two AML entries, insured then
            // payee, and no company entries.
            List<ThirdpClaimRegistPayeeAml> payeeAmlList = fillYqFxq(regist);
            payee.setPayeeAmlList(payeeAmlList);
        }
        payees.add(payee);
        return payees;
    }

    /**
     * 反洗钱信息补充
     */

    private List<ThirdpClaimRegistPayeeAml> fillYqFxq(ApisBusiMxClaimRegist regist) {
        // Builds the AML pair for a personal YQ payee: the insured entry from fillInsuredFxq and a
        // payee entry chosen below.
        List<ThirdpClaimRegistPayeeAml> payeeAmlList = new ArrayList<>();
        // 被保人反洗钱
        ThirdpClaimRegistPayeeAml insuredFxq = fillInsuredFxq(regist);
        // 收款人反洗钱
        ThirdpClaimRegistPayeeAml payeeFxq;
        // When the payee account name equals the insured name, the payee entry is a field copy of
        // the insured entry, as a separate object. Otherwise it is built from the payee config.
        // Precondition: payeeBankAccountName is non-null.
        if(regist.getPayeeBankAccountName().equals(regist.getInsuredName())){
            payeeFxq = BeanUtil.copyProperties(insuredFxq,ThirdpClaimRegistPayeeAml.class);
        } else {
            payeeFxq = fillPayeeFxq(regist);
        }

        // The insured entry is added before the payee entry whichever branch built the payee
        // entry.
        payeeAmlList.add(insuredFxq);
        payeeAmlList.add(payeeFxq);

        return payeeAmlList;
    }
    /**
     * The legal person, actual controller and legal representative entries share one certify type,
     * name, number and valid date; only certifyOrPersonType differs. The business licence entry
     * comes from its own config. List order is legal person, controller, representative, licence.
     */
    private ThirdpClaimRegistPayeeAmlCom fillPayeeComFxq(){
        // Every field of the company entry comes from the MX config; nothing is read from the
        // registration.
        ThirdpClaimRegistPayeeAmlCom payeeAmlCom = new ThirdpClaimRegistPayeeAmlCom();
        // The comFxqQyfr section supplies both the company details and the person certificate
        // fields shared by the first three entries.
        payeeAmlCom.setInsureComName(getMxConfig().getPayee().getComFxqQyfrConfigJsonVo().getInsureComName());
        payeeAmlCom.setInsureIndustry(getMxConfig().getPayee().getComFxqQyfrConfigJsonVo().getInsureIndustry());
        // The registered capital in config must be a numeric string; new BigDecimal throws on
        // anything else, including null.
        payeeAmlCom.setRegistCapitalAmount(
                new BigDecimal(getMxConfig().getPayee().getComFxqQyfrConfigJsonVo().getRegistCapitalAmount()));
        // Currency, address, business scope and business code are copied as configured, without
        // mapping.
        payeeAmlCom.setRegistCapitalCurrency(getMxConfig().getPayee().getComFxqQyfrConfigJsonVo().getRegistCapitalCurrency());
        payeeAmlCom.setInsureComAddress(getMxConfig().getPayee().getComFxqQyfrConfigJsonVo().getInsureComAddress());
        payeeAmlCom.setInsureComBussScope(getMxConfig().getPayee().getComFxqQyfrConfigJsonVo().getInsureComBussScope());
        payeeAmlCom.setInsureComBusinessCode(getMxConfig().getPayee().getComFxqQyfrConfigJsonVo().getInsureComBusinessCode());
        List<ThirdpCustomerCertifyInfo> ccustomerCertifyInfo = new ArrayList<>();
        // 企业法人
        String certifyOrPersonFlag = getMxConfig().getPayee().getComFxqQyfrConfigJsonVo().getCertifyOrPersonFlag();
        // This single date string is parsed separately for each of the three person entries.
        String personValidDate = getMxConfig().getPayee().getComFxqQyfrConfigJsonVo().getValidDate();
        String certifyType = getMxConfig().getPayee().getComFxqQyfrConfigJsonVo().getCertifyType();
        String certifName = getMxConfig().getPayee().getComFxqQyfrConfigJsonVo().getCertifName();
        String certifyNo = getMxConfig().getPayee().getComFxqQyfrConfigJsonVo().getCertifyNo();
        // First entry of ccustomerCertifyInfo; certifyOrPersonTypeLegal distinguishes it from the
        // next two.
        ThirdpCustomerCertifyInfo personInfoLegal = new ThirdpCustomerCertifyInfo();
        personInfoLegal.setCertifyOrPersonFlag(certifyOrPersonFlag);
        String certifyOrPersonTypeLegal = getMxConfig().getPayee().getComFxqQyfrConfigJsonVo().getCertifyOrPersonTypeLegal();
        personInfoLegal.setCertifyOrPersonType(certifyOrPersonTypeLegal);
        personInfoLegal.setCertifyType(certifyType);
        personInfoLegal.setCertifName(certifName);
        personInfoLegal.setCertifyNo(certifyNo);
        // Every valid date in config must follow "yyyy-MM-dd".
        personInfoLegal.setValidDate(DateUtil.parse(personValidDate, "yyyy-MM-dd"));
        // 企业实际控制人
        ThirdpCustomerCertifyInfo personInfoPrincipal = new ThirdpCustomerCertifyInfo();
        personInfoPrincipal.setCertifyOrPersonFlag(certifyOrPersonFlag);
        String certifyOrPersonTypePrincipal = getMxConfig().getPayee().getComFxqQyfrConfigJsonVo().getCertifyOrPersonTypePrincipal();
        personInfoPrincipal.setCertifyOrPersonType(certifyOrPersonTypePrincipal);
        personInfoPrincipal.setCertifyType(certifyType);
        personInfoPrincipal.setCertifName(certifName);
        personInfoPrincipal.setCertifyNo(certifyNo);
        personInfoPrincipal.setValidDate(DateUtil.parse(personValidDate, "yyyy-MM-dd"));
        // 企业法定代表人/负责人
        ThirdpCustomerCertifyInfo personInfoBusiness = new ThirdpCustomerCertifyInfo();
        personInfoBusiness.setCertifyOrPersonFlag(certifyOrPersonFlag);
        String certifyOrPersonTypeBusiness = getMxConfig().getPayee().getComFxqQyfrConfigJsonVo().getCertifyOrPersonTypeBusiness();
        personInfoBusiness.setCertifyOrPersonType(certifyOrPersonTypeBusiness);
        personInfoBusiness.setCertifyType(certifyType);
        personInfoBusiness.setCertifName(certifName);
        personInfoBusiness.setCertifyNo(certifyNo);
        personInfoBusiness.setValidDate(DateUtil.parse(personValidDate, "yyyy-MM-dd"));
        // 营业执照
        ThirdpCustomerCertifyInfo certifyInfo = new ThirdpCustomerCertifyInfo();
        // The licence fields come from the comFxqYyzz section, which has its own flag, person type
        // and valid date.
        certifyInfo.setCertifyOrPersonFlag(getMxConfig().getPayee().getComFxqYyzzConfigJsonVo().getCertifyOrPersonFlag());
        certifyInfo.setCertifyOrPersonType(getMxConfig().getPayee().getComFxqYyzzConfigJsonVo().getCertifyOrPersonType());
        certifyInfo.setCertifyType(getMxConfig().getPayee().getComFxqYyzzConfigJsonVo().getCertifyType());
        certifyInfo.setCertifName(getMxConfig().getPayee().getComFxqYyzzConfigJsonVo().getCertifName());
        certifyInfo.setCertifyNo(getMxConfig().getPayee().getComFxqYyzzConfigJsonVo().getCertifyNo());
        String validDate = getMxConfig().getPayee().getComFxqYyzzConfigJsonVo().getValidDate();
        certifyInfo.setValidDate(DateUtil.parse(validDate, "yyyy-MM-dd"));

        // The list is filled in a fixed order: legal person, controller, representative, licence.
        ccustomerCertifyInfo.add(personInfoLegal);
        ccustomerCertifyInfo.add(personInfoPrincipal);
        ccustomerCertifyInfo.add(personInfoBusiness);
        ccustomerCertifyInfo.add(certifyInfo);
        payeeAmlCom.setCcustomerCertifyInfo(ccustomerCertifyInfo);
        // The beneficiary list always holds a single entry, built from the comFxqBeneficiary
        // section.
        List<ThirdpCustomerBeneficiaryInfo> ccustomerBeneficiaryInfo = new ArrayList<>();
        // 企业受益人
        ThirdpCustomerBeneficiaryInfo beneficiaryInfo = new ThirdpCustomerBeneficiaryInfo();
        beneficiaryInfo.setBeneficiaryName(getMxConfig().getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryName());
        beneficiaryInfo.setBeneficiaryNationality(getMxConfig().getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryNationality());
        beneficiaryInfo.setBeneficiaryOccupation(getMxConfig().getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryOccupation());
        beneficiaryInfo.setBeneficiaryAddressType(getMxConfig().getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryAddressType());
        beneficiaryInfo.setBeneficiaryAddress(getMxConfig().getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryAddress());
        beneficiaryInfo.setBeneficiaryCertifyType(getMxConfig().getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryCertifyType());
        beneficiaryInfo.setBeneficiaryCertifyNo(getMxConfig().getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryCertifyNo());
        String beneficiaryCertifyValidDate = getMxConfig().getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryCertifyValidDate();
        // The beneficiary valid date follows the same "yyyy-MM-dd" rule as the certificate dates.
        beneficiaryInfo.setBeneficiaryCertifyValidDate(DateUtil.parse(beneficiaryCertifyValidDate, "yyyy-MM-dd"));
        beneficiaryInfo.setInsuredRelationCode(getMxConfig().getPayee().getComFxqBeneficiaryConfigJsonVo().getInsuredRelationCode());
        beneficiaryInfo.setInsuredRelationName(getMxConfig().getPayee().getComFxqBeneficiaryConfigJsonVo().getInsuredRelationName());
        beneficiaryInfo.setInsuredRelationDetail(getMxConfig().getPayee().getComFxqBeneficiaryConfigJsonVo().getInsuredRelationDetail());
        beneficiaryInfo.setPayeeRelationCode(getMxConfig().getPayee().getComFxqBeneficiaryConfigJsonVo().getPayeeRelationCode());
        beneficiaryInfo.setPayeeRelationName(getMxConfig().getPayee().getComFxqBeneficiaryConfigJsonVo().getPayeeRelationName());

        ccustomerBeneficiaryInfo.add(beneficiaryInfo);
        payeeAmlCom.setCcustomerBeneficiaryInfo(ccustomerBeneficiaryInfo);

        // The entry is newly built on each call, so the YKF payee gets its own instance every
        // time.
        return payeeAmlCom;
    }
    /**
     * Same structure and list order as fillPayeeComFxq, filled from the YQ config.
     */
    private ThirdpClaimRegistPayeeAmlCom fillYqPayeeComFxq(){
        ThirdpClaimRegistPayeeAmlCom payeeAmlCom = new ThirdpClaimRegistPayeeAmlCom();
        // Read once into a local; every field below comes from this object rather than from
        // repeated getMxConfig-style calls.
        ThirdpClaimRegistConfigJsonVo yqConfig = getYqConfig();
        payeeAmlCom.setInsureComName(yqConfig.getPayee().getComFxqQyfrConfigJsonVo().getInsureComName());
        payeeAmlCom.setInsureIndustry(yqConfig.getPayee().getComFxqQyfrConfigJsonVo().getInsureIndustry());
        // Same precondition as the MX version: the configured registered capital must be a numeric
        // string.
        payeeAmlCom.setRegistCapitalAmount(
                new BigDecimal(yqConfig.getPayee().getComFxqQyfrConfigJsonVo().getRegistCapitalAmount()));
        payeeAmlCom.setRegistCapitalCurrency(yqConfig.getPayee().getComFxqQyfrConfigJsonVo().getRegistCapitalCurrency());
        payeeAmlCom.setInsureComAddress(yqConfig.getPayee().getComFxqQyfrConfigJsonVo().getInsureComAddress());
        payeeAmlCom.setInsureComBussScope(yqConfig.getPayee().getComFxqQyfrConfigJsonVo().getInsureComBussScope());
        payeeAmlCom.setInsureComBusinessCode(yqConfig.getPayee().getComFxqQyfrConfigJsonVo().getInsureComBusinessCode());
        List<ThirdpCustomerCertifyInfo> ccustomerCertifyInfo = new ArrayList<>();
        // 企业法人
        String certifyOrPersonFlag = yqConfig.getPayee().getComFxqQyfrConfigJsonVo().getCertifyOrPersonFlag();
        String personValidDate = yqConfig.getPayee().getComFxqQyfrConfigJsonVo().getValidDate();
        String certifyType = yqConfig.getPayee().getComFxqQyfrConfigJsonVo().getCertifyType();
        String certifName = yqConfig.getPayee().getComFxqQyfrConfigJsonVo().getCertifName();
        String certifyNo = yqConfig.getPayee().getComFxqQyfrConfigJsonVo().getCertifyNo();
        ThirdpCustomerCertifyInfo personInfoLegal = new ThirdpCustomerCertifyInfo();
        personInfoLegal.setCertifyOrPersonFlag(certifyOrPersonFlag);
        String certifyOrPersonTypeLegal = yqConfig.getPayee().getComFxqQyfrConfigJsonVo().getCertifyOrPersonTypeLegal();
        personInfoLegal.setCertifyOrPersonType(certifyOrPersonTypeLegal);
        personInfoLegal.setCertifyType(certifyType);
        personInfoLegal.setCertifName(certifName);
        personInfoLegal.setCertifyNo(certifyNo);
        personInfoLegal.setValidDate(DateUtil.parse(personValidDate, "yyyy-MM-dd"));
        // 企业实际控制人
        ThirdpCustomerCertifyInfo personInfoPrincipal = new ThirdpCustomerCertifyInfo();
        personInfoPrincipal.setCertifyOrPersonFlag(certifyOrPersonFlag);
        String certifyOrPersonTypePrincipal = yqConfig.getPayee().getComFxqQyfrConfigJsonVo().getCertifyOrPersonTypePrincipal();
        personInfoPrincipal.setCertifyOrPersonType(certifyOrPersonTypePrincipal);
        personInfoPrincipal.setCertifyType(certifyType);
        personInfoPrincipal.setCertifName(certifName);
        personInfoPrincipal.setCertifyNo(certifyNo);
        personInfoPrincipal.setValidDate(DateUtil.parse(personValidDate, "yyyy-MM-dd"));
        // 企业法定代表人/负责人
        ThirdpCustomerCertifyInfo personInfoBusiness = new ThirdpCustomerCertifyInfo();
        personInfoBusiness.setCertifyOrPersonFlag(certifyOrPersonFlag);
        String certifyOrPersonTypeBusiness = yqConfig.getPayee().getComFxqQyfrConfigJsonVo().getCertifyOrPersonTypeBusiness();
        personInfoBusiness.setCertifyOrPersonType(certifyOrPersonTypeBusiness);
        personInfoBusiness.setCertifyType(certifyType);
        personInfoBusiness.setCertifName(certifName);
        personInfoBusiness.setCertifyNo(certifyNo);
        personInfoBusiness.setValidDate(DateUtil.parse(personValidDate, "yyyy-MM-dd"));
        // 营业执照
        ThirdpCustomerCertifyInfo certifyInfo = new ThirdpCustomerCertifyInfo();
        certifyInfo.setCertifyOrPersonFlag(yqConfig.getPayee().getComFxqYyzzConfigJsonVo().getCertifyOrPersonFlag());
        certifyInfo.setCertifyOrPersonType(yqConfig.getPayee().getComFxqYyzzConfigJsonVo().getCertifyOrPersonType());
        certifyInfo.setCertifyType(yqConfig.getPayee().getComFxqYyzzConfigJsonVo().getCertifyType());
        certifyInfo.setCertifName(yqConfig.getPayee().getComFxqYyzzConfigJsonVo().getCertifName());
        certifyInfo.setCertifyNo(yqConfig.getPayee().getComFxqYyzzConfigJsonVo().getCertifyNo());
        String validDate = yqConfig.getPayee().getComFxqYyzzConfigJsonVo().getValidDate();
        certifyInfo.setValidDate(DateUtil.parse(validDate, "yyyy-MM-dd"));

        // Same fixed order as the MX version: legal person, controller, representative, licence.
        ccustomerCertifyInfo.add(personInfoLegal);
        ccustomerCertifyInfo.add(personInfoPrincipal);
        ccustomerCertifyInfo.add(personInfoBusiness);
        ccustomerCertifyInfo.add(certifyInfo);
        payeeAmlCom.setCcustomerCertifyInfo(ccustomerCertifyInfo);
        List<ThirdpCustomerBeneficiaryInfo> ccustomerBeneficiaryInfo = new ArrayList<>();
        // 企业受益人
        ThirdpCustomerBeneficiaryInfo beneficiaryInfo = new ThirdpCustomerBeneficiaryInfo();
        // The single YQ beneficiary entry comes from the comFxqBeneficiary section of the YQ
        // config.
        beneficiaryInfo.setBeneficiaryName(yqConfig.getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryName());
        beneficiaryInfo.setBeneficiaryNationality(yqConfig.getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryNationality());
        beneficiaryInfo.setBeneficiaryOccupation(yqConfig.getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryOccupation());
        beneficiaryInfo.setBeneficiaryAddressType(yqConfig.getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryAddressType());
        beneficiaryInfo.setBeneficiaryAddress(yqConfig.getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryAddress());
        beneficiaryInfo.setBeneficiaryCertifyType(yqConfig.getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryCertifyType());
        beneficiaryInfo.setBeneficiaryCertifyNo(yqConfig.getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryCertifyNo());
        String beneficiaryCertifyValidDate = yqConfig.getPayee().getComFxqBeneficiaryConfigJsonVo().getBeneficiaryCertifyValidDate();
        beneficiaryInfo.setBeneficiaryCertifyValidDate(DateUtil.parse(beneficiaryCertifyValidDate, "yyyy-MM-dd"));
        beneficiaryInfo.setInsuredRelationCode(yqConfig.getPayee().getComFxqBeneficiaryConfigJsonVo().getInsuredRelationCode());
        beneficiaryInfo.setInsuredRelationName(yqConfig.getPayee().getComFxqBeneficiaryConfigJsonVo().getInsuredRelationName());
        beneficiaryInfo.setInsuredRelationDetail(yqConfig.getPayee().getComFxqBeneficiaryConfigJsonVo().getInsuredRelationDetail());
        beneficiaryInfo.setPayeeRelationCode(yqConfig.getPayee().getComFxqBeneficiaryConfigJsonVo().getPayeeRelationCode());
        beneficiaryInfo.setPayeeRelationName(yqConfig.getPayee().getComFxqBeneficiaryConfigJsonVo().getPayeeRelationName());

        ccustomerBeneficiaryInfo.add(beneficiaryInfo);
        payeeAmlCom.setCcustomerBeneficiaryInfo(ccustomerBeneficiaryInfo);

        return payeeAmlCom;
    }

    /**
     * Precondition: the project code is "YKF" or "YQ". Otherwise config stays null and the shared
     * fields below cannot be read.
     */
    private ThirdpClaimRegistPayeeAml fillInsuredFxq(ApisBusiMxClaimRegist regist) {
        // Fields on this entry that neither branch sets are left unset.
        ThirdpClaimRegistPayeeAml payeeAml = new ThirdpClaimRegistPayeeAml();
        // Stays null for any project code other than "YKF" and "YQ".
        ThirdpClaimRegistConfigJsonVo config = null;
        if("YKF".equals(regist.getProjectCode())){
            config = getMxConfig();
            // For YKF the lookup keys are contract number, mx policy number and order number.
            Map<String, String> insured = apisBusiMxAddInsuredVoucherService.
                    getInsuredInfo(regist.getContractNo(), regist.getMxPolicyNo(), regist.getOrderNo());
            log.warn("反洗钱-被保人信息：{}",JSON.toJSONString(insured));
            // For YKF, name, sex, certify type, certify number and mobile are set only when the
            // voucher lookup returns data. If it is empty, only the config-driven fields below are
            // filled.
            if(ObjectUtils.isNotEmpty(insured)){
                // Keys read from the map: "insured_name", "gender", "credential_type" and
                // "credential_no".
                payeeAml.setInsuredName(insured.get("insured_name"));
                // Sex uses the mapped gender value when one exists, else the credential number in
                // the map.
                String sex = getSexElseDefault(insured.get("gender"), insured.get("credential_no"));
                payeeAml.setInsuredSex(sex);
                // The credential type goes through the same mapping and config fallback as the
                // payee id types.
                String insuredCertifyType = getCodeValueElseDefault(insured.get("credential_type"), "mxClaimThirdpPayeeAmlCertifyType", "THIRDP_INSURED_FXQ_CERTIFY_TYPE");
                payeeAml.setInsuredCertifyType(insuredCertifyType);
                payeeAml.setInsuredCertifyNo(insured.get("credential_no"));
                // The mobile is the registration's report phone, not a value from the voucher map.
                payeeAml.setInsuredMobile(regist.getReportPhone());
            }



        }else if ("YQ".equals(regist.getProjectCode())){
            config = getYqConfig();
            // For YQ the lookup keys are contract number, policy number and mx policy number.
            Map<String, String> insured = apisBusiMxAddInsuredVoucherService.
                    getInsuredInfoToYq(regist.getContractNo(), regist.getPolicyNo() , regist.getMxPolicyNo());
            log.warn("反洗钱-被保人信息：{}",JSON.toJSONString(insured));
            // For YQ the identity comes from the registration itself. The voucher map only
            // supplies sex, and sex stays unset when the map is empty.
            payeeAml.setInsuredName(regist.getInsuredName());
            // The certify type is mapped from the registration's insured id type, with the config
            // default as fallback.
            String insuredCertifyType = getCodeValueElseDefault(regist.getInsuredIdType(), "mxClaimThirdpPayeeAmlCertifyType", "THIRDP_INSURED_FXQ_CERTIFY_TYPE");
            payeeAml.setInsuredCertifyType(insuredCertifyType);
            payeeAml.setInsuredCertifyNo(regist.getInsuredIdNo());
            payeeAml.setInsuredMobile(regist.getReportPhone());
            if(ObjectUtils.isNotEmpty(insured)){
                // The credential number from the map, not the registration's insured id number,
                // drives the sex fallback.
                String sex = getSexElseDefault(insured.get("gender"), insured.get("credential_no"));
                payeeAml.setInsuredSex(sex);
            }
        }
        // From here on, the fields are filled the same way for both projects, from the insured
        // section of the chosen config.
        payeeAml.setInsuredNationality(config.getPayee().getInsuredFxqConfigJsonVo().getInsuredNationality());
        payeeAml.setInsuredOccupation(config.getPayee().getInsuredFxqConfigJsonVo().getInsuredOccupation());
        payeeAml.setInsuredAddressType(config.getPayee().getInsuredFxqConfigJsonVo().getInsuredAddressType());
        payeeAml.setInsuredAddress(config.getPayee().getInsuredFxqConfigJsonVo().getInsuredAddress());
        String insuredCertifyValidDate = config.getPayee().getInsuredFxqConfigJsonVo().getInsuredCertifyValidDate();
        // The parse needs the configured insured valid date in "yyyy-MM-dd" form.
        payeeAml.setInsuredCertifyValidDate(DateUtil.parse(insuredCertifyValidDate, "yyyy-MM-dd"));
        payeeAml.setInsuredRelationCode(config.getPayee().getInsuredFxqConfigJsonVo().getInsuredRelationCode());
        payeeAml.setInsuredRelationName(config.getPayee().getInsuredFxqConfigJsonVo().getInsuredRelationName());
        payeeAml.setInsuredRelationDetail(config.getPayee().getInsuredFxqConfigJsonVo().getInsuredRelationDetail());
        payeeAml.setPayeeRelationCode(config.getPayee().getInsuredFxqConfigJsonVo().getPayeeRelationCode());
        payeeAml.setPayeeRelationName(config.getPayee().getInsuredFxqConfigJsonVo().getPayeeRelationName());

        return payeeAml;
    }
    /**
     * Builds the payee AML entry used when the payee account name differs from the insured name.
     * Sex, name, mobile and id come from the registration; the rest comes from the payee section
     * of the project's config.
     */
    private ThirdpClaimRegistPayeeAml fillPayeeFxq(ApisBusiMxClaimRegist regist){
        ThirdpClaimRegistPayeeAml payeeAml = new ThirdpClaimRegistPayeeAml();
        // Only id type "01" derives sex from the id number; any other type sends "9".
        if("01".equals(regist.getPayeeIdType())){
            // For example, payee id "12345678" has "7" as its second-to-last character; that digit
            // is odd, so the sex is "1".
            payeeAml.setInsuredSex(getSexByCardNo(regist.getPayeeIdNo()));
        }else {
            payeeAml.setInsuredSex("9");
        }
        // Same rule as fillInsuredFxq: only "YKF" and "YQ" give a config, and the reads below need
        // one.
        ThirdpClaimRegistConfigJsonVo config = null;
        if("YKF".equals(regist.getProjectCode())){
            config = getMxConfig();
        }else if ("YQ".equals(regist.getProjectCode())){
            config = getYqConfig();
        }
        // The account holder's name fills the insured-name field of this entry.
        payeeAml.setInsuredName(regist.getPayeeBankAccountName());
        payeeAml.setInsuredNationality(config.getPayee().getPayeeFxqConfigJsonVo().getInsuredNationality());
        payeeAml.setInsuredOccupation(config.getPayee().getPayeeFxqConfigJsonVo().getInsuredOccupation());
        payeeAml.setInsuredAddressType(config.getPayee().getPayeeFxqConfigJsonVo().getInsuredAddressType());
        payeeAml.setInsuredAddress(config.getPayee().getPayeeFxqConfigJsonVo().getInsuredAddress());
        // Same blank-phone fallback to the report phone as the YQ company payee.
        String insuredMobile = regist.getPayeePhone();
        if(StringUtils.isBlank(insuredMobile)){
            insuredMobile = regist.getReportPhone();
        }
        payeeAml.setInsuredMobile(insuredMobile);

        // Unlike getCodeValueElseDefault, there is no config fallback here. An unmapped or null id
        // type sends an empty certify type.
        ApisChannelCode channelCode = apisChannelCodeService.getByChannelValue("mxClaimThirdpPayeeAmlCertifyType", regist.getPayeeIdType());
        payeeAml.setInsuredCertifyType(ObjectUtils.isNotEmpty(channelCode) ? channelCode.getValue() : "");
        payeeAml.setInsuredCertifyNo(regist.getPayeeIdNo());
        String insuredCertifyValidDate = config.getPayee().getPayeeFxqConfigJsonVo().getInsuredCertifyValidDate();
        // The payee section's valid date must also follow "yyyy-MM-dd".
        payeeAml.setInsuredCertifyValidDate(DateUtil.parse(insuredCertifyValidDate, "yyyy-MM-dd"));
        payeeAml.setInsuredRelationCode(config.getPayee().getPayeeFxqConfigJsonVo().getInsuredRelationCode());
        payeeAml.setInsuredRelationName(config.getPayee().getPayeeFxqConfigJsonVo().getInsuredRelationName());
        payeeAml.setInsuredRelationDetail(config.getPayee().getPayeeFxqConfigJsonVo().getInsuredRelationDetail());
        payeeAml.setPayeeRelationCode(config.getPayee().getPayeeFxqConfigJsonVo().getPayeeRelationCode());
        payeeAml.setPayeeRelationName(config.getPayee().getPayeeFxqConfigJsonVo().getPayeeRelationName());

        return payeeAml;
    }


    /**
     * 获取被保人或者收款人性别
     * @param sexValue 性别值
     * @param insuredIdNo
     * @return
     */
    private String getSexElseDefault(String sexValue,String insuredIdNo){
        // A mapped gender value wins; a blank or unmapped one falls back to reading the id number.
        if(StringUtils.isNotBlank(sexValue)){
            // The mapping table is mxClaimThirdpPayeeAmlSex, keyed by the raw gender value from
            // the voucher map.
            ApisChannelCode genderCode = apisChannelCodeService.getByChannelValue("mxClaimThirdpPayeeAmlSex", sexValue);
            if(ObjectUtils.isNotEmpty(genderCode)){
                return genderCode.getValue();
            }
            // For example, an unmapped gender with id "12345678" gives "1", read from the id.
            return getSexByCardNo(insuredIdNo);
        }else{
            return getSexByCardNo(insuredIdNo);
        }
    }

    /**
     * 从证件号查询性别
     * @param cardNo 被保人身份证号码
     * @return
     */
    private String getSexByCardNo(String cardNo){
        // baseNum serves both as the offset from the end and as the divisor of the parity test.
        int baseNum = 2;
        String sex;
        // Precondition for a non-blank number: it has at least two characters and the
        // second-to-last one is a digit; otherwise substring or parseInt throws.
        if(StringUtils.isNotBlank(cardNo)) {
            // 身份证倒数第二位为偶数是女性
            if (Integer.parseInt(cardNo.substring(cardNo.length() - baseNum, cardNo.length() - 1)) % baseNum == 0) {
                // For example, "12345628" has "2" second-to-last, which is even, so the result is
                // "2"; "12345678" has "7" and gives "1".
                sex = "2";
            } else {
                sex = "1";
            }
        }else{
            // A blank number gives "9", the same code fillPayeeFxq sends for id types other than
            // "01".
            sex = "9";
        }
        return sex;
    }


    /**
     * 获取反洗钱的字段值
     */
    private String getCodeValueElseDefault(String channelValue, String code, String defaultConfigCode){
        // A blank or unmapped channel value falls back to the config entry named by
        // defaultConfigCode.
        if(StringUtils.isNotBlank(channelValue)){
            // code names the mapping table and channelValue is the key looked up in it.
            ApisChannelCode mappedCode = apisChannelCodeService.getByChannelValue(code, channelValue);
            if(ObjectUtils.isNotEmpty(mappedCode)){
                return mappedCode.getValue();
            }
            // For example, an id type missing from mxClaimThirdpPayeeAmlCertifyType yields the
            // THIRDP_INSURED_FXQ_CERTIFY_TYPE config value.
            return apisChannelConfigsService.getConfigValue(defaultConfigCode);
        }else{
            return apisChannelConfigsService.getConfigValue(defaultConfigCode);
        }
    }

    /**
     * 立案基础信息
     */
    private ThirdpClaimRegistClaimMain convertMain(ApisBusiMxClaimRegist regist) throws ApisBusinessException {
        // A null registration raises ApisBusinessException, which convertYkfAndPush records as
        // push status "4".
        if(ObjectUtils.isEmpty(regist)){
            // The exception carries error code ERR_B00002 together with the message.
            throw new ApisBusinessException("上传碎管理赔报案对应的立案信息为空" , ErrorBisCodeEnum.ERR_B00002.getKey());
        }
        // Precondition, as in fillInsuredFxq: only "YKF" and "YQ" yield a config.
        ThirdpClaimRegistConfigJsonVo config = null;
        if("YKF".equals(regist.getProjectCode())){
            config = getMxConfig();
        }else if ("YQ".equals(regist.getProjectCode())){
            config = getYqConfig();
        }
        ThirdpClaimRegistClaimMain main = new ThirdpClaimRegistClaimMain();
        main.setClaimApplyId(regist.getClaimApplyId());
        // requestType, registType, lossType and auditStatus all come from the project config, not
        // from the registration.
        main.setRequestType(config.getRequestType());
        main.setChannelPolicyNo(regist.getMxPolicyNo());
        // proposalOrder carries the registration's pk.
        main.setProposalOrder(regist.getPk());
        // Applied, loss and claim amounts are the same scaled value. For example, 12345 gives
        // 123.45 for all three.
        main.setApplyClaimAmount(regist.getAppClaimAmount().movePointLeft(POINT));
        // 时间转换
        main.setClaimTime(Date.from(regist.getReportTime().atZone(ZoneId.systemDefault()).toInstant()));
        // Claim, regist and channel apply times all equal reportTime, converted from LocalDateTime
        // in the JVM default time zone.
        main.setRegistTime(Date.from(regist.getReportTime().atZone(ZoneId.systemDefault()).toInstant()));
        main.setRegistType(config.getRegistType());
        // Precondition: reportTime and damageTime are non-null, since each is converted without a
        // check.
        main.setDamageTime(Date.from(regist.getDamageTime().atZone(ZoneId.systemDefault()).toInstant()));
        main.setLossType(config.getLossType());
        main.setLossAmount(regist.getAppClaimAmount().movePointLeft(POINT));
        main.setCaseDescription(regist.getCaseDetils());
        main.setAuditStatus(config.getAuditStatus());
        main.setClaimAmount(regist.getAppClaimAmount().movePointLeft(POINT));
        main.setChannelClaimApplyTime(Date.from(regist.getReportTime().atZone(ZoneId.systemDefault()).toInstant()));
        // The create time is passed through as stored, with no zone conversion.
        main.setChannelClaimCreateTime(regist.getCreateTime());
        if("YKF".equals(regist.getProjectCode())){
            // YKF uses the order number as channel order; YQ uses the mx policy number.
            main.setChannelOrder(regist.getOrderNo());
            main.setDamageAddress(regist.getAccidentAddress());
            // For YKF, the product code is looked up by order number, and the channel code is
            // derived from it.
            String mxProductCode = apisBusiMxAddInsuredVoucherService.getMxProductCodeByOrderNo(regist.getOrderNo(), "YKF");
            main.setChannelCode(channelUserConfigUtil.getChannelCode(mxProductCode));
            // When no effective time is found, policyEffectiveTime is left unset rather than
            // defaulted.
            LocalDateTime policyEffectiveTime = apisBusiMxAddInsuredVoucherService.getPolicyEffectiveTime(regist.getContractNo(), regist.getMxPolicyNo(), regist.getOrderNo());
            if(ObjectUtils.isNotEmpty(policyEffectiveTime)){
                main.setPolicyEffectiveTime(Date.from(policyEffectiveTime.atZone(ZoneId.systemDefault()).toInstant()));
            }
            // 报案人取被保人
            Map<String, String> insuredNameAndPhone = apisBusiMxAddInsuredVoucherService.getInsuredInfo(regist.getContractNo(), regist.getMxPolicyNo(), regist.getOrderNo());
            // The YKF registrant is the insured, and an empty string is sent when no insured data
            // is found. Phone and remark come from the registration.
            main.setRegistName(ObjectUtils.isNotEmpty(insuredNameAndPhone) ? insuredNameAndPhone.get("insured_name") : "");
            main.setRegistPhone(regist.getReportPhone());
            main.setRegistRemark(regist.getContext());
        }else if ("YQ".equals(regist.getProjectCode())){
            // For YQ the channel order is the mx policy number.
            main.setChannelOrder(regist.getMxPolicyNo());
            // The YQ damage address comes from config, not from the registration's accident
            // address.
            main.setDamageAddress(config.getDamageAddress());
            // The YQ channel code is derived from the contract number instead of a product code.
            main.setChannelCode(channelUserConfigUtil.getYqChannelCode(regist.getContractNo()));
            LocalDateTime policyEffectiveTime = apisBusiMxAddInsuredVoucherService.
                    getPolicyEffectiveTimeToYq(regist.getContractNo(), regist.getPolicyNo(), regist.getMxPolicyNo());
            if(ObjectUtils.isNotEmpty(policyEffectiveTime)){
                main.setPolicyEffectiveTime(Date.from(policyEffectiveTime.atZone(ZoneId.systemDefault()).toInstant()));
            }
            // The YQ registrant is the stored reporter, not the insured.
            main.setRegistName(regist.getReportName());
            main.setRegistPhone(regist.getReportPhone());
            // The remark is the case details for YQ but the context field for YKF.
            main.setRegistRemark(regist.getCaseDetils());
        }
        return main;
    }


    /**
     * Status codes written here: "5" no URL configured, "2" being sent, "1" accepted or rejected
     * by the core, "4" failed. The request JSON is kept in pushContent so
     * pushThirdpClaimRegistTask can resend it.
     */
    private ApisBusiAnalysisTaskLog pushThirdpClaimRegist(ThirdpClaimRequest thirdpClaimRequest , ApisBusiAnalysisTaskLog taskLog, String projectCode){
        try {
            // Checked before the log is touched, so a missing URL neither increments pushStep nor
            // sets a target URL.
            if(StringUtils.isBlank(thirdpClaimRegistUrl)){
                // With no log passed in and no URL, nothing is saved and null is returned.
                if(ObjectUtil.isNotEmpty(taskLog)){
                    taskLog.setPushStatus("5");
                    taskLog.setErrMsg("未配置碎管理赔立案推送url");
                    apisBusiAnalysisTaskLogService.updateById(taskLog);
                }
                // The early return still runs the finally block below, which updates a non-null
                // log again.
                return taskLog;
            }

            // A null log gets a fresh one, and the finally block inserts it because it has no id.
            if(ObjectUtil.isEmpty(taskLog)){
                taskLog = new ApisBusiAnalysisTaskLog();
                // Any other project code leaves pushType unset and sends nothing. The response
                // stays null and is recorded as "4".
                if("YKF".equals(projectCode)){
                    taskLog.setPushType(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getValue());
                }else if ("YQ".equals(projectCode)){
                    taskLog.setPushType(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP_YQ.getValue());
                }
                // businessKey is the claimApplyId, which pushThirdpClaimRegistTask later uses to
                // find the registration.
                taskLog.setBusinessKey(thirdpClaimRequest.getBody().getClaimMain().getClaimApplyId());
                taskLog.setPushStep(1);
            }else{
                // A log passed back in keeps its counter, so each attempt adds one. Logs created
                // by compensateThirdpClaimRegistTask start at 0 and become 1 on their first push,
                // the same value a new log gets above.
                taskLog.setPushStep(taskLog.getPushStep().intValue() + 1);
            }
            // Every path below replaces "2" before the finally block saves the log, unless an
            // Error rather than an Exception escapes.
            taskLog.setPushStatus("2");
            taskLog.setLastPushTime(LocalDateTime.now());
            taskLog.setPushTargetUrl(thirdpClaimRegistUrl);
            // This stored JSON is exactly what pushThirdpClaimRegistTask resends on retries.
            taskLog.setPushContent(JSON.toJSONString(thirdpClaimRequest));
            log.warn("碎管理赔立案推送request报文：{}",JSON.toJSONString(thirdpClaimRequest));
            ThirdpClaimResponse response = null;
            if("YKF".equals(projectCode)){
                // The fourth argument passes the push type constant for the project to the sending
                // agent.
                response = httpRequestService.convertAndSendForAgent(thirdpClaimRegistUrl, thirdpClaimRequest , ThirdpClaimResponse.class , ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getValue());

            }else if ("YQ".equals(projectCode)){
                response = httpRequestService.convertAndSendForAgent(thirdpClaimRegistUrl, thirdpClaimRequest , ThirdpClaimResponse.class , ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP_YQ.getValue());
            }
            // A null response is logged as "null" before the checks below.
            log.warn("碎管理赔立案推送response报文：{}",JSON.toJSONString(response));
            // A missing response, head or status counts as failure.
            if(ObjectUtils.isEmpty(response) || ObjectUtils.isEmpty(response.getHead()) || ObjectUtils.isEmpty(response.getHead().getStatus())){
                taskLog.setPushStatus("4");
                taskLog.setErrMsg("碎管理赔立案推送未返回内容");
            }else{
                // The success status is compared first; errType is consulted only when the status
                // is not success.
                if(AnalysisConstants.THIRDP_CLAIM_RESPONSE_STATUS.SUCCESS.equals(response.getHead().getStatus())){
                    taskLog.setPushStatus("1");
                }else if(AnalysisConstants.THIRDP_CLAIM_RESPONSE_ERR_TYPE.REJECT.equals(response.getHead().getErrType())){
                    // 拒赔的话要推送结案
                    taskLog.setPushStatus("1");
                    // The end-case push runs inside the try block. If it throws, the catch below
                    // replaces status "1" with "4" and stores that exception's message instead of
                    // the response.
                    pushEndCaseToMx(thirdpClaimRequest);
                }else {
                    // Any other error type is a plain failure, with no end case.
                    taskLog.setPushStatus("4");
                }
                // The whole response JSON is stored as errMsg, on success as well.
                taskLog.setErrMsg(JSON.toJSONString(response));
            }


        } catch (Exception e) {
            // Exceptions from building JSON, sending or the end-case push all land here.
            log.error("碎管理赔立案推送失败 error:", e);
            taskLog.setPushStatus("4");
            // Messages longer than PUSH_ERR_MSG_LIMIT are cut to that length; shorter or null ones
            // are stored as they are.
            if (StringUtils.isNotBlank(e.getMessage())
                    && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT) {
                // For example, with a limit L, a message of L+10 characters keeps only its first
                // L.
                taskLog.setErrMsg(e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT));
            } else {
                taskLog.setErrMsg(e.getMessage());
            }
        } finally {
            // A log without an id is inserted, otherwise updated, whatever the outcome above.
            if(taskLog == null){
                // Reached only for a null log with a blank URL, since every other path leaves a
                // non-null log.
                log.warn("未配置碎管理赔立案推送url，且无任务日志");
            }else if(ObjectUtils.isEmpty(taskLog.getId())){
                // saveTaskInfo inserts the new record; logs with an id go through updateById
                // instead.
                apisBusiAnalysisTaskLogService.saveTaskInfo(taskLog);
            }else{
                apisBusiAnalysisTaskLogService.updateById(taskLog);
            }

        }
        // Returns the same log that was saved, now holding the final status.
        return taskLog;
    }

    /**
     * Dispatches one log. Status "0" builds and pushes from the registration; any other status
     * resends pushContent, or, with remark "3", pushes only the rejection end case.
     */
    public void pushThirdpClaimRegistTask(ApisBusiAnalysisTaskLog taskLog ){
        // A null log, or a blank business key on a first push, is only logged and skipped.
        if(ObjectUtil.isEmpty(taskLog)){
            log.error("推送任务为空");
            return ;
        }

        // 状态为0时表示首次推送，需要组装报文
        if("0".equals(taskLog.getPushStatus())){
            // Without a business key there is no registration to build from.
            if(StringUtils.isBlank(taskLog.getBusinessKey())){
                log.error("推送业务键businessKey为空");
                return ;
            }
            // Precondition: the business key matches a registration, which the lookups below read
            // without a check.
            ApisBusiMxClaimRegist regist = apisBusiMxClaimRegistService.getByClaimApplyId(taskLog.getBusinessKey());
            // 处理上传碎管理影像资料
            List<ApisBusiMxClaimMedia> mediaList = apisBusiMxClaimMediaService.getByMxReportNo(regist.getMxReportNo());
            // Other project codes build nothing and leave the log untouched.
            if("YKF".equals(regist.getProjectCode())){
                // The log starts at pushStep 0, so pushThirdpClaimRegist raises it to 1 on this
                // first send.
                this.convertYkfAndPush(regist ,mediaList , taskLog);
            }else if ("YQ".equals(regist.getProjectCode())){
                // The YQ path takes no media, so the list read above is unused for it.
                this.convertYqAndPush(regist, taskLog);
            }
        }else{
            // Without stored JSON, a log that is not status "0" cannot be replayed.
            if(ObjectUtil.isEmpty(taskLog.getPushContent())){
                log.error("任务businessKey={}, 没有要推送的请求信息" , taskLog.getBusinessKey());
                return ;
            }
            ThirdpClaimRequest thirdpClaimRequest ;
            try{
                // Retries resend the stored request as first built, so consumerSeqNo,
                // transactionDate and all amounts stay those of the first attempt. Only a log with
                // status "0" rebuilds the message from the registration.
                thirdpClaimRequest = JSON.parseObject(taskLog.getPushContent(), ThirdpClaimRequest.class);
            }catch(Exception e){
                // A parse failure returns without changing or saving the log.
                log.error("推送日志推送内容序列化失败," , e);
                return ;
            }
            // 推送结案(当备注是3的时候)
            if("3".equals(taskLog.getRemark())){
                pushEndCaseToMx(thirdpClaimRequest);
                // 推送完成后修改推送状态
                taskLog.setPushStatus("4");
                // Status "4" is written after the end-case push whatever that push returned; an
                // exception from it escapes before this update.
                apisBusiAnalysisTaskLogService.updateById(taskLog);
            }else{
                // The registration is read only for its project code, which routes the resend.
                ApisBusiMxClaimRegist regist = apisBusiMxClaimRegistService.getByClaimApplyId(taskLog.getBusinessKey());
                // The resend raises pushStep and overwrites the status, target URL, content and
                // last push time.
                pushThirdpClaimRegist(thirdpClaimRequest , taskLog, regist.getProjectCode());
            }
        }


    }

    /**
     * 向mx推送拒赔结案
     */
    public void pushEndCaseToMx(ThirdpClaimRequest thirdpClaimRequest){
        // Precondition: a registration exists for the claimApplyId in the request.
        String claimApplyId = thirdpClaimRequest.getBody().getClaimMain().getClaimApplyId();
        // The registration is read again by claimApplyId, so the end case uses its current stored
        // values.
        ApisBusiMxClaimRegist regist = apisBusiMxClaimRegistService.getByClaimApplyId(claimApplyId);
        if("YKF".equals(regist.getProjectCode())){
            // YKF end case: contract number, zero payment and one claim copied from the
            // registration.
            MxYkfClaimEndCaseRequest endCaseRequest = new MxYkfClaimEndCaseRequest();
            endCaseRequest.setContractNo(regist.getContractNo());
            // A YKF rejection closes with payment amount 0 and the reject claim type. YQ uses the
            // reject status, an empty payment info and the registration number as report number.
            endCaseRequest.setPaymentAmount(0);
            List<MxYkfClaimEndCaseClaim> claimList = new ArrayList<>();
            // Claim fields are copied from the registration by matching property names.
            MxYkfClaimEndCaseClaim claim = BeanUtil.copyProperties(regist, MxYkfClaimEndCaseClaim.class);
            claim.setClaimType(AnalysisConstants.MX_YKF_CLAIM_TYPE.REJECT);
            claimList.add(claim);
            endCaseRequest.setClaimList(claimList);
            // The claimApplyId goes along with the request; the last argument is null.
            mxClaimEndCasePushService.pushYkfClaimEndCase(endCaseRequest , regist.getClaimApplyId() , null);

        }else if("YQ".equals(regist.getProjectCode())){
            // Fields are copied by matching names, then reportNo is overwritten with the
            // registration number.
            MxYqClaimEndCaseRequest endCaseRequest = BeanUtil.copyProperties(regist, MxYqClaimEndCaseRequest.class);
            endCaseRequest.setReportNo(regist.getRegistNo());
            endCaseRequest.setClaimStatus(AnalysisConstants.MX_YQ_CLAIM_STATUS.REJECT);
            endCaseRequest.setPaymentInfo(new MxYqClaimEndCasePaymentInfo());
            // The end-case project code comes from contract, policy and mx policy numbers, not
            // from the registration's own project code.
            endCaseRequest.setProjectCode(channelUserConfigUtil.getClaimProjectCodeByContractNo(regist.getContractNo(), regist.getPolicyNo(), regist.getMxPolicyNo()));
            endCaseRequest.setContractNo(regist.getContractNo());
            // The registration itself is passed along with the request and its claimApplyId.
            mxClaimEndCasePushService.pushYqClaimEndCase(endCaseRequest, regist.getClaimApplyId(), regist, null);
        }
    }

    /**
     * Creates one log per registration from listDiffNotPushThirdp, with status "0" and step 0, so
     * the first push builds the message from the registration. pushType is always the YKF value,
     * but pushThirdpClaimRegistTask routes by the registration's project code. Returns true when
     * there is nothing to do, otherwise the saveBatch result.
     */
    public Boolean compensateThirdpClaimRegistTask(){
        // The selection of registrations is left entirely to listDiffNotPushThirdp.
        List<ApisBusiMxClaimRegist> registList = apisBusiMxClaimRegistService.listDiffNotPushThirdp();
        if(ObjectUtils.isEmpty(registList)){
            log.warn("没有立案保存成功但是没有推送碎管的数据");
            // true signals that there was nothing to seed, not that anything was saved.
            return true;
        }
        List<ApisBusiAnalysisTaskLog> taskLogs = new ArrayList<>();
        for(ApisBusiMxClaimRegist regist : registList){
            ApisBusiAnalysisTaskLog taskLog = new ApisBusiAnalysisTaskLog();
            taskLog.setPushType(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getValue());
            taskLog.setBusinessKey(regist.getClaimApplyId());
            // Status "0" makes pushThirdpClaimRegistTask build the message afresh instead of
            // replaying pushContent.
            taskLog.setPushStatus("0");
            taskLog.setPushStep(0);
            taskLogs.add(taskLog);
        }

        // The logs are saved without ids and pushed later by pushThirdpClaimRegistTask.
        return apisBusiAnalysisTaskLogService.saveBatch(taskLogs);
    }

    private ThirdpClaimRegistConfigJsonVo getMxConfig(){
        if(ObjectUtils.isEmpty(MX_CONFIG)){
            // The MX config is stored as JSON under key "MX_CONFIG_JSON".
            String configJson = apisChannelConfigsService.getConfigValue("MX_CONFIG_JSON");
            // The method is not synchronized, so two concurrent first calls may each load and
            // assign a freshly parsed object.
            MX_CONFIG = JSON.parseObject(configJson, ThirdpClaimRegistConfigJsonVo.class);
        }
        return MX_CONFIG;
    }
    private ThirdpClaimRegistConfigJsonVo getYqConfig(){
        if(ObjectUtils.isEmpty(YQ_CONFIG)){
            // The YQ config is stored under key "YQ_CONFIG_JSON" and loaded the same way as the MX
            // one.
            String configJson = apisChannelConfigsService.getConfigValue("YQ_CONFIG_JSON");
            YQ_CONFIG = JSON.parseObject(configJson, ThirdpClaimRegistConfigJsonVo.class);
        }
        return YQ_CONFIG;
    }



}
