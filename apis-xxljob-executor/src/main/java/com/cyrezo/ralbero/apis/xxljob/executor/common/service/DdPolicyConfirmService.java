/*
 * Pushes an async task log's request body to its callback URL and records the outcome on the log.
 * policyConfirm first saves the log as status "2", increments its push step and sets the push
 * time; it continues only if that update succeeds. dataCompletion parses the body as a quote
 * request and calls commissionQuery, then fills blank handler, center, business-nature and sales
 * fields from the returned sale data. The callback reply is decrypted with a key built from the
 * channel user's code and password. A successful status sets "1" and writes the proposal number
 * back to the matching channel order; any other outcome sets "4".
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.service;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.utils.BaseCodeConvertUtils;
import com.cyrezo.ralbero.apis.business.app.starter.utils.JDAZAesUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.StanderPacket;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CommissionDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.SalesDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyListQueryResponse;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.CommissionQueryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.AgentQueryResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.SaleResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncTaskLog;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.service.ApisBusiAsyncChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.service.ApisBusiAsyncTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.CommonTaskUtil;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DdPolicyConfirmService {
    private static final Logger log = LoggerFactory.getLogger(DdPolicyConfirmService.class);

    @Autowired
    private ApisBusiAsyncTaskLogService apisBusiAsyncTaskLogService;

    @Autowired
    ApisBusiAsyncChannelOrderService apisBusiAsyncChannelOrderService;

    @Autowired
    CommonTaskUtil commonTaskUtil;

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    ApisPfpRationMainService apisPfpRationMainService;

    @Autowired
    BaseCodeConvertUtils baseCodeConvertUtils;

    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    public void policyConfirm(ApisBusiAsyncTaskLog taskLog){
        // An empty task log returns at once with nothing written.
        if(ObjectUtil.isEmpty(taskLog)){
            return;
        }
        // A missing URL only logs a warning; the update and send still go ahead.
        if(ObjectUtil.isEmpty(taskLog.getPushTargetUrl())){
            log.warn("任务businessKey={},没有配置推送的URL",taskLog.getBusinessKey());
        }
        // The flag gates both the send and the final write in finally. If the first update fails,
        // nothing is sent and the log is not written again.
        boolean isUpdSuccess = false;
        try {
            taskLog.setPushStatus("2");
            // Each attempt raises the step by one, so a log at step 2 is saved at step 3.
            taskLog.setPushStep(taskLog.getPushStep() + 1);
            taskLog.setLastPushTime(LocalDateTime.now());
            isUpdSuccess = apisBusiAsyncTaskLogService.updateById(taskLog);
            if(isUpdSuccess){
                //数据补全
                String pushContent = dataCompletion(taskLog.getPushContent());

               StanderPacket responsePacket = commonTaskUtil.convertAndSendForCallback(taskLog.getPushTargetUrl(),pushContent,StanderPacket.class);
                if(ObjectUtil.isNotEmpty(responsePacket)){
                    // The channel user is looked up by the user code named in the reply packet.
                    ApisChannelUser user = commonTaskUtil.getApisChannelUser(responsePacket.getUserCode());
                    // The 3DES-CBC encoding of the user code with the password becomes the key
                    // that decrypts the packet's Base64 content.
                    String seed = JDAZAesUtils.des3EncodeCbc(user.getUserCode(), user.getPwd());
                    String responseStr = JDAZAesUtils.decryptBase64(seed,responsePacket.getContent());
                    PolicyListQueryResponse response = JSON.parseObject(responseStr,PolicyListQueryResponse.class);
                    // Only a head status equal to FccbResponseCode.SUCCESS counts as success.
                    if(ObjectUtil.isNotEmpty(response) && CommonConstant.FccbResponseCode.SUCCESS.intValue() == response.getResponseHead().getStatus()){
                        taskLog.setPushStatus("1");
                        //回写投保单号
                        updateApisBusiAsyncChannelOrder(taskLog.getBusinessKey(),response);
                    }else{
                        taskLog.setPushStatus("4");
                    }
                    // The whole response is stored as JSON on both the success and the failure
                    // path.
                    taskLog.setErrMsg(JSON.toJSONString(response));
                }else{
                    taskLog.setPushStatus("4");
                    taskLog.setErrMsg("未返回内容");
                }
                log.warn("异步回调响应：{}",responsePacket);
            }
        }catch (Exception e){
            taskLog.setPushStatus("4");
            // Messages longer than PUSH_ERR_MSG_LIMIT are cut to that many characters; shorter or
            // null messages are stored unchanged.
            taskLog.setErrMsg(
                    ObjectUtil.isNotEmpty(e.getMessage()) && e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT ? e.getMessage().substring(0,ModelConstants.PUSH_ERR_MSG_LIMIT)
                            : e.getMessage());
            log.error("异步回调通知 error:",e);
        } finally {
            // Writes the final status and error message set above.
            if(isUpdSuccess){
                apisBusiAsyncTaskLogService.updateById(taskLog);
            }

        }
    }

    /**
     * Fills only the main fields that are empty, taking handler and center values from the first
     * sale response's bdInfo. Business nature comes from mapping subAgentType through the channel
     * code table. The sales block is then completed, and the request is re-serialized to JSON.
     */
    private String dataCompletion(String pushContent) throws ApisBusinessException {
        QuotePriceServiceRequest quotePriceServiceRequest =
                JSON.parseObject(pushContent, QuotePriceServiceRequest.class);
        MainDTO mainDTO = quotePriceServiceRequest.getRequestBody().getQuotePrice().getMain();
        List<SaleResponseDTO> saleResponseDTOList = commissionQuery(quotePriceServiceRequest.getRequestBody().getQuotePrice());
        // commissionQuery throws when its data is empty, so the list holds at least one entry
        // here.
        SaleResponseDTO saleResponseDTO = saleResponseDTOList.get(0);
        if (StringUtils.isEmpty(mainDTO.getHandlerCode())) {
            mainDTO.setHandlerCode(saleResponseDTO.getBdInfo().getBdCode());
        }
        if (StringUtils.isEmpty(mainDTO.getHandlerName())) {
            mainDTO.setHandlerName(saleResponseDTO.getBdInfo().getBdName());
        }
        if (StringUtils.isEmpty(mainDTO.getCenterCode())) {
            mainDTO.setCenterCode(saleResponseDTO.getBdInfo().getBdProfitCode());
        }
        if (StringUtils.isEmpty(mainDTO.getCenterName())) {
            mainDTO.setCenterName(saleResponseDTO.getBdInfo().getBdProfitName());
        }
        if (StringUtils.isEmpty(mainDTO.getBusinessNature())) {
                // convertCode returns null when no mapping exists, which leaves business nature
                // null.
                String businessNature = convertCode("businessNature",saleResponseDTO.getSubAgentType());
            mainDTO.setBusinessNature(businessNature);
        }
        dataCompletionSalesDTO(quotePriceServiceRequest, saleResponseDTOList);
        return JSON.toJSONString(quotePriceServiceRequest);
    }

    /**
     * 调用中介查询保险平台
     *
     * @param quotePriceDTO
     * @return
     */
    public List<SaleResponseDTO> commissionQuery(QuotePriceDTO quotePriceDTO) throws ApisBusinessException {

        List<SaleResponseDTO> saleResponseDTOList = new ArrayList<>();
        String bdCode = null;
        String configHandlerCode = "";
        // The channel user config is read under the key "channel:user:" plus the operate code, and
        // its handler_code is used only when it is a String.
        Map userMap = baseCodeConvertUtils.getCodeData("channel:user:" +
                quotePriceDTO.getMain().getOperateCode());
        if (userMap.get("handler_code") instanceof String) {
            configHandlerCode = userMap.get("handler_code").toString();
        }

        //接口请求里的业务员编码优先
        if (StringUtils.isNotEmpty(quotePriceDTO.getMain().getHandlerCode())) {
            bdCode = quotePriceDTO.getMain().getHandlerCode();
            /*业务员编码为空时取渠道用户配置里的*/
        } else if (StringUtils.isNotEmpty(configHandlerCode)) {
            bdCode = configHandlerCode;
        }


        CommissionQueryDTO commissionQueryDTO = new CommissionQueryDTO();
        commissionQueryDTO.setAgentCode(quotePriceDTO.getSales().getAgentCode());
        List<ItemMainDTO> itemMainDTOList = quotePriceDTO.getCoverage().getItemList();
        /*调用中介,兼容接口请求不传的情况该参数非必录*/
        if(StringUtils.isNotEmpty(bdCode)){
            commissionQueryDTO.setBdCode(bdCode);
        }

        // Both codes come from the first coverage item: the item's goods code is sent as plan
        // code, and its plan code as product code.
        commissionQueryDTO.setPlanCode(itemMainDTOList.get(0).getGoodsCode());
        commissionQueryDTO.setProductCode(itemMainDTOList.get(0).getPlanCode());
        commissionQueryDTO.setRiskCode(quotePriceDTO.getMain().getRiskCode());
        AgentQueryResponseDTO commissionQueryResponseDTO = coreInsureApi.commissionQuery(commissionQueryDTO);
        // Throws ERR_C10022 when the response is empty, the head app code is not "0000", or the
        // data list is empty.
        if (!ObjectUtil.isNotEmpty(commissionQueryResponseDTO)
                || !"0000".equals(commissionQueryResponseDTO.getHead().getAppCode())
                || !ObjectUtils.isNotEmpty(commissionQueryResponseDTO.getData())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10022.getValue(), ChannelErrorCodeEnum.ERR_C10022.getKey());
        }
        List<SaleResponseDTO> saleResponseDTOS = commissionQueryResponseDTO.getData();
        // Returns the sale data copied into a new list.
        saleResponseDTOList.addAll(saleResponseDTOS);
        return saleResponseDTOList;
    }


    /**
     * 补全销售信息
     *
     * @param quotePriceServiceRequest
     * @param saleResponseDTOList
     */
    public void dataCompletionSalesDTO(QuotePriceServiceRequest quotePriceServiceRequest,
                                       List<SaleResponseDTO> saleResponseDTOList) {
        QuotePriceDTO quotePriceDTO = quotePriceServiceRequest.getRequestBody().getQuotePrice();
        SalesDTO salesDTO = quotePriceDTO.getSales();

        // Each sales field below is filled from the first sale response only when it is empty in
        // the request.
        SaleResponseDTO saleResponseDTO = saleResponseDTOList.get(0);
        if (StringUtils.isEmpty(salesDTO.getAgentName()) && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgentName(saleResponseDTO.getAgentName());
        }
        if (StringUtils.isEmpty(salesDTO.getAgreementNo()) && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgreementNo(saleResponseDTO.getAgreementCode());
        }
        if (StringUtils.isEmpty(salesDTO.getAgreementName()) && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgreementName(saleResponseDTO.getAgreementName());
        }
        if (StringUtils.isEmpty(salesDTO.getAgentType()) && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgentType(saleResponseDTO.getAgentType());
        }
        if (StringUtils.isEmpty(salesDTO.getAgentDetailType()) && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setAgentDetailType(saleResponseDTO.getSubAgentType());
        }
        if (StringUtils.isEmpty(salesDTO.getHandlerCode()) && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setHandlerCode(saleResponseDTO.getBdInfo().getBdCode());
        }
        if (StringUtils.isEmpty(salesDTO.getHandlerName()) && ObjectUtils.isNotEmpty(saleResponseDTO)) {
            salesDTO.setHandlerName(saleResponseDTO.getBdInfo().getBdName());
        }
        // The team code and name are always overwritten from bdInfo, unlike the fields above.
        salesDTO.setHandlerTeamCode(saleResponseDTO.getBdInfo().getBdTeamCode());
        salesDTO.setHandlerTeamName(saleResponseDTO.getBdInfo().getBdTeamName());

        List<CommissionDTO> list = new ArrayList<>();
        CommissionDTO commissionDTO = null;

        // Builds one commission entry per sale response, in response order, with the limit rate
        // and commission rate cast to double.
        for (SaleResponseDTO dto: saleResponseDTOList ) {
            commissionDTO = CommissionDTO.builder().build();
            commissionDTO.setRoleAgentCode(dto.getAgentCode());
            commissionDTO.setAgentFlag(dto.getAgentFlag());
            commissionDTO.setCostType(dto.getFeeType());
            commissionDTO.setCostRateUpper((double)dto.getAgreementLimitRate());
            commissionDTO.setCostRate((double)dto.getCommRate());
            list.add(commissionDTO);
        }
        // Replaces whatever commission list the request already held.
        salesDTO.setCommissionList(list);
    }
    /**
     * 更新渠道订单的投保单号
     *
     * @param businessKey
     * @param response
     */
    private void updateApisBusiAsyncChannelOrder(String businessKey, PolicyListQueryResponse response) {
        QueryWrapper queryWrapper = new QueryWrapper();
        // The order is matched by policy_ref equal to the task's business key.
        queryWrapper.eq("policy_ref", businessKey);
        // With false, MyBatis-Plus returns a single match instead of throwing when several rows
        // match.
        ApisBusiAsyncChannelOrder apisBusiAsyncChannelOrder = apisBusiAsyncChannelOrderService.getOne(queryWrapper, false);
        // When no order matches, no proposal number is written.
        if (ObjectUtil.isNotEmpty(apisBusiAsyncChannelOrder)) {
            String proposalNo = response.getResponseBody().getMain().getProposalNo();
            apisBusiAsyncChannelOrder.setProposalNo(proposalNo);
            apisBusiAsyncChannelOrderService.updateById(apisBusiAsyncChannelOrder);
        }

    }
    private String convertCode(String code, String channelValue) {

        ApisChannelCode apisChannelCode = new ApisChannelCode();
        apisChannelCode.setCode(code);
        apisChannelCode.setChannelValue(channelValue);
        apisChannelCode.setDeleted(ApisChannelCode.DELETE_FLAG_FALSE);
        // The entity-based wrapper matches rows with this code and channel value that are not
        // deleted. The value of the first match is returned, or null if none match.
        QueryWrapper queryWrapper = new QueryWrapper(apisChannelCode);
        List<ApisChannelCode> apisChannelCodeResult = apisChannelCodeService.list(queryWrapper);
        if (ObjectUtils.isNotEmpty(apisChannelCodeResult) && apisChannelCodeResult.size() > 0) {
            return apisChannelCodeResult.get(0).getValue();
        }
        return null;
    }
}
