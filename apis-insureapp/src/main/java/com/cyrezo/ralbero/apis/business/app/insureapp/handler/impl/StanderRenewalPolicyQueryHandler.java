/*
 * Serves renewal policy queries for a channel user against CoreCorrectApi. dataCompletion requires
 * a user code, fills in the operator and paging defaults, and resolves the user's channel code
 * from ApisChannelUser rows. execute optionally reformats the renewal date, which a config switch
 * may block, before delegating to the core. beforeReturn marks a response successful only when it
 * has a non-failing status and at least one renewal entry; otherwise it replaces the head with a
 * failure code.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description: 续保保单查询服务
 */
public class StanderRenewalPolicyQueryHandler implements BusinessHandler {
    private static final Logger log = LoggerFactory.getLogger(StanderRenewalPolicyQueryHandler.class);
    @Autowired
    CoreCorrectApi coreCorrectApi;
    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    private ApisChannelUserService apisChannelUserService;
    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    /**
     * The business key and fresh head are set before the user code check, so a request without a
     * user code still gets both before it fails with ERR_C10145.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {


        //设置BusinessKey
        request.getHeader().setBusinessKey(UUID.fastUUID().toString().replaceAll("-", ""));
        //设置请求头
        request.getRenewalPolicyQueryRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        /*必填校验*/
        //获取用户代码
        String userCode = request.getHeader().getUserCode();
        //校验用户代码
        if (StringUtils.isEmpty(userCode)) {
            throw ApisDataCompletionException.builder()
                    .errorCode(ChannelErrorCodeEnum.ERR_C10145.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10145.getValue())
                    .build();
        }
        // 设置操作员
        request.getRenewalPolicyQueryRequest().getRequestBody().setOperateCode(request.getHeader().getUserCode());
        /*分页查询*/
        if (ObjectUtil.isEmpty(request.getRenewalPolicyQueryRequest().getRequestBody().getPageIndex())) { //为空，默认查第一页
            // With no page index, the page size is forced to 50 and the index to 1, overriding any
            // size that was sent. For example, a null index with size 200 becomes index 1, size
            // 50, and raises no error.
            request.getRenewalPolicyQueryRequest().getRequestBody().setPageSize(50);
            request.getRenewalPolicyQueryRequest().getRequestBody().setPageIndex(1);
        } else {
            //开关打开时每页最多只能查50条
            if (request.getRenewalPolicyQueryRequest().getRequestBody().getPageSize() > 50 && dataCompletionUtil.isQueryPageSizeOpen()) {
                // When an index is given, a size above 50 is rejected only while the
                // DataCompletionUtil switch is open. Index 2 with size 80 throws ERR_C10640 when
                // the switch is open and passes unchanged when it is closed.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10640.getValue(), ChannelErrorCodeEnum.ERR_C10640.getKey());
            }
        }
        ApisChannelUser apisChannelUser = new ApisChannelUser();
        // 根据用户代码查询渠道代码
        apisChannelUser.setUserCode(request.getHeader().getUserCode());

        // The QueryWrapper is built from the entity, so its non-null user code becomes the match
        // condition.
        Wrapper<ApisChannelUser> apisChannelUserWrapper = new QueryWrapper(apisChannelUser);
        List<ApisChannelUser> channelUserList = apisChannelUserService.list(apisChannelUserWrapper);
        if (ObjectUtils.isNotEmpty(channelUserList) && channelUserList.size() > 0) {
            // When several channel users share the code, the first listed row supplies the channel
            // code, which is written to both the body and the header.
            request.getRenewalPolicyQueryRequest().getRequestBody().setChannelCode(channelUserList.get(0).getChannelCode());
            request.getHeader().setChannelCode(channelUserList.get(0).getChannelCode());
        } else {
            throw ApisDataCompletionException.builder()
                    .errorCode(ChannelErrorCodeEnum.ERR_C10174.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10174.getValue())
                    .build();
        }


        return request;
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {

        // 获取续保日期
        String renewalDateStr = request.getRenewalPolicyQueryRequest().getRequestBody().getRenewalDate();
        Date renewalDate = null;
        // The renewal date is optional; without it, the request reaches the core unchanged.
        if (renewalDateStr != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            try {
                renewalDate = sdf.parse(renewalDateStr);
                // The date block check runs inside the try, but its ApisBusinessException is not a
                // ParseException, so it propagates as thrown.
                controlQuery(renewalDate);
            } catch (ParseException e) {
                log.error("error:", e);
                // Parse failures become ERR_C10009, whose message has its first ## replaced by the
                // field name and all remaining ones by the expected pattern.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10009.getValue().replaceFirst("##", "renewalDate").replace("##", "yyyyMMddHHmmss"), ChannelErrorCodeEnum.ERR_C10009.getKey());
            }
            // A parsed 14-digit timestamp is sent to the core as yyyy-MM-dd, so the time of day is
            // dropped.
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            renewalDateStr = sdf.format(renewalDate);
            request.getRenewalPolicyQueryRequest().getRequestBody().setRenewalDate(renewalDateStr);
        }

        //renewalPolicyQuery
        return coreCorrectApi.renewalPolicyQuery(request);
    }

    /**
     * @Description: 续保日期限制查询
     * @Param:
     * @Return:
     */
    private void controlQuery(Date renewalDate) throws ApisBusinessException {
        //控制开关判断
        if (isQueryOpen()) {
            //续保日期转换(yyyyMMdd)
            int renewalDateNum = Integer.parseInt(
                    DateUtil.format(renewalDate,
                            "yyyyMMdd"));

            //设置限制的续保日期
            if (renewalDateNum >= 20201011 && renewalDateNum <= 20201021) {
                // The date, as a yyyyMMdd integer, is blocked only while isQueryOpen is true and
                // it falls inside the fixed inclusive range; the error uses code 5138.
                throw new ApisBusinessException("10月11日-10月21日续保单暂不支持查询，请联系业务支持", "5138");
            }
        }
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {


        //返回判断
        if (response == null || response.getRenewalPolicyQueryResponse() == null) {
            // A missing response or renewal query response is thrown as ERR_N00002 instead of
            // being given a failure head.
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());
        } else if (
                response.getRenewalPolicyQueryResponse().getResponseHead() != null
                        && response.getRenewalPolicyQueryResponse().getResponseBody() != null
                        && response.getRenewalPolicyQueryResponse().getResponseHead().getStatus() != CommonConstant.FccbResponseCode.FAIL.intValue()
                        && response.getRenewalPolicyQueryResponse().getResponseBody().getRenewalList() != null
                        && response.getRenewalPolicyQueryResponse().getResponseBody().getRenewalList().size() != 0
        ) {

            //成功
            response.getRenewalPolicyQueryResponse().getResponseHead().setAppCode(ChannelErrorCodeEnum.ERR_C10002.getKey());
            // Success requires a head and a body, a status other than FccbResponseCode.FAIL, and a
            // non-empty renewal list. The ERR_C10002 app code and message are then set on the
            // core's existing head.
            response.getRenewalPolicyQueryResponse().getResponseHead().setAppMessage(ChannelErrorCodeEnum.ERR_C10002.getValue());

            return response;

        }

        //非成功处理
        ResponseHeadDTO responseHeadDTO = ResponseHeadDTO.builder().build();
        //失败
        responseHeadDTO.setAppCode(ChannelErrorCodeEnum.ERR_C10014.getKey());
        responseHeadDTO.setAppMessage(ChannelErrorCodeEnum.ERR_C10014.getValue());

        // Any other outcome replaces the core's head with a new one carrying only the ERR_C10014
        // app code and message, so the original status is not passed on. This includes a
        // non-failing status with an empty list.
        response.getRenewalPolicyQueryResponse().setResponseHead(responseHeadDTO);

        return response;
    }

    /**
     * @Description: 控制查询
     * :0,关闭(默认),1,打开
     * @Param:
     * @Return:
     */
    private boolean isQueryOpen() {
        // The switch is on only when an is_renewalPolicy_query_open config row exists with a value
        // of exactly "1"; a missing row or any other value leaves it off.
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("config_code", "is_renewalPolicy_query_open");
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getOne(queryWrapper);
        //默认查询关闭不做判断
        if (ObjectUtil.isNotEmpty(apisChannelConfigs) && "1".equals(apisChannelConfigs.getConfigValue())) {
            return true;
        }
        return false;
    }
}
