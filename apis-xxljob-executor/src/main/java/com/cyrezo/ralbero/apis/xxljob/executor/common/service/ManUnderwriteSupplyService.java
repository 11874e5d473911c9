/*
 * Pushes supplementary underwriting material for one order to the supplier recorded on that order,
 * and records the outcome on the task log. supply marks the log as being pushed, delegates to
 * convertAndPush, and saves the log in a finally block once a push has been attempted.
 * convertAndPush checks the order and its insured persons and builds the request from
 * convertInsureds. It then sends the request through CommonTaskUtil and, depending on the reply,
 * moves the order and all of its insured persons to status 9 or 8. convertInsureds keeps only
 * insured persons in status 7 and attaches their status 4 attachments as base64 data.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.service;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.starter.entity.response.ZhizhenResponse;
import com.cyrezo.ralbero.apis.business.app.starter.utils.ManUnderwriteUtil;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ManUnderwriteSupplyToZzRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.ManUnderwriteSupplyToZzResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.SubmitToZzAttachmentDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen.SupplyToZzInsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwAttachment;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwInsured;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwSupport;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwAttachmentService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwInsuredService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwSupportService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.commons.utils.OkHttpUtils;
import com.cyrezo.ralbero.apis.constants.ZzErrorCodeEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.CommonTaskUtil;

import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 人工核保-补充资料，推送至供应商
 */
@Service
public class ManUnderwriteSupplyService {

    private static final Logger log = LoggerFactory.getLogger(ManUnderwriteSupplyService.class);

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    ApisBusiUwOrderService apisBusiUwOrderService;

    @Autowired
    ApisBusiUwInsuredService apisBusiUwInsuredService;

    @Autowired
    ApisBusiUwSupportService apisBusiUwSupportService;

    @Autowired
    CommonTaskUtil commonTaskUtil;

    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Autowired
    ApisBusiUwAttachmentService apisBusiUwAttachmentService;


    /**
     * Handles one task-log entry. An empty log or a blank business key is only logged and nothing
     * is saved, because those returns come before the update. Otherwise the step counter and last
     * push time are advanced, and the log is written back whether convertAndPush returns or
     * throws.
     */
    public void supply(ApisBusiTaskLog taskLog){

        if(ObjectUtil.isEmpty(taskLog)) {
            log.error("推送任务为空");
            return;
        }
        if (StringUtils.isBlank(taskLog.getBusinessKey())) {
            log.error("推送业务键businessKey为空");
            return;
        }

        //推送步骤加1
        taskLog.setPushStep(taskLog.getPushStep() + 1);
        // This value is provisional: every return path in convertAndPush, and the catch block,
        // overwrites the push status before the save.
        taskLog.setPushStatus("2");//(1 推送成功 2 推送中 3 等待下次推送 4 推送失败 5终止推送)
        taskLog.setLastPushTime(LocalDateTime.now());

        try {
            convertAndPush(taskLog);
        } catch (Exception e) {
            log.error("人工核保提交供应商推送失败 error:",e);
            taskLog.setPushStatus("4");
            // Keeps the stored error within PUSH_ERR_MSG_LIMIT characters, so a message one
            // character over the limit loses its last character. A blank or null message is stored
            // as it is.
            if(StringUtils.isNotBlank(e.getMessage()) && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT){
                taskLog.setErrMsg(e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT));
            }else{
                taskLog.setErrMsg(e.getMessage());
            }
        }finally {
            // Runs after both success and failure, so the incremented step and the final status
            // are written for every attempted push.
            apisBusiTaskLogService.updateById(taskLog);
        }

    }

    /**
     * The guards below set push status 5 when nothing can be pushed (no order, no insured person
     * needing material, unusable support) and 4 when the current data blocks this attempt. Order
     * and insured statuses change only after a send has been made.
     */
    private void convertAndPush(ApisBusiTaskLog taskLog) {
        log.warn("开始执行人工核保-补充资料推送供应商任务：{}", JSON.toJSONString(taskLog));
        String orderNo = taskLog.getBusinessKey();

        //根据orderNo获取订单
        ApisBusiUwOrder order = apisBusiUwOrderService.getByOrderNo(orderNo);
        if(ObjectUtils.isEmpty(order)){
            taskLog.setPushStatus("5");
            taskLog.setErrMsg("订单号【"+orderNo+"】不存在对应订单");
            return;
        }
        //订单状态判断 7:父单审核不通过补充资料 8:子单审核不通过补充资料
        if(!("7".equals(order.getStatus()) || "8".equals(order.getStatus()))){
            taskLog.setPushStatus("4");
            taskLog.setErrMsg("订单号【"+orderNo+"】订单状态为【"+order.getStatus()+"】不能推送补充资料到供应商");
            return;
        }
        //循环判断被保人状态,不能存在被保人未上传影像
        List<ApisBusiUwInsured> originInsuredList = apisBusiUwInsuredService.listByOrderNo(order.getOrderNo());
        //只有被人状态为7补充托书，8补充文书，10补充本单件数可以推送供应商
        boolean isAnyNotUploaded = originInsuredList.stream()
                .anyMatch(insured -> !"7".equals(insured.getStatus()) && !"8".equals(insured.getStatus()) && !"10".equals(insured.getStatus()));
        // Every insured person must be in status 7, 8 or 10. For example, statuses 7 and 10 pass,
        // while 7 and 3 fail here. An empty list passes this check and is stopped at the next one,
        // because convertInsureds returns null for it.
        if (isAnyNotUploaded) {
            taskLog.setPushStatus("4");
            taskLog.setErrMsg("订单号【" + orderNo + "】存在被保人未上传影像，不能推送补充资料到供应商");
            return;
        }
        //循环被保人 只推送状态为7补充托书的人的资料到供应商
        List<SupplyToZzInsuredDTO> insuredList = convertInsureds(originInsuredList);
        // Reached when no insured person is in status 7, for example when all are in 8 or 10,
        // since convertInsureds then returns null.
        if(ObjectUtils.isEmpty(insuredList)){
            taskLog.setPushStatus("5");
            taskLog.setErrMsg("订单号【"+orderNo+"】不存在需要补充资料的被保人");
            return;
        }

        //资料转换
        ManUnderwriteSupplyToZzRequest zzRequest = ManUnderwriteSupplyToZzRequest.builder()
                .reqOrderNo(orderNo)
                .insuredList(insuredList)
                .build();

        //推送补充资料到供应商
        ApisBusiUwSupport support = apisBusiUwSupportService.getEnableSupport(order.getSupportCode());
        // A non-blank message from checkSupport means the support found by the order's support
        // code can't be used for the add URL, so the task is set to status 5 with that message.
        String msg = ManUnderwriteUtil.checkSupport(support, order.getSupportCode(),"uw_add_url");
        if(StringUtils.isNotBlank(msg)){
            taskLog.setPushStatus("5");
            taskLog.setErrMsg(msg);
            return;
        }

        // The add URL becomes the support's current URL before sending and is also recorded on the
        // log as the push target.
        support.setCurrentUrl(support.getUwAddUrl());
        taskLog.setPushTargetUrl(support.getUwAddUrl());
        ZhizhenResponse<ManUnderwriteSupplyToZzResponse> response = commonTaskUtil
                .convertAndSendZz(support, zzRequest, "1002",ManUnderwriteSupplyToZzResponse.class);

        String status = null;
        // Success needs both the top-level state and the result's business state to match their
        // success keys. In either branch the whole serialized reply is stored as the error
        // message, even on success.
        if(!ObjectUtils.isEmpty(response) && !ObjectUtils.isEmpty(response.getState())){
            if(ZzErrorCodeEnum.STAT_SUCCESS.getKey().equals(response.getState())
                    && ZzErrorCodeEnum.BUS_STATE_SUCCESS.getKey().equals(response.getResult().getBusinessState())){
                taskLog.setPushStatus("1");
                status = "9";//补充影像提交
            }else{
                taskLog.setPushStatus("4");
                status = "8";//复审不通过，补充文书-回退
                log.error("人工核保-补充资料提交供应商推送渠道,返回内容:{}", JSON.toJSONString(response));
            }
            taskLog.setErrMsg(JSON.toJSONString(response));
        }else{
            taskLog.setPushStatus("4");
            taskLog.setErrMsg("人工核保-补充资料提交供应商推送渠道未返回内容");
            status = "8";//复审不通过，补充文书-回退
        }

        //更新订单状态
        if(StringUtils.isNotBlank(status)){
            // The order and every insured person of the order get the same status: 9 after a
            // successful push, 8 otherwise. Both reply branches assign status, so these updates
            // run whenever a send was made.
            apisBusiUwOrderService.updateStatus(orderNo,status);
            apisBusiUwInsuredService.updateStatusByOrderNo(orderNo,status);
        }
    }

    /**
     * Returns null, not an empty list, when the input is empty or no insured person has status 7.
     * Attachments for all selected persons come from one listByUwIds query and are matched to each
     * person in memory, while the id type is looked up once per person.
     */
    private List<SupplyToZzInsuredDTO> convertInsureds(List<ApisBusiUwInsured> insuredList){
        List<SupplyToZzInsuredDTO> result = null;
        if(ObjectUtils.isEmpty(insuredList)){
            return result;
        }

        //需要进行补充资料的人
        List<ApisBusiUwInsured> supplyInsuredList = insuredList.stream().filter(insured -> "7".equals(insured.getStatus())).collect(Collectors.toList());

        if(ObjectUtils.isEmpty(supplyInsuredList)){
            return result;
        }
        //批量查询附件
        List<String> uwIdList = supplyInsuredList.stream().map(ApisBusiUwInsured::getUwId).collect(Collectors.toList());
        List<ApisBusiUwAttachment> attachmentList = apisBusiUwAttachmentService.listByUwIds(uwIdList);

        result = supplyInsuredList.stream().map(insured -> {
            SupplyToZzInsuredDTO zzInsuredDTO = new SupplyToZzInsuredDTO();
            zzInsuredDTO.setName(insured.getName());
            //证件类型代码(ApisChannelCode)
            ApisChannelCode code = apisChannelCodeService.getByValue(
                    "ZZ_ZJLX",
                    insured.getIdType());
            // The insured person's id type is translated through the ZZ_ZJLX channel code set.
            // With no matching code, the supplier gets a null id type.
            zzInsuredDTO.setIdType( ObjectUtils.isEmpty(code) ? null : code.getChannelValue());
            zzInsuredDTO.setIdNo(insured.getIdNo());
            zzInsuredDTO.setAddInfo(insured.getAddInfo());

            //附件信息--只取状态为4的附件
            List<SubmitToZzAttachmentDTO> attachmentDTOList = null;
            //按被保人在内存中过滤
            if(ObjectUtils.isNotEmpty(attachmentList)){
               // Only attachments with this person's uwId and status 4 are sent, and each image
               // path is passed to getBase64EncodeByUrl, whose result becomes data. The list stays
               // null when the batch query found nothing, and is empty when attachments exist but
               // none match.
               attachmentDTOList = attachmentList.stream()
                       .filter(attachment -> attachment.getUwId().equals(insured.getUwId()) && "4".equals(attachment.getStatus()))
                       .map(a -> {
                           String base64Str = OkHttpUtils.getBase64EncodeByUrl(a.getAttaImgPath());
                           return SubmitToZzAttachmentDTO.builder()
                                   .name(a.getAttaName())
                                   .type(a.getAttaType())
                                   .data(base64Str)
                                   .build();
                       }).collect(Collectors.toList());
            }
            zzInsuredDTO.setAttachmentList(attachmentDTOList);
            return zzInsuredDTO;
        }).collect(Collectors.toList());

        return result;
    }

}
