/*
 * Validates and persists claim registrations for project codes "YKF" and "YQ". Callers run one of
 * the two public checkIdempotent overloads first. Each copies its request into an
 * ApisBusiMxClaimRegist and delegates to the private check, and a null result means every check
 * passed. generateAndSave then fills the claim number, voucher pk and apply id, saves with or
 * without media, and writes a result code and message onto the entity. checkMediaSize is a
 * separate size check that also returns null when nothing is wrong.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.util;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.LocalDateTimeUtil;

import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYkfClaimRegistMedia;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYkfClaimRegistMedicine;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYkfClaimRegistRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYqClaimRegistRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MeiXinResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MxClaimRegistResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MxYqClaimRegistResponse;
import com.cyrezo.ralbero.apis.business.app.starter.constants.AnalysisConstants;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddInsuredVoucher;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddSuminsuredOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMedia;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxVoucherMedicine;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddInsuredVoucherService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddSuminsuredOrderService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimRegistService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxVoucherMedicineService;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.time.LocalDateTime;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MxClaimRegistBusinessUtil {

    @Autowired
    ApisBusiMxClaimRegistService apisBusiMxClaimRegistService;

    @Autowired
    ApisBusiMxAddInsuredVoucherService apisBusiMxAddInsuredVoucherService;

    @Autowired
    ApisBusiMxAddSuminsuredOrderService apisBusiMxAddSuminsuredOrderService;

    @Autowired
    ApisBusiMxVoucherMedicineService apisBusiMxVoucherMedicineService;

    /**
     * Its isNewYkfOfCategory1 check on the order number decides whether medicine fields are
     * validated in checkNull and whether medicines are saved in generateAndSave.
     */
    @Autowired
    ChannelUserConfigUtil channelUserConfigUtil;

    /**
     * 生成镁信理赔申请数据并保存
     *
     * @param regist          镁信理赔申请数据
     * @param mediaList       镁信理赔申请影像数据
     * @param medicineList    镁信理赔申请药品数据
     * @return 是否保存成功
     */
    public boolean generateAndSave(ApisBusiMxClaimRegist regist, List<ApisBusiMxClaimMedia> mediaList,
                                   List<ApisBusiMxVoucherMedicine> medicineList) {

        // 生成理赔单号
        regist.setRegistNo(MxBusinessNoUtil.getRegistNo(regist.getMxReportNo()));

        // 赋值凭证信息ID
        String pk = null;
        // The voucher pk lookup keys differ by project: YKF uses contract, partner policy and
        // order number, while YQ uses contract, policy number and partner policy. Any other
        // project code leaves pk null.
        if ("YKF".equals(regist.getProjectCode())) {
            pk = apisBusiMxAddInsuredVoucherService.getPk(regist.getContractNo(), regist.getMxPolicyNo(), regist.getOrderNo());
        } else if ("YQ".equals(regist.getProjectCode())) {
            // 颐期：按团单号、保单号、镁信保单号获取凭证信息ID
            pk = apisBusiMxAddInsuredVoucherService.getPkToYq(regist.getContractNo(), regist.getPolicyNo(), regist.getMxPolicyNo());
        }
        // Set even when the lookup found nothing, so the saved row may carry a null pk.
        regist.setPk(pk);

        // 赋值理赔申请号
        regist.setClaimApplyId(MxBusinessNoUtil.getClaimApplyId());

        // Stays false for any project code other than YKF or YQ, so such a claim is not saved and
        // gets the failure code.
        boolean success = false;
        // Null or empty media means a plain save; report time defaults to now only in this branch,
        // not when media is present.
        if (ObjectUtils.isEmpty(mediaList)) {
            if (ObjectUtils.isEmpty(regist.getReportTime())) {
                regist.setReportTime(LocalDateTime.now());
            }

            if ("YKF".equals(regist.getProjectCode())) {
                // The task constant passed to saveAndLog differs per project, with YQ using its
                // own value.
                success = apisBusiMxClaimRegistService.saveAndLog(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getValue(), regist);
            } else if ("YQ".equals(regist.getProjectCode())) {
                success = apisBusiMxClaimRegistService.saveAndLog(ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP_YQ.getValue(), regist);
            }
        } else {
            if ("YKF".equals(regist.getProjectCode())) {
                // The media save takes the same per-project task constants as the plain save.
                success = apisBusiMxClaimRegistService.saveWithMediaAndLog(
                        ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP.getValue(), regist, mediaList);
            } else if ("YQ".equals(regist.getProjectCode())) {
                success = apisBusiMxClaimRegistService.saveWithMediaAndLog(
                        ApisAutoTaskConstantsEnum.CLAIM_REGIST_TO_THIRDP_YQ.getValue(), regist, mediaList);
            }
        }
        // 更新保存理赔申请上的药品明细情况
        if (success && "YKF".equals(regist.getProjectCode())
                && channelUserConfigUtil.isNewYkfOfCategory1(regist.getOrderNo())) {
            // Medicines are saved only after the claim save succeeded. A failed batch turns
            // success to false, but this method does not undo the claim save made just before.
            success = apisBusiMxVoucherMedicineService.saveBatch(medicineList);
        }

        // 根据保存结果设置响应码及信息
        if (success) {
            // The success and failure codes are written onto the entity itself, so callers read
            // the outcome from regist as well as from the return value.
            regist.setResultCode(AnalysisErrorCodeEnum.ERR_B000000.getKey());
            regist.setResultMsg(AnalysisErrorCodeEnum.ERR_B000000.getValue());
        } else {
            regist.setResultCode(AnalysisErrorCodeEnum.ERR_B110001.getKey());
            regist.setResultMsg(AnalysisErrorCodeEnum.ERR_B110001.getValue());
        }
        return success;
    }

    /**
     * 美新一康福理赔申请校验函数（包含属性非空校验，幂等性校验）
     *
     * @param requestId   唯一请求编号
     * @param requestData 请求数据信息
     * @return 理赔申请返回对象
     */
    public MeiXinResponse<MxClaimRegistResponse> checkIdempotent(String requestId, MxYkfClaimRegistRequest requestData) {
        // 非空校验
        String msg = checkNull(requestData);
        // A non-blank message fails the request before any database lookup.
        if (StringUtils.isNotBlank(msg)) {
            return MeiXinResponse.fail(msg);
        }

        //请求实体转换为存储实体
        ApisBusiMxClaimRegist regist = BeanUtil.copyProperties(requestData, ApisBusiMxClaimRegist.class);

        // Properties are copied by matching names, and the checks below run on that copy rather
        // than on the request.
        return checkIdempotent(requestId, regist);
    }


    /**
     * 一康福非空校验
     *
     * @param requestData 请求数据
     * @return 返回校验信息
     */
    private String checkNull(MxYkfClaimRegistRequest requestData) {

        // 非新一康福类型无需校验
        if (!channelUserConfigUtil.isNewYkfOfCategory1(requestData.getOrderNo())) {
            // Orders that are not the new YKF category skip every field check here.
            return null;
        }

        // Items are checked in order and the first missing field wins. Within an item, store code,
        // store name, medicine code, medicine name, fee and units are checked in that order, so an
        // item lacking both store name and medicine code reports only the store name.
        if (ObjectUtils.isEmpty(requestData.getMedicineList())) {
            return "药品列表不能为空！";
        } else {
            for (MxYkfClaimRegistMedicine medicine : requestData.getMedicineList()) {
                if (StringUtils.isBlank(medicine.getStoreCode())) {
                    return "药品列表-药店编码不能为空！";
                } else if(StringUtils.isBlank(medicine.getStoreName())) {
                    return "药品列表-药店名称不能为空！";
                } else if(StringUtils.isBlank(medicine.getMedicineCode())) {
                    return "药品列表-药品代码不能为空！";
                } else if(StringUtils.isBlank(medicine.getMedicineName())) {
                    return "药品列表-药品名称不能为空！";
                } else if(ObjectUtils.isEmpty(medicine.getMedicineFee())) {
                    return "药品列表-药品单价不能为空！";
                } else if(ObjectUtils.isEmpty(medicine.getMedicineUnits())) {
                    return "药品列表-份数不能为空！";
                }
            }
        }

        // Null tells the caller that no field is missing.
        return null;
    }


    /**
     * 镁信理赔申请校验函数
     *
     * @param requestId   唯一请求编号
     * @param requestData 请求数据信息
     * @return 理赔申请返回对象
     */
    public MeiXinResponse<MxYqClaimRegistResponse> checkIdempotent(String requestId, MxYqClaimRegistRequest requestData) {

        //请求实体转换为存储实体
        ApisBusiMxClaimRegist regist = BeanUtil.copyProperties(requestData, ApisBusiMxClaimRegist.class);

        // The YQ path has no field check; it goes straight to the shared checks.
        MeiXinResponse<MxClaimRegistResponse> response = checkIdempotent(requestId, regist);
        // The shared check returns null when every check passes, and then this method also returns
        // null, meaning proceed.
        if(ObjectUtils.isNotEmpty(response)){
            MxClaimRegistResponse responseData = response.getResponseData();
            // Response data is present in the replay case, where an earlier request with the same
            // id was found; its claim number is mapped to reportNo for the YQ shape.
            if(ObjectUtils.isNotEmpty(responseData)){
                MxYqClaimRegistResponse mxYqClaimRegistResponse = MxYqClaimRegistResponse.builder()
                        .mxReportNo(responseData.getMxReportNo())
                        .reportNo(responseData.getRegistNo())
                        .build();
                return MeiXinResponse.success(mxYqClaimRegistResponse);
            }else {
                // Without data, only the failure message is carried over into the YQ response
                // type.
                return MeiXinResponse.fail(response.getResultMsg());
            }
        }

        return null;
    }

    /**
     * 校验理赔申请各项内容（请求编号、报案号、批改状态等）
     *
     * @param requestId   唯一请求编号
     * @param regist      镁信理赔申请数据
     * @return 理赔申请返回对象
     */
    private MeiXinResponse<MxClaimRegistResponse> checkIdempotent(String requestId, ApisBusiMxClaimRegist regist) {
        // 2.1 通过requestId值对理赔申请表做查询，如果能查询到数据，那理赔数据也可以查询到，此时对当前请求返回数据；如果找不到数据，不代表当前请求报案号在数据库中不存在，此时执行2中的校验逻辑
        ApisBusiMxClaimRegist requestIdIdempotent = apisBusiMxClaimRegistService.getByRequestId(requestId, regist.getOrderNo());
        // A match on request id and order number means a repeat of an earlier request, so the
        // stored numbers are returned as success and no further checks run.
        if (ObjectUtils.isNotEmpty(requestIdIdempotent)) {
            MxClaimRegistResponse response = MxClaimRegistResponse.builder()
                    .mxReportNo(requestIdIdempotent.getMxReportNo())
                    .registNo(requestIdIdempotent.getRegistNo()).build();
            return MeiXinResponse.success(response);
        }
        // 2.2 根据报案号去查询，如果查询到已存在，则报案号已存在
        ApisBusiMxClaimRegist businessIdempotent = apisBusiMxClaimRegistService.getByMxReportNo(regist.getMxReportNo());
        // A new request id with an already stored report number is rejected, even though the
        // request-id lookup missed.
        if (ObjectUtils.isNotEmpty(businessIdempotent)) {
            return MeiXinResponse.fail("镁信报案号【" + regist.getMxReportNo() + "】已存在");
        }
        // 3 校验前置条件：
        // 3.1 同一保单不能重复报案
        ApisBusiMxClaimRegist claimRegist = apisBusiMxClaimRegistService.getCheckIdempotent(regist);
        // Rejects a second claim that the service's duplicate lookup finds for the same policy.
        if (ObjectUtils.isNotEmpty(claimRegist)) {
            return MeiXinResponse.fail("镁信保单号【" + regist.getMxPolicyNo() + "】不能重复报案");
        }
        // 3.2 有购药订单号：须存在有效的加保凭证或加保额订单，且出险时间须晚于批改生效时间
        if (StringUtils.isNotBlank(regist.getOrderNo())) {
            List<ApisBusiMxAddInsuredVoucher> voucherIdempotent = apisBusiMxAddInsuredVoucherService.getExistAddInsuredByOrderNoAndMxPolicyNo(regist.getOrderNo(), regist.getMxPolicyNo());
            List<ApisBusiMxAddSuminsuredOrder> orderIdempotent = apisBusiMxAddSuminsuredOrderService.getExistAddSumInsuredByOrderNoAndMxPolicyNo(regist.getOrderNo(), regist.getMxPolicyNo());
            // Either a voucher or a sum-insured order is enough; only when both lists are empty
            // does the claim fail.
            if (ObjectUtils.isEmpty(voucherIdempotent) && ObjectUtils.isEmpty(orderIdempotent)) {
                String errMsg = "京东团单号:【" + regist.getContractNo() + "】，镁信保单号：【" + regist.getMxPolicyNo() + "】，";
                errMsg += "购药订单号：【" + regist.getOrderNo() + "】，";
                errMsg += "对应的保单不存在或已经批减，无法立案";
                return MeiXinResponse.fail(errMsg);
            } else {
                // The first voucher's effective time is preferred, and the first order's is used
                // only when no voucher was found.
                LocalDateTime effectiveTime = ObjectUtils.isNotEmpty(voucherIdempotent)
                        ? voucherIdempotent.get(0).getEndorseEffectiveTime()
                        : orderIdempotent.get(0).getEndorseEffectiveTime();
                // isBefore is strict, so a damage time exactly equal to the effective time passes.
                if (regist.getDamageTime().isBefore(effectiveTime)) {
                    return MeiXinResponse.fail("出险时间【" +
                            LocalDateTimeUtil.format(regist.getDamageTime(), "yyyy-MM-dd HH:mm:ss") +
                            "】需要晚于批改生效时间【" +
                            LocalDateTimeUtil.format(effectiveTime, "yyyy-MM-dd HH:mm:ss") + "】");
                }
            }
        } else {
            // 无购药订单号：校验投保了才能理赔
            ApisBusiMxAddInsuredVoucher voucherIdempotent = apisBusiMxAddInsuredVoucherService.getToCheckClaimRegistYq(regist.getContractNo(), regist.getPolicyNo(), regist.getMxPolicyNo());
            if (ObjectUtils.isEmpty(voucherIdempotent)) {
                String errMsg = "京东团单号:【" + regist.getContractNo() + "】，镁信保单号：【" + regist.getMxPolicyNo() + "】，";
                errMsg += "对应的保单不存在，无法立案";
                return MeiXinResponse.fail(errMsg);
            } else {
                // 理赔申请的出险时间需要晚于加保/批增生效起期
                LocalDateTime effectiveTime = voucherIdempotent.getEndorseEffectiveTime();
                // Same strict comparison as the order branch: an equal timestamp is allowed.
                if (regist.getDamageTime().isBefore(effectiveTime)) {
                    return MeiXinResponse.fail("出险时间【" +
                            LocalDateTimeUtil.format(regist.getDamageTime(), "yyyy-MM-dd HH:mm:ss") +
                            "】需要晚于批改生效时间【" +
                            LocalDateTimeUtil.format(effectiveTime, "yyyy-MM-dd HH:mm:ss") + "】");
                }
            }
        }

        // Null signals that all checks passed and the caller may continue to generateAndSave.
        return null;
    }

    /**
     * 媒体大小验证
     * 
     * @param mediaList
     * @return 有异常：异常信息 / 无异常：null
     */
    public MeiXinResponse<MxClaimRegistResponse> checkMediaSize(List<MxYkfClaimRegistMedia> mediaList) {
        for (MxYkfClaimRegistMedia media : mediaList) {
            // Sizes are compared as ints, and the first file over the limit stops the loop; a size
            // equal to the limit passes.
            if (media.getMediaSize().intValue() > AnalysisConstants.MEDIA_SIZE_LIMIT.intValue()) {
                return MeiXinResponse.fail(new StringBuilder("多媒体文件【")
                        .append(media.getMediaNo())
                        .append("】太大，无法立案").toString()
                );
            }
        }
        // Null means every file is within the limit.
        return null;
    }
}
