/*
 * Turns a litigation channel's surrender request into a manual refund endorsement, then quotes and
 * confirms it. dataCompletion looks up the stored channel order by order number and requires
 * status 04. It then takes the policy number from that order, loads the policy details and asks
 * the refund-confirm query how the refund is to be made, which decides whether the refund cost is
 * marked, the surrender goes on without it, or is rejected. Next it fills the endorsement main
 * data, builds the endorsement price request from it and runs the risk, fxq customer and common
 * checks. execute quotes the endorsement and passes the quote reply to the confirm step, and
 * beforeReturn reshapes the response so that only the endorsement reply, tagged with the caller's
 * order number, is returned. These steps share state only through the StanderRequest, so later
 * steps depend on fields that earlier ones filled.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CommonsValidateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.EmailCommonUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.FxqCustomerCheckUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RedisTemplateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RiskManagementCheckUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorPriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundConfirmQueryRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyRefundQueryRequestBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseApplyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.EndorseServiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment.RefundConfirmQueryResponseVo;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskManagementScenesEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description 批改
 */
public class StanderLitigationCorrectHandler implements BusinessHandler {
    private Logger log = LoggerFactory.getLogger(StanderLitigationCorrectHandler.class);

    @Autowired
    CoreCorrectApi coreCorrectApi;

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    RedisTemplateUtil redisTemplateUtil;

    @Autowired
    private RiskManagementCheckUtil riskManagementCheckUtil;

    @Autowired
    private FxqCustomerCheckUtil fxqCustomerCheckUtil;

    @Autowired
    private CommonsValidateUtil commonsValidateUtil;

    @Autowired
    private EmailCommonUtil emailCommonUtil;

    @Autowired
    private ApisBusiChannelOrderService apisBusiChannelOrderService ;


    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // A fresh head replaces whatever the caller sent; dataQuotePriceCompletion later copies
        // this same head into the endorsement price request.
        RequestHeadDTO requestHeadDTO = RequestHeadDTO.initRequestHead();
        request.getEndorseServiceRequest().setRequestHead(requestHeadDTO);

        MainEndorDTO mainEndorDTO = request.getEndorseServiceRequest().getRequestBody().getMain();
        // 设置操作用户代码
        request.getHeader().setUserCode("DE200001_01");

        // Logs the policy number as the caller sent it; below it is overwritten with the number
        // held on the stored order.
        log.warn("高院退保批改，{}",mainEndorDTO.getPolicyNo());

        String  orderNo =  request.getEndorseServiceRequest().getRequestBody().getOrderNo();


        // A missing order is rejected by verify with C10113 before any of its fields are read.
        ApisBusiChannelOrder apisBusiChannelOrder = apisBusiChannelOrderService.findOneByOrderNo(orderNo);

        // 申请理赔退保
        mainEndorDTO.setReqRefund("Y");

        // 校验
        this.verify(apisBusiChannelOrder);

        // 走人工通道
        mainEndorDTO.setManual("Y");

        // 输入保单号
        mainEndorDTO.setPolicyNo(apisBusiChannelOrder.getPolicyNo());

        // Policy details are fetched only after the stored policy number has been set on the
        // endorsement main data.
        PolicyDTO policyDTO = dataCompletionUtil.executePolicyDetails(request);

        // 是否扣除保费
        Integer flag = refundQueryConfirm(apisBusiChannelOrder.getPolicyNo(),policyDTO);

        // Flag 2 marks the refund cost, flag 1 continues without marking it, and flag 0 (an empty
        // reply from the refund-confirm query) stops the surrender with C10006.
        if(flag == 2){
            mainEndorDTO.setRefundCost("Y");
        }else  if(flag == 0){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }

        // After the policy details are attached, the end date, endorse type 01, sub-type 01,
        // calculate flag 2 and a valid date are set. The valid date is the policy start parsed as
        // yyyy-MM-dd, so it falls at midnight.
        request.getEndorseServiceRequest().getRequestBody().setPolicyDTO(policyDTO);


        // 保单终止日期
        request.getEndorseServiceRequest().getRequestBody().getMain().setEndDate(policyDTO.getMain().getEndDate());

        // 批改子类型
        request.getEndorseServiceRequest().getRequestBody().getMain().setSubEndorType("01");

        // 批改类型
        request.getEndorseServiceRequest().getRequestBody().getMain().setEndorseType("01");

        // 计算标志
        request.getEndorseServiceRequest().getRequestBody().getMain().setCalculateFlag("2");

        // 批改生效日期 : 取保单的生效时间
        request.getEndorseServiceRequest().getRequestBody().getMain().setValidDate(DateUtil.parse(policyDTO.getMain().getStartDateStr(),"yyyy-MM-dd"));

        // Order matters here: dataQuotePriceCompletion copies the main data filled above, and
        // riskDataCompletion reads the endorse type 01 set above to choose the refund scene.
        dataQuotePriceCompletion(request, policyDTO);
        riskDataCompletion(request, policyDTO, policyDTO.getMain().getPolicyType());
        fxqDataCompletion(request, policyDTO);
        commonsValidateUtil.executorValidate(request,false,true,true);



        return request;
    }


    /**
     * An absent order and any status other than 04 raise the same C10113, so the caller cannot
     * tell them apart. 04 is the status the quote handler stores once a policy number has been
     * issued.
     */
    private void verify(ApisBusiChannelOrder apisBusiChannelOrder) throws ApisBusinessException{
        if(ObjectUtil.isEmpty(apisBusiChannelOrder)){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10113.getValue(), ChannelErrorCodeEnum.ERR_C10113.getKey());
        }


        if(!"04".equals(apisBusiChannelOrder.getStatus())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10113.getValue(), ChannelErrorCodeEnum.ERR_C10113.getKey());
        }


    }

    /**
     * @return 0 ： 查询无结果  1 ： 保险公司  2 ： 收付
     */
    private Integer refundQueryConfirm(String policyNo,PolicyDTO policyDTO) throws ApisBusinessException {

        // Stays 0 when the reply or its body is empty.
        Integer flag = 0;

        PolicyRefundConfirmQueryRequest policyRefundQueryRequest = new PolicyRefundConfirmQueryRequest();
        policyRefundQueryRequest.setRequestHead(RequestHeadDTO.initRequestHead());

        PolicyRefundQueryRequestBodyDTO bodyDTO = PolicyRefundQueryRequestBodyDTO.builder().build();

        bodyDTO.setPolicyNo(policyNo);
        policyRefundQueryRequest.setRefundQueryBody(bodyDTO);

        try {
            RefundConfirmQueryResponseVo responseVo =
                    coreInsureApi.refundQueryConfirm(policyRefundQueryRequest);

            if(ObjectUtil.isNotEmpty(responseVo) && ObjectUtil.isNotEmpty(responseVo.getResponseBody())){
                // A service flag of 1 maps to 2. Any other value, including null, maps to 1 and
                // calls saveLitigationSurrenderEmailSend with the first applicant client's insured
                // name and mobile.
                if("1".equals(responseVo.getResponseBody().getFlag())){

                    flag = 2;
                }else{
                    flag = 1;
                    // 发送邮件
                   emailCommonUtil.saveLitigationSurrenderEmailSend(policyNo,policyDTO.getAppliClient().get(0).getInsuredName(),policyDTO.getAppliClient().get(0).getMobile());
                }
            }


        } catch (Exception e) {
            // Any exception, from the remote call or from the email step (an empty client list,
            // for example), is logged and turned into C10006, the same code dataCompletion raises
            // for flag 0.
            log.error("退保计算"+policyNo+"调用收付原路退款查询确认接口报错：{}",e);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(), ChannelErrorCodeEnum.ERR_C10006.getKey());
        }

        return flag;
    }

    /**
     * Only endorse type 01 maps to the refund scene; any other type passes a null scene, and a
     * null endorse type throws NullPointerException at equals.
     */
    private void riskDataCompletion(StanderRequest request, PolicyDTO policyDTO, String policyType) throws ApisBusinessException {
        /**风控处理**/
        // 定义场景
        String riskManagementScenes = null;

        if (request.getEndorseServiceRequest().getRequestBody().getMain().getEndorseType().equals("01")) {
            riskManagementScenes = RiskManagementScenesEnum.REFUND.getCode();
        }

        riskManagementCheckUtil.riskManagementData(request, policyDTO, riskManagementScenes, policyType);
    }

    private void fxqDataCompletion(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        fxqCustomerCheckUtil.fxqCustomerData(request, policyDTO);
    }


    /**
     * Builds the endorsement price request from the endorsement main data, so it must run after
     * dataCompletion has filled that data; the result is stored on the shared request rather than
     * returned.
     */
    public void dataQuotePriceCompletion(StanderRequest request, PolicyDTO policyDTO) {

        /** 1、获取批单请求信息 **/
        EndorseServiceRequest endorseServiceRequest = request.getEndorseServiceRequest();
        String operateCode = request.getHeader().getUserCode();
        /** 2、复制并赋值批单报价请求类 **/
        EndorsePriceServiceRequest endorsePriceServiceRequest = new EndorsePriceServiceRequest();
        EndorsePriceRequestDTO endorsePriceRequestDTO = new EndorsePriceRequestDTO();
        MainEndorPriceDTO mainEndorPriceDTO = new MainEndorPriceDTO();
        //2-1、批单主信息赋值
        BeanUtils.copyProperties(endorseServiceRequest.getRequestBody().getMain(), mainEndorPriceDTO);
        // 操作人员代码 操作员
        mainEndorPriceDTO.setOperateCode(operateCode);

        // Hour of day on the 24-hour clock; a valid date parsed from a yyyy-MM-dd string is at
        // midnight, so this gives 0.
        int validHour = DateUtil.hour(mainEndorPriceDTO.getValidDate(), true);
        mainEndorPriceDTO.setValidHour(validHour);

        endorsePriceRequestDTO.setMain(mainEndorPriceDTO);

        endorsePriceServiceRequest.setRequestHead(endorseServiceRequest.getRequestHead());
        endorsePriceServiceRequest.setRequestBody(endorsePriceRequestDTO);

        request.setEndorsePriceServiceRequest(endorsePriceServiceRequest);

    }


    /**
     * Arguments are evaluated first, so the endorsement is quoted before the confirm step gets
     * that quote response; a failure while quoting means confirmation never runs.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // 批单报价后提交确认
        return dataCompletionUtil.doPolicyConfirmExecute(request,
        dataCompletionUtil.doCorrectQuotePriceExecutor(request, null));

    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {

        EndorseServiceResponse endorseServiceResponse = new EndorseServiceResponse();
        EndorseServiceResponseDTO endorseServiceResponseDTO = new EndorseServiceResponseDTO();
        ResponseHeadDTO responseHeadDTO = null;

        // Needs the response to still carry the correction quote reply with an endorsement apply;
        // without it this line throws NullPointerException.
        EndorseApplyDTO endorseApplyDTO = response.getCorrectQuotePriceServiceResponse().getResponseBody().getEndorseApply();
        endorseApplyDTO.getMain().setOrderId(request.getEndorseServiceRequest().getRequestBody().getOrderNo());

        endorseServiceResponseDTO.setEndorseApply(endorseApplyDTO);
        // The head stays null, so the endorsement reply carries no response head.
        endorseServiceResponse.setResponseHead(responseHeadDTO);
        endorseServiceResponse.setResponseBody(endorseServiceResponseDTO);


        response.setEndorseServiceResponse(endorseServiceResponse);

        // Intermediate replies are dropped, so the caller gets only the endorsement reply and the
        // request's header.
        response.setCorrectQuotePriceServiceResponse(null);
        response.setPolicySubmitResponse(null);
        response.setHeader(request.getHeader());

        log.warn("高院批改打印返回信息，{}",response);

        return response;
    }

}
