/*
 * Receives claim reports and claim-material supplements over HTTP under /TGW, each wrapped in a
 * MeiXinRequest envelope and authorized by the handler named in @RequiredAuth. The two
 * registration endpoints share one path. They run an idempotency check on the requestId, map the
 * envelope and its payload onto an ApisBusiMxClaimRegist, and pass that to generateAndSave. A
 * finally block then saves the outcome with updateResult and builds the response from the same
 * entity. Any registration failure is stamped with ERR_B110001 and raised as a NeedWarnException,
 * while the supplement endpoint catches its errors and answers with a fail response.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.web;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.analysisapp.annotation.RequiredAuth;
import com.cyrezo.ralbero.apis.business.app.analysisapp.expection.NeedWarnException;
import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.impl.ClaimWarnConvertHandler;
import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.impl.MeiXinAuthHandler;
import com.cyrezo.ralbero.apis.business.app.analysisapp.hanlder.impl.MeiXinYqAuthHandler;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MeiXinRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxClaimSupplementRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYkfClaimRegistMedia;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYkfClaimRegistRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.MxYqClaimRegistRequest;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MeiXinResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MxClaimRegistResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.resp.MxYqClaimRegistResponse;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.ChannelUserConfigUtil;
import com.cyrezo.ralbero.apis.business.app.analysisapp.util.MxClaimRegistBusinessUtil;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMaterial;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMedia;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxVoucherMedicine;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimMaterialService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimRegistService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxNewOrderService;
import com.cyrezo.ralbero.apis.constants.AnalysisErrorCodeEnum;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/TGW")
public class MxClaimController {

    private static final Logger log = LoggerFactory.getLogger(MxClaimController.class);

    /**
     * Used only in the finally blocks of the two registration endpoints, where it saves the result
     * fields left on the regist entity.
     */
    @Autowired
    ApisBusiMxClaimRegistService apisBusiMxClaimRegistService;

    /**
     * Supplies the idempotency check, the attachment-size check and generateAndSave for both
     * registration endpoints.
     */
    @Autowired
    MxClaimRegistBusinessUtil mxClaimRegistBusinessUtil;

    @Autowired
    ApisBusiMxClaimMaterialService apisBusiMxClaimMaterialService;

    /**
     * Maps the caller's contractNo to the internal contract number stamped on each medicine row.
     */
    @Autowired
    ApisBusiMxNewOrderService apisBusiMxNewOrderService;

    /**
     * Decides, by orderNo, whether a YKF report carries a medicine list that must be saved.
     */
    @Autowired
    ChannelUserConfigUtil channelUserConfigUtil;


    /**
     * 药康付理赔报案
     */
    @PostMapping("/MX-YkfClaimRegist")
    @RequiredAuth(authHandler = MeiXinAuthHandler.class)
    public MeiXinResponse<MxClaimRegistResponse> claimRegist(@Validated @RequestBody MeiXinRequest<MxYkfClaimRegistRequest> request) throws NeedWarnException {

        // Created before the try so that the catch and finally blocks can write to it and save it,
        // whichever step failed.
        ApisBusiMxClaimRegist regist = new ApisBusiMxClaimRegist();
        boolean success = false;
        MxClaimRegistResponse response;
        try {
            // 幂等校验
            MeiXinResponse<MxClaimRegistResponse> meiXinResponse = mxClaimRegistBusinessUtil.checkIdempotent(request.getRequestId(), request.getRequestData());
            // A non-empty result is a prior answer for this requestId and is returned as is, but
            // the finally block below still runs updateResult on the still-blank regist.
            if (ObjectUtils.isNotEmpty(meiXinResponse)) {
                return meiXinResponse;
            }

            // 校验附件列表是否超过限制
            if (ObjectUtils.isNotEmpty(request.getRequestData()) && ObjectUtils.isNotEmpty(request.getRequestData().getMediaList())) {
                // Runs only when attachments are present, and a non-empty result rejects the whole
                // request before anything is mapped.
                MeiXinResponse<MxClaimRegistResponse> mediaResponse = mxClaimRegistBusinessUtil.checkMediaSize(request.getRequestData().getMediaList());
                if (ObjectUtils.isNotEmpty(mediaResponse)) {
                    return mediaResponse;
                }
            }

            // 转换请求入参
            MxYkfClaimRegistRequest requestData = request.getRequestData();

            // Order matters: the payload is copied second, so any property it shares with the
            // envelope overwrites the envelope's value.
            BeanUtil.copyProperties(request, regist);
            BeanUtil.copyProperties(requestData, regist);
            // new BigDecimal(String) throws NumberFormatException for a null or non-numeric
            // amount, which the catch below turns into ERR_B110001.
            regist.setAppClaimAmount(new BigDecimal(requestData.getAppClaimAmount()));
            regist.setPremium(new BigDecimal(requestData.getPremium()));
            regist.setProjectCode("YKF");
            regist.setReportPhone(requestData.getPhoneNo());


            // 处理附件 mediaList
            List<ApisBusiMxClaimMedia> mediaList = requestData.getMediaList().stream().map(e -> {
                ApisBusiMxClaimMedia media = new ApisBusiMxClaimMedia();
                BeanUtil.copyProperties(e, media);
                media.setRequestId(request.getRequestId());
                // Marks these rows as filed with the report, as opposed to the UPLOAD rows written
                // by claimSupplement.
                media.setSource("REGIST");
                media.setMxReportNo(requestData.getMxReportNo());
                return media;
            }).collect(Collectors.toList());

            // 处理用药信息 medicineList
            List<ApisBusiMxVoucherMedicine> medicineList = null;
            // Looked up once, before the branch, and shared by every medicine row of this report.
            String mxContractNo = apisBusiMxNewOrderService.getMxContractNo(requestData.getContractNo());
            if (channelUserConfigUtil.isNewYkfOfCategory1(requestData.getOrderNo())) {
                medicineList = requestData.getMedicineList().stream().map(m -> {
                    ApisBusiMxVoucherMedicine medicine = new ApisBusiMxVoucherMedicine();
                    medicine.setRequestId(request.getRequestId());
                    medicine.setMxContractNo(mxContractNo);
                    medicine.setMxPolicyNo(requestData.getMxPolicyNo());
                    medicine.setMxReportNo(requestData.getMxReportNo());
                    medicine.setSource("REGIST");

                    medicine.setStoreCode(m.getStoreCode());
                    medicine.setStoreName(m.getStoreName());

                    medicine.setMedicineCode(m.getMedicineCode());
                    medicine.setMedicineName(m.getMedicineName());
                    medicine.setMedicineFee(BigDecimal.valueOf(m.getMedicineFee()));
                    medicine.setMedicineUnits(m.getMedicineUnits());
                    medicine.setProjectCode("YKF");
                    return medicine;
                }).collect(Collectors.toList());

            }


            // This is the only place success becomes true, so an early return or exception leaves
            // it false.
            success = mxClaimRegistBusinessUtil.generateAndSave(regist, mediaList, medicineList);
        } catch (Exception e) {
            log.error("镁信-药康付-理赔立案异常: ", e);

            // Set before throwing so that the finally block, which still runs, saves the error
            // code on the regist record.
            regist.setResultCode(AnalysisErrorCodeEnum.ERR_B110001.getKey());
            regist.setResultMsg(AnalysisErrorCodeEnum.ERR_B110001.getValue());
            throw new NeedWarnException(request.getRequestData(), ClaimWarnConvertHandler.class, AnalysisErrorCodeEnum.ERR_B110001);
        } finally {
            // 更新处理结果
            apisBusiMxClaimRegistService.updateResult(regist);

            // Built from regist after generateAndSave has run, so the registNo is whatever that
            // call left on the entity.
            response = MxClaimRegistResponse.builder()
                    .mxReportNo(regist.getMxReportNo())
                    .registNo(regist.getRegistNo())
                    .build();
        }
        // Reached only when no exception was thrown, so the fail branch covers a generateAndSave
        // that returned false.
        return success ? MeiXinResponse.success(response) : MeiXinResponse.fail();
    }

    /**
     * 理赔资料补充
     */
    @RequestMapping("/MX-ClaimSupplement")
    @RequiredAuth(authHandler = MeiXinYqAuthHandler.class)
    public MeiXinResponse<?> claimSupplement(@Validated @RequestBody MeiXinRequest<MxClaimSupplementRequest> request) {
        // An existing material row for this requestId counts as already handled and gets an
        // immediate success, with nothing re-saved or updated.
        ApisBusiMxClaimMaterial busiMxClaimMaterial = apisBusiMxClaimMaterialService.getMxClaimMaterial(request.getRequestId());
        if (ObjectUtil.isNotEmpty(busiMxClaimMaterial)) {
            return MeiXinResponse.success(null);
        }

        // Starts as fail and turns to success only when saveClaimSupplement returns true, so
        // swallowed exceptions also end as fail.
        MeiXinResponse<?> meiXinResponse = MeiXinResponse.fail();
        ApisBusiMxClaimMaterial apisBusiMxClaimMaterial = new ApisBusiMxClaimMaterial();
        try {
            // 转换接口入参
            BeanUtil.copyProperties(request.getRequestData(), apisBusiMxClaimMaterial);
            // The caller's reportNo is stored as this system's registNo, which links the material
            // to the registration record.
            apisBusiMxClaimMaterial.setRegistNo(request.getRequestData().getReportNo());
            apisBusiMxClaimMaterial.setResponseTime(LocalDateTime.now());
            apisBusiMxClaimMaterial.setRequestType(request.getRequestType());
            apisBusiMxClaimMaterial.setRequestId(request.getRequestId());
            // The envelope's requestTime must be a 14-digit yyyyMMddHHmmss string, and a parse
            // failure lands in the catch and leaves the fail response.
            apisBusiMxClaimMaterial.setRequestTime(DateUtil.parseLocalDateTime(request.getRequestTime(), "yyyyMMddHHmmss"));
            apisBusiMxClaimMaterial.setCompanyId(request.getCompanyId());

            // 转换 mediaList
            List<ApisBusiMxClaimMedia> mediaList = new ArrayList<>();
            // A null mediaList throws here, and the catch turns it into a fail response.
            for (MxYkfClaimRegistMedia media : request.getRequestData().getMediaList()) {
                ApisBusiMxClaimMedia apisBusiMxClaimMedia = new ApisBusiMxClaimMedia();
                BeanUtil.copyProperties(media, apisBusiMxClaimMedia);
                // Rows from this path are tagged UPLOAD, unlike the REGIST rows created at
                // registration.
                apisBusiMxClaimMedia.setSource("UPLOAD");
                mediaList.add(apisBusiMxClaimMedia);
            }

            boolean success = apisBusiMxClaimMaterialService.saveClaimSupplement(apisBusiMxClaimMaterial, mediaList);
            if (success) {
                meiXinResponse = MeiXinResponse.success(null);
            }
        } catch (Exception e) {
            // The exception is logged and not rethrown, so the caller gets the fail response
            // rather than a NeedWarnException.
            log.error("镁信理赔资料补充出错", e);
        } finally {
            // Copies whichever response will be returned onto the record, so the stored result
            // always matches what the caller receives.
            apisBusiMxClaimMaterial.setResultCode(meiXinResponse.getResultCode());
            apisBusiMxClaimMaterial.setResultMsg(meiXinResponse.getResultMsg());
            apisBusiMxClaimMaterialService.updateResult(apisBusiMxClaimMaterial);
        }

        return meiXinResponse;
    }

    /**
     * 药企理赔报案
     */
    @PostMapping("/MX-YQClaimRegist")
    @RequiredAuth(authHandler = MeiXinYqAuthHandler.class)
    public MeiXinResponse<MxYqClaimRegistResponse> yqClaimRegist(@Validated @RequestBody MeiXinRequest<MxYqClaimRegistRequest> request) throws NeedWarnException {
        // Kept outside the try, as in claimRegist, so the error code and the final updateResult
        // apply to the same entity.
        ApisBusiMxClaimRegist regist = new ApisBusiMxClaimRegist();
        boolean success = false;
        MxYqClaimRegistResponse response;
        try {
            // 幂等校验
            MeiXinResponse<MxYqClaimRegistResponse> meiXinResponse = mxClaimRegistBusinessUtil.checkIdempotent(request.getRequestId(), request.getRequestData());
            // As in claimRegist, an early return here still passes through the finally block's
            // updateResult.
            if (ObjectUtils.isNotEmpty(meiXinResponse)) {
                return meiXinResponse;
            }

            // 转换请求入参
            MxYqClaimRegistRequest requestData = request.getRequestData();

            BeanUtil.copyProperties(request, regist);
            BeanUtil.copyProperties(requestData, regist);
            // Payee details are copied last and overwrite any same-named properties taken from the
            // envelope or the payload.
            BeanUtil.copyProperties(requestData.getPayeeInfo(), regist);

            regist.setAppClaimAmount(new BigDecimal(requestData.getAppClaimAmount()));
            regist.setProjectCode("YQ");
            regist.setReportPhone(requestData.getPhoneNo());
            regist.setCaseDetils(requestData.getCaseDetails());
            // appClaimTime must be in yyyyMMddHHmmss form; any other format throws, and the catch
            // maps it to ERR_B110001.
            regist.setReportTime(DateUtil.parseLocalDateTime(requestData.getAppClaimTime(), "yyyyMMddHHmmss"));

            // Drug-company reports carry no attachments or medicine rows, so generateAndSave
            // receives null for both.
            success = mxClaimRegistBusinessUtil.generateAndSave(regist, null, null);

        } catch (Exception e) {
            log.error("镁信-药企-理赔立案异常: ", e);

            regist.setResultCode(AnalysisErrorCodeEnum.ERR_B110001.getKey());
            regist.setResultMsg(AnalysisErrorCodeEnum.ERR_B110001.getValue());
            throw new NeedWarnException(request.getRequestData(), ClaimWarnConvertHandler.class, AnalysisErrorCodeEnum.ERR_B110001);
        } finally {
            // 更新处理结果
            apisBusiMxClaimRegistService.updateResult(regist);

            // The response's reportNo field carries this system's registNo, not the caller's
            // mxReportNo.
            response = MxYqClaimRegistResponse.builder()
                    .mxReportNo(regist.getMxReportNo())
                    .reportNo(regist.getRegistNo())
                    .build();
        }
        // success is false only when generateAndSave returned false, because any exception has
        // already left the method through the catch.
        return success ? MeiXinResponse.success(response) : MeiXinResponse.fail();
    }
}
