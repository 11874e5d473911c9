/*
 * Answers an installment list query for one policy number. dataCompletion rejects an empty policy
 * number. execute fetches policy details, rejects a missing policy or a one-period payment plan,
 * and maps the policy status to "70" or "80". It then looks up the operator's channel name and
 * lists the installment orders stored for the policy. The response head always carries the
 * ERR_C10002 code and message with the request's business key; failures arrive only as exceptions,
 * and executePolicyDetails turns a "0007" error into ERR_C10113.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InstallmentQueryListDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InstallmentQueryListResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InstallmentQueryListResponseBodyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InstallmentQueryListResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelInstallmentOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelUserMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 分期查询列表接口
 */

public class StanderInstallmentListHandler implements BusinessHandler {

    @Autowired
    private ApisBusiChannelOrderMapper apisBusiChannelOrderMapper;

    /**
     * Supplies the policy detail lookup used by executePolicyDetails.
     */
    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    /**
     * Reads the stored installment orders by policy number; their count becomes payCount.
     */
    @Autowired
    private ApisBusiChannelInstallmentOrderMapper apisBusiChannelInstallmentOrderMapper;

    /**
     * Maps the policy's operate code to a channel user so that the channel name can be returned.
     */
    @Autowired
    ApisChannelUserMapper apisChannelUserMapper;

    /**
     * @param request
     * @return
     * @Description: 分期查询列表接口数据初始化
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // isEmpty rejects only null or "", so a whitespace-only number such as " " passes on to
        // the policy lookup. The ERR_C10008 message has its "##" placeholder replaced with the
        // field name.
        if (StringUtils.isEmpty(request.getInstallmentQueryListRequest().getPolicyNo())) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "保单号")
                    , ChannelErrorCodeEnum.ERR_C10008.getKey());

        }
        return request;
    }

    /**
     * @param request
     * @return
     * @Description: 处理分期查询列表业务逻辑
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        StanderResponse response = new StanderResponse();

        InstallmentQueryListResponse installmentQueryList = new InstallmentQueryListResponse();

        // The head is set before any lookup and is sent with the same code on every successful
        // path.
        installmentQueryList.setHead(new InstallmentQueryListResponseHeadDTO()
                .code(ChannelErrorCodeEnum.ERR_C10002.getKey())
                .message(ChannelErrorCodeEnum.ERR_C10002.getValue())
                .businessKey(request.getHeader().getBusinessKey()));
        //保单详情接口
        PolicyDTO policyDTO = executePolicyDetails(request);
        //验证保单
        verifyOrder(policyDTO);
        String status;

        // Only policy status "1" maps to "70"; any other value, including null, maps to "80". For
        // example, "1" gives "70" and "2" gives "80".
        if ("1".equals(policyDTO.getMain().getPolicyStatus())) {
            status = "70";
        } else {
            status = "80";
        }
        QueryWrapper<ApisChannelUser> queryWrapper = new QueryWrapper<>();
        // selectOne expects at most one channel user for the operate code.
        queryWrapper.eq("user_code", policyDTO.getMain().getOperateCode());
        ApisChannelUser user = apisChannelUserMapper.selectOne(queryWrapper);
        // Stays "" when no user matches or the user has an empty channel name.
        String channelName = "";
        if (ObjectUtil.isNotEmpty(user) && StringUtils.isNotEmpty(user.getChannelName())) {
            channelName = user.getChannelName();
        }
        // The policy number in the response is the one from the request, not from the fetched
        // details.
        String policyNo = request.getInstallmentQueryListRequest().getPolicyNo();
        List<ApisBusiChannelInstallmentOrder> installmentOrderList = apisBusiChannelInstallmentOrderMapper
                .getListByPolicyNo(policyNo);
        List<InstallmentQueryListDTO> installmentList = new ArrayList<>();
        // Each stored order becomes one DTO, in the order the mapper returns them.
        installmentOrderList.forEach(i -> installmentList.add(new InstallmentQueryListDTO(i)));
        // A null or empty order number is sent as "".
        String orderNo = StringUtils.isNotEmpty(policyDTO.getMain().getOrderNo()) ? policyDTO.getMain().getOrderNo() : "";
        // payCount is the number of stored installment orders: three rows give 3. It does not
        // depend on the size of the policy's payPlanList.
        installmentQueryList.setBody(new InstallmentQueryListResponseBodyDTO()
                .policyNo(policyNo)
                .status(status)
                .orderNo(orderNo)
                .channelName(channelName)
                .payCount(installmentList.size())
                .installmentList(installmentList)
        );
        response.setInstallmentQueryList(installmentQueryList);
        return response;
    }


    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response)
            throws ApisBusinessException {
        // Returns the response unchanged.
        return response;
    }

    /**
     * @param request 请求对象
     * @return policyDTO 保单详情
     * @throws ApisBusinessException
     * @Description: 保单详情接口数据处理
     */
    private PolicyDTO executePolicyDetails(StanderRequest request) throws ApisBusinessException {
        String policyNo = request.getInstallmentQueryListRequest().getPolicyNo();
        //调用保单查询接口
        PolicyDTO policyDetail = null;
        // The third argument is true. Only error code "0007" is remapped, to ERR_C10113; any other
        // failure is rethrown unchanged.
        try {
            policyDetail = dataCompletionUtil.getPolicyDetail(request, policyNo, true);
        } catch (ApisBusinessException apisBusinessException) {
            if ("0007".equals(apisBusinessException.getErrorCode())) {//未找到对应的保单数据
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10113.getValue()
                        , ChannelErrorCodeEnum.ERR_C10113.getKey());
            }
            throw apisBusinessException;
        }
        return policyDetail;
    }

    /**
     * @param policyDTO
     * @throws ApisBusinessException
     * @Description: 验证保单
     */
    private void verifyOrder(PolicyDTO policyDTO) throws ApisBusinessException {
        // A null policy raises ERR_C10014 before payPlanList is read.
        if (policyDTO == null) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10014.getValue()
                    , ChannelErrorCodeEnum.ERR_C10014.getKey());
        }
        /**
         * 缴费计划只有一期时拦截
         */
        if (policyDTO.getPayPlanList().size() == 1) {
            // Only a size of exactly 1 is rejected. A twelve-period plan passes, and so does an
            // empty list.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10609.getValue()
                    , ChannelErrorCodeEnum.ERR_C10609.getKey());
        }

    }


}
