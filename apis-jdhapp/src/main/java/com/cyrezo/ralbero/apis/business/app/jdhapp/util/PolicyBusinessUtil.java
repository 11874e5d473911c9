/*
 * Answers policy-detail queries by sending a standard request to the core insurance API and
 * returning its response. getPolicyDetail builds a request from a bare policy number and passes it
 * to execute, which checks it first with requestCheck. For the kuayue business type, execute first
 * finds the policy number through the channel-order table using the apply number and channel code.
 * In status-query mode, if the core returns status 0 with an empty body, execute may build a
 * minimal body from that channel-order table. The core API and the channel-order service are
 * injected and shared by both paths.
 */
package com.cyrezo.ralbero.apis.business.app.jdhapp.util;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.jdhapp.expection.ReqRespTypeException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.util.HashMap;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 保单详情辅助工具类
 */
@Component
public class PolicyBusinessUtil {
    private static final Logger log = LoggerFactory.getLogger(PolicyBusinessUtil.class);
    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;
    @Autowired
    CoreInsureApi coreInsureApi;

    /**
     * Value of isStatusQueryFlag that switches execute into status-query mode; it is compared
     * case-sensitively with equals.
     */
    private static final String IS_POLICYSTATUS_FALG="Y";


    /**
     * 创建保单查询标准格式
     *
     * @param policyNo
     * @return
     * @throws ReqRespTypeException
     */
    public PolicyDetailResponse getPolicyDetail(String policyNo)
            throws ReqRespTypeException {
        // The body carries policyNo plus the fixed value "all" for businessNature2 and
        // operateCode. With no header set, these are exactly the fields requestCheck requires.
        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder().build();
        policyDetailServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        policyDetailServiceRequest.setRequestBody(PolicyDetailRequestDTO.builder()
                .policyNo(policyNo).businessNature2("all").operateCode("all").build());

        StanderRequest request = StanderRequest.builder()
                .policyDetailServiceRequest(policyDetailServiceRequest)
                .build();

        // No header is set on this request, so execute skips the kuayue lookup. The response is
        // verified before its policyDetailResponse part is returned.
        StanderResponse standerResponse = this.execute(request);
        BaseApisParamUtil.verificationResponse(standerResponse, "policyDetailResponse");
        return standerResponse.getPolicyDetailResponse();
    }

    /**
     * 执行保单查询服务
     *
     * @param request
     * @return
     * @throws ReqRespTypeException
     */
    public StanderResponse execute(StanderRequest request)
            throws ReqRespTypeException {
        //参数校验
        this.requestCheck(request);
        StanderResponse standerResponse = null;
        // Stays true unless the kuayue lookup cannot yield a policy number; when it is false, no
        // core call is made and execute returns null.
        boolean isQueryDetail = true;
        // kuayue 业务需先按投保单号查出保单号
        if (ObjectUtil.isNotEmpty(request.getHeader()) && "kuayuePolicyDetail".equals(request.getHeader().getBussinessType())) {
            // For kuayue requests, the policy number comes from the channel order that matches the
            // apply number and the header's channel code. A blank apply number, no matching order,
            // or a blank policy number on that order all end the query.
            if (StrUtil.isNotBlank(request.getPolicyDetailServiceRequest().getRequestBody().getKuayueApplyNo())) {
                ApisBusiChannelOrder apisBusiChannelOrderQuery = new ApisBusiChannelOrder();
                apisBusiChannelOrderQuery.setProposalNo(request.getPolicyDetailServiceRequest().getRequestBody().getKuayueApplyNo());
                apisBusiChannelOrderQuery.setAgentCode(request.getHeader().getChannelCode());
                QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>(apisBusiChannelOrderQuery);
                // MyBatis-Plus getOne with a wrapper throws when more than one row matches, so the
                // proposal number and agent code should identify a single order.
                ApisBusiChannelOrder apisBusinessChannelOrder = apisBusiChannelOrderService.getOne(queryWrapper);
                if (null != apisBusinessChannelOrder && StrUtil.isNotBlank(apisBusinessChannelOrder.getPolicyNo())) {
                    // Writes the found policy number into the caller's request body in place, so
                    // the later core call and the caller both see it.
                    request.getPolicyDetailServiceRequest().getRequestBody().setPolicyNo(apisBusinessChannelOrder.getPolicyNo());
                } else {
                    isQueryDetail = false;
                }
            } else {
                isQueryDetail = false;
            }
        }
        if (isQueryDetail) {
            // 状态查询标识
            if (StringUtils.isNotEmpty(request.getPolicyDetailServiceRequest().getRequestBody().getIsStatusQueryFlag())
                    && request.getPolicyDetailServiceRequest().getRequestBody().getIsStatusQueryFlag().equals(IS_POLICYSTATUS_FALG)) {
                standerResponse = coreInsureApi.policyDetail(request);
                // When the core answers with status 0 and an empty body, the channel order for the
                // same policy number is looked up. The agent code is null when the request has no
                // header.
                if (standerResponse.getPolicyDetailResponse().getResponseHead().getStatus() == 0&& ObjectUtils.isEmpty(standerResponse.getPolicyDetailResponse().getResponseBody())) {
                    ApisBusiChannelOrder apisBusinessChannelOrderExample = new ApisBusiChannelOrder();
                    apisBusinessChannelOrderExample.setPolicyNo(request.getPolicyDetailServiceRequest().getRequestBody().getPolicyNo());
                    apisBusinessChannelOrderExample.setAgentCode(ObjectUtil.isNotEmpty(request.getHeader()) ? request.getHeader().getChannelCode() : null);
                    QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>(apisBusinessChannelOrderExample);
                    ApisBusiChannelOrder apisBusinessChannelOrder = apisBusiChannelOrderService.getOne(queryWrapper);
                    // Only an existing order whose status is not "04" yields a built answer;
                    // otherwise the empty status-0 response is returned unchanged.
                    if (apisBusinessChannelOrder!=null&& !"04".equals(apisBusinessChannelOrder.getStatus())) {
                        // The nested policy and main objects are built first so the setters below
                        // can reach main. The result carries only policy status "60" and the
                        // order's policy number, and the head status is set to the success code.
                        PolicyDetailResponseDTO responseDTO = PolicyDetailResponseDTO.builder()
                                .policy(PolicyDTO.builder().
                                        main(MainDTO.builder().build()).build()).build();
                        standerResponse.getPolicyDetailResponse().setResponseBody(responseDTO);
                        standerResponse.getPolicyDetailResponse().getResponseBody().getPolicy().getMain().setPolicyStatus("60");
                        standerResponse.getPolicyDetailResponse().getResponseBody().getPolicy().getMain().setPolicyNo(apisBusinessChannelOrder.getPolicyNo());
                        standerResponse.getPolicyDetailResponse().getResponseHead().setStatus(CommonConstant.FccbResponseCode.SUCCESS);
                    }
                }
            }else {
                // 耗时日志
                long startTime = System.currentTimeMillis();
                standerResponse = coreInsureApi.policyDetail(request);
                // Logs the elapsed milliseconds of the core call at warn level.
                log.warn("续保查询保单详情耗时：{}", System.currentTimeMillis() - startTime);
            }
        }
        return standerResponse;
    }

    /**
     * 参数校验
     *
     * @param request
     * @throws ReqRespTypeException
     */
    private void requestCheck(StanderRequest request)throws ReqRespTypeException {
        PolicyDetailRequestDTO policyDetailRequestDTO = request.getPolicyDetailServiceRequest().getRequestBody();
        // Maps each required field name to the label used in the error message; ERR_N51000 is the
        // error code passed along with it.
        HashMap<String, String> checkFields = new HashMap<>(16);
        // 非 kuayue 业务才校验保单号
        if (ObjectUtil.isEmpty(request.getHeader())
                || !"kuayuePolicyDetail".equals(request.getHeader().getBussinessType())) {
            checkFields.put("policyNo", "保险单号");
        }
        checkFields.put("businessNature2", "销售渠道");
        checkFields.put("operateCode", "操作员");
        BaseApisParamUtil.checkFieldThrowExp(policyDetailRequestDTO,
                checkFields, ErrorNullValueCodeEnum.ERR_N51000);
    }


}
