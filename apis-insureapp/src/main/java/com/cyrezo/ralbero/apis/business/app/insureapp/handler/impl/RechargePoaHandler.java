/*
 * Prepares a recharge request, blocks repeat submissions of the same business number, and records
 * each recharge after the core call. In dataCompletion, defaultValue runs first: it checks the
 * channel's permission and that the body exists, fills fixed defaults, and fills agent data from
 * database lookups. isRepeat then rejects a business number that already has a log row, or one
 * claimed in Redis within the last minute. execute hands the request to CoreInsureApi.
 * beforeReturn builds the reply body from the completed request, then saves the log row that later
 * isRepeat checks match against.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RechargePoaResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRechargePoaLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRechargePoaLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class RechargePoaHandler implements BusinessHandler {

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    private DataCompletionUtil dataCompletionUtil;

    @Autowired
    ApisChannelUserService apisChannelUserService;

    @Autowired
    private ApisPfpRationMainService apisPfpRationMainService;

    @Autowired
    private ApisBusiRechargePoaLogService apisChannelRechargePoaService;

    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Raw template used only for the one-minute "recharge:" claim keys made in setRedisKey.
     */
    @Autowired
    RedisTemplate redisTemplate;


    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {
        // This order matters. defaultValue rejects a missing body before isRepeat reads businessNo
        // from it.
        defaultValue(request);
        isRepeat(request);
        return request;
    }

    private void isRepeat(StanderRequest request) throws ApisDataCompletionException{
        if(isNull(request.getRechargePoaRequest().getRechargePoaServerBody().getBusinessNo())){
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10467.getValue(),ChannelErrorCodeEnum.ERR_C10467.getKey());
        }
        // Looks for a non-deleted log row with this businessNo. Such rows are written only at the
        // end of beforeReturn, so this check catches recharges that already went through.
        QueryWrapper<ApisBusiRechargePoaLog> queryWrapper=new QueryWrapper<>();
        queryWrapper.eq("businessNo",request.getRechargePoaRequest().getRechargePoaServerBody().getBusinessNo())
                .eq("deleted",ApisBusiRechargePoaLog.DELETE_FLAG_FALSE);
        ApisBusiRechargePoaLog apisBusiRechargePoaLog=apisChannelRechargePoaService.getOne(queryWrapper);
        if (!BeanUtil.isEmpty(apisBusiRechargePoaLog)){
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10469.getValue(),ChannelErrorCodeEnum.ERR_C10469.getKey());
        }
        // The Redis claim covers the time between this check and the log save in beforeReturn.
        // While it lasts, a second submission of the same number fails with the same ERR_C10469 as
        // a logged duplicate.
        boolean isSet = setRedisKey(request.getRechargePoaRequest().getRechargePoaServerBody().getBusinessNo());
        if (!isSet){
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10469.getValue(),ChannelErrorCodeEnum.ERR_C10469.getKey());
        }
    }

    // 同一业务号 1 分钟内只允许提交一次
    private boolean setRedisKey(String key){
        // setIfAbsent returns true only to the first caller for the key. For example, businessNo
        // "B1" gives the key "recharge:B1", and a second submit within the minute gets false. The
        // expiry is set by a separate call afterwards, and nothing deletes the key, so it lasts
        // the full minute even after success.
        boolean isSet = redisTemplate.opsForValue().setIfAbsent("recharge:"+key, 1);
        if (isSet){
            redisTemplate.expire("recharge:"+key, 1, TimeUnit.MINUTES);
            return isSet;
        }
        return isSet;
    }

    private void defaultValue(StanderRequest request) throws ApisDataCompletionException{
        //判断是否渠道与接口权限配置
        if (!ObjectUtil.isNotEmpty(request.getRechargePoaRequest().getRechargePoaServerBody())){
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10467.getValue(),ChannelErrorCodeEnum.ERR_C10467.getKey());
        }
        // The header's user code needs a non-deleted "channel_recharge" config row; without one
        // the request fails with ERR_C10468.
        QueryWrapper<ApisChannelConfigs> qwp = new QueryWrapper<>();
        qwp
                .eq("user_code", request.getHeader().getUserCode())
                .eq("config_code", "channel_recharge")
                .eq("deleted", CommonConstant.DeletedFlag.DELETED_NO);
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getOne(qwp);
        if(BeanUtil.isEmpty(apisChannelConfigs)){
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10468.getValue(),ChannelErrorCodeEnum.ERR_C10468.getKey());
        }
        if (isNull(request.getRechargePoaRequest().getRechargePoaServerBody().getAccountCode())){
            // A fixed account code is filled in only when the caller sent none.
            request.getRechargePoaRequest().getRechargePoaServerBody().setAccountCode("111646772");
        }
        //币种
        request.getRechargePoaRequest().getRechargePoaServerBody().setCurrency("RMB");
        // 投保人信息：ownerName（与customerName保持同步），ownerType
        if (isNull(request.getRechargePoaRequest().getRechargePoaServerBody().getCustomerName())){
            throw new ApisDataCompletionException("投保人不能为空",ChannelErrorCodeEnum.ERR_C10467.getKey());
        }
        request.getRechargePoaRequest().getRechargePoaServerBody().setOwnerType("0");
        // ownerName is copied from customerName, which is why an empty customerName is rejected
        // just above.
        request.getRechargePoaRequest().getRechargePoaServerBody().setOwnerName(request.getRechargePoaRequest().getRechargePoaServerBody().getCustomerName());
        //OwnerType 为空，默认为 9
        if (isNull(request.getRechargePoaRequest().getRechargePoaServerBody().getOwnerType())){
            request.getRechargePoaRequest().getRechargePoaServerBody().setOwnerType("9");
        }
        if ("9".equals(request.getRechargePoaRequest().getRechargePoaServerBody().getOwnerType())){
            //是分润
            if (isNull(request.getRechargePoaRequest().getRechargePoaServerBody().getAgentShare())){
                request.getRechargePoaRequest().getRechargePoaServerBody().setAgentShare("1");
            }
            if (isNull(request.getRechargePoaRequest().getRechargePoaServerBody().getAccount())){
                throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10466.getValue(),ChannelErrorCodeEnum.ERR_C10466.getKey());
            }
        }else {
            //否分润
            request.getRechargePoaRequest().getRechargePoaServerBody().setAgentShare("0");
        }
        //产品名称product与产品名称riskCode，根据产品代码去数据库查询
        request.getRechargePoaRequest().getRechargePoaServerBody().setProduct(request.getRechargePoaRequest().getRechargePoaServerBody().getRiskCode());
        QueryWrapper<ApisPfpRationMain> qw = new QueryWrapper<>();
        qw.eq("ration_code",request.getRechargePoaRequest().getRechargePoaServerBody().getRiskCode())
                .eq("deleted",CommonConstant.DeletedFlag.DELETED_NO);
        // list is used instead of a single-row fetch. With several matching rows the first one
        // wins, and with none riskCode keeps the caller's value.
        List<ApisPfpRationMain> listMain = apisPfpRationMainService.list(qw);
        ApisPfpRationMain apisPfpRationMain = listMain.isEmpty() ? null : listMain.get(0);
        if (!BeanUtil.isEmpty(apisPfpRationMain)){
            request.getRechargePoaRequest().getRechargePoaServerBody().setRiskCode(apisPfpRationMain.getProductCode());
        }
        //根据account => user_code，查询渠道用户表，业务员/渠道信息
        QueryWrapper<ApisChannelUser> queryWrapper=new QueryWrapper<>();
        // The account is matched against user_code in the channel user table. An empty result
        // gives ERR_C10473. Otherwise the first row supplies the agent name, the agent code and
        // the company code.
        queryWrapper.eq("user_code",request.getRechargePoaRequest().getRechargePoaServerBody().getAccount())
                .eq("deleted",CommonConstant.DeletedFlag.DELETED_NO);
        List<ApisChannelUser> apisChannelUserList=apisChannelUserService.list(queryWrapper);
        if (!(apisChannelUserList.size()>0)){
            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10473.getValue(),ChannelErrorCodeEnum.ERR_C10473.getKey());
        }
        ApisChannelUser apisChannelUser = apisChannelUserList.get(0);
        if (!BeanUtil.isEmpty(apisChannelUser)){
            request.getRechargePoaRequest().getRechargePoaServerBody().setAgentName(apisChannelUser.getChannelName());
            request.getRechargePoaRequest().getRechargePoaServerBody().setAgentCode(apisChannelUser.getChannelCode());
            request.getRechargePoaRequest().getRechargePoaServerBody().setCompanyCode(apisChannelUser.getMakeCom());
        }
    }

    /**
     * Counts only null or "" as empty, so a whitespace-only value counts as present.
     */
    private boolean isNull(String value){
        return value==null || value.length()<=0;
    }

    @Override
    public StanderResponse execute(StanderRequest request) {
        return coreInsureApi.rechargePoaQuery(request);
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // A null response, or one without a recharge section, ends in ERR_N00002.
        if (response == null || response.getRechargePoaResponse() == null) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }
        if (response.getRechargePoaResponse().getResponseVo().getStatus() != CommonConstant.FccbResponseCode.FAIL){
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N50001.getKey(), ErrorNullValueCodeEnum.ERR_N50001.getValue());
        }
        //返回指定参数
        response.getRechargePoaResponse().setResponseBody(RechargePoaResponseDTO.builder()
                .agencyCode(request.getRechargePoaRequest().getRechargePoaServerBody().getAgentCode())
                .transFlowId(request.getRechargePoaRequest().getRequestHead().getConsumerSeqNo())
                .transAmt(request.getRechargePoaRequest().getRechargePoaServerBody().getAmount())
                .transType("ID")
                .transDate(request.getRechargePoaRequest().getRequestHead().getTransactionDate())
                .customerAccount(request.getRechargePoaRequest().getRechargePoaServerBody().getAccount())
                .userCode(request.getRechargePoaRequest().getRequestHead().getConsumerID())
                .product(request.getRechargePoaRequest().getRechargePoaServerBody().getProduct())
                .build()
        );
        // The log row is saved last, only after the checks above pass. Its businessNo is what
        // isRepeat finds on later requests, so repeats stay blocked after the Redis key expires.
        ApisBusiRechargePoaLog apisBusiRechargePoaLog=new ApisBusiRechargePoaLog();
        apisBusiRechargePoaLog.setBusinessNo(request.getRechargePoaRequest().getRechargePoaServerBody().getBusinessNo());
        apisBusiRechargePoaLog.setTransFlowId(request.getRechargePoaRequest().getRequestHead().getConsumerSeqNo());
        apisBusiRechargePoaLog.setUser(request.getHeader().getUserCode());
        apisBusiRechargePoaLog.setUserCode(request.getRechargePoaRequest().getRechargePoaServerBody().getAccount());
        apisChannelRechargePoaService.save(apisBusiRechargePoaLog);
        return response;
    }


}
