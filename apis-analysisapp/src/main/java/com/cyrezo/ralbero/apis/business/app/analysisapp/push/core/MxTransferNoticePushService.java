/*
 * Reconciles transfer-notice orders for a time period with a remote bill-check service. It counts
 * eligible orders, reads the merchant config, requests a check task number for the total count and
 * premium, then uploads order details in fixed-size groups, one call per group. Each group upload
 * is written to a task log keyed by task number and group number. When a log is passed back in,
 * its stored request is resent instead of reloading orders. Premiums are divided by 100 and
 * rounded half up to two decimals before sending.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.push.core;

import cn.hutool.core.date.DatePattern;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.BillCheckDetailInfo;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.ThirdpBillCheckDetail;
import com.cyrezo.ralbero.apis.business.app.analysisapp.rest.req.ThirdpBillCheckDetailRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpBillCheckTaskInfo;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpBillCheckTaskRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpBillCheckTaskRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.resp.ThirdpBillCheckDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.resp.ThirdpBillCheckTaskResponse;
import com.cyrezo.ralbero.apis.business.app.starter.constants.AnalysisConstants;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxTransferNoticeOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxTransferNoticeOrderService;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MxTransferNoticePushService {

    private static final Logger log = LoggerFactory.getLogger(MxTransferNoticePushService.class);

    @Autowired
    ApisBusiMxTransferNoticeOrderService apisBusiMxTransferNoticeOrderService;

    @Autowired
    HttpRequestService httpRequestService;

    @Value("${coreapi.thirdp.jXCreateBillCheckTask.url}")
    String billCheckTaskUrl;

    @Value("${coreapi.thirdp.jXBillCheckDetail.url}")
    String billCheckDetailUrl;

    @Autowired
    ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Entry point: count, then merchant, then task number, then grouped uploads. Each step returns
     * early when its input is missing, so no remote call is made without a task number.
     */
    public void billsCheck(Date beginDate, Date endDate) {
        Integer sumCount = getOrderCount(beginDate, endDate);
        log.warn("对账订单数据量=={}",sumCount);
        // A zero count returns before the config lookup and before any remote call.
        if (sumCount==0){return;}
        //获取商户信息
        ApisChannelConfigs merchantInfo = getMerchantInfo();
        if (ObjectUtil.isEmpty(merchantInfo)){
            log.warn("未配置镁信商户信息");
            return ;
        }
        //获取对账任务号
        String checkTaskNo = getBillCheckTaskNo(beginDate, endDate, sumCount,merchantInfo);
        if (StrUtil.isNotEmpty(checkTaskNo)) {
            // Ceiling division. A count of 7 with a group size of 3 gives 2, plus 1 for the
            // remainder of 1, so 3 groups.
            Integer sumGroupNum = sumCount / AnalysisConstants.SG_BILLS_CHECK.MAX_GROUP_NUM;
            if (sumCount % AnalysisConstants.SG_BILLS_CHECK.MAX_GROUP_NUM != 0) {
                sumGroupNum++;
            }
            for (int i = 0; i < sumGroupNum; i++) {
                // The offset for group i is i times the group size, so groups cover consecutive
                // pages of the order query.
                Integer startNum = i * AnalysisConstants.SG_BILLS_CHECK.MAX_GROUP_NUM;
                // Group numbers are 1-based and zero-padded by getCheckGroupNo. Only the last
                // group is sent with isFinish "Y". The merchant id comes from the config value.
                ThirdpBillCheckDetail billCheckDetailInfo = ThirdpBillCheckDetail.builder().checkTaskNo(checkTaskNo).checkTaskGroupNo(getCheckGroupNo(i + 1)).productItemType("BX0050").merchantId(merchantInfo.getConfigValue()).isFinish(
                        (i == sumGroupNum - 1) ? "Y" : "N"
                ).build();
                // A null task log makes the upload build a new log and load its page of orders.
                billCheckDetailUpload(beginDate, endDate, startNum, billCheckDetailInfo, null);
            }
        }
    }

    /**
     * Looks up the config by code alone and returns null when nothing is found, which billsCheck
     * treats as not configured.
     */
    public ApisChannelConfigs getMerchantInfo(){
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode("mx_merchant_info");
        ApisChannelConfigs config = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        if (ObjectUtil.isNotEmpty(config)){
            return config;
        }
        return null;
    }

    /**
     * 获取对账任务号
     */
    public String getBillCheckTaskNo(Date beginDate, Date endDate, Integer sumCount, ApisChannelConfigs channelConfigs) {
        // For a premium sum of 12345, dividing by 100 gives 123.45. For 12345.5 it gives 123.455,
        // which rounds half up to 123.46.
        BigDecimal sumPremium = apisBusiMxTransferNoticeOrderService.getSumPremium(beginDate, endDate);
        sumPremium = sumPremium.divide(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP);

        // The period bounds are sent as text in the yyyy-MM-dd HH:mm:ss pattern, and the make code
        // comes from the config's user code.
        ThirdpBillCheckTaskInfo thirdpBillCheckTaskInfo = ThirdpBillCheckTaskInfo.builder().businessType("02").productItemType("BX0050").makeCode(channelConfigs.getUserCode()).isCheckPremium("1").checkBeginTime(DateUtil.format(beginDate, DatePattern.NORM_DATETIME_PATTERN)).checkEndTime(DateUtil.format(endDate, DatePattern.NORM_DATETIME_PATTERN)).sumCount(sumCount).sumAmount(sumPremium).build();
        ThirdpBillCheckTaskRequest thirdpBillCheckTaskRequest = ThirdpBillCheckTaskRequest.builder().requestHead(RequestHeadDTO.initRequestHead()).requestBody(ThirdpBillCheckTaskRequestDTO.builder().billCheckTaskInfo(thirdpBillCheckTaskInfo).build()).build();
        ThirdpBillCheckTaskResponse response = null;
        try {
            // Any exception from the call is logged and the method returns null, so billsCheck
            // skips all uploads.
            response = httpRequestService.convertAndSendForAgent(billCheckTaskUrl,thirdpBillCheckTaskRequest,ThirdpBillCheckTaskResponse.class, "JXCreateBillCheckTask");
            if (ObjectUtil.isNotEmpty(response)) {
                // A task number is returned only when the head status equals the success constant
                // and the body holds a non-empty task number. Otherwise the app message is logged.
                if (AnalysisConstants.SG_BILLS_CHECK.RESPONSE_STATUS.SUCCESS.intValue() == response.getResponseHead().getStatus() && ObjectUtil.isNotEmpty(response.getResponseBody().getCheckTaskNo())) {
                    return response.getResponseBody().getCheckTaskNo();
                }  else {
                    log.error("获取对账任务号异常:{}",response.getResponseHead().getAppMessage());
                }
            } else {
                log.error("调用获取对账任务号接口返回空");
            }
        } catch (Exception e) {
            log.error("获取对账任务号异常：{}", e);
        }
        return null;
    }

    /**
     * 分页获取对账订单
     */
    private List<ApisBusiMxTransferNoticeOrder> getOrderList(Date beginDate, Date endDate, Integer startNum) {
        return apisBusiMxTransferNoticeOrderService.getOrderListByPeriod(beginDate, endDate, startNum, AnalysisConstants.SG_BILLS_CHECK.MAX_GROUP_NUM);
    }

    /**
     * Counts orders whose create_time lies inclusively within the period, whose check_status is
     * not "0", and whose upload_times does not exceed the maximum. This count sizes both the task
     * request and the number of groups.
     */
    private Integer getOrderCount(Date beginDate, Date endDate) {
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.ge("create_time", beginDate);
        queryWrapper.le("create_time", endDate);
        queryWrapper.ne("check_status", "0");
        queryWrapper.le("upload_times", ApisBusiMxTransferNoticeOrder.MAX_UPLOAD_TIMES);
        return apisBusiMxTransferNoticeOrderService.count(queryWrapper);
    }

    /**
     * 对账明细上传
     */
    public void billCheckDetailUpload(Date beginDate, Date endDate, Integer startNum, ThirdpBillCheckDetail thirdpBillCheckDetail, ApisBusiAnalysisTaskLog taskLog) {
        // Runs in one of two modes. A null taskLog means a first attempt, which builds the request
        // from stored orders. A non-null taskLog means a retry, which resends the request saved in
        // that log.
        String requestStr = "";
        ThirdpBillCheckDetailRequest thirdpBillCheckDetailRequest = ThirdpBillCheckDetailRequest.builder().requestHead(RequestHeadDTO.initRequestHead()).build();
        if (ObjectUtil.isEmpty(taskLog)) {
            taskLog = new ApisBusiAnalysisTaskLog();
            taskLog.setPushStep(1);
            taskLog.setPushType(ApisAutoTaskConstantsEnum.BILL_CHECK_DETAIL_UPLOAD.getKey());
            // The business key is the task number and group number joined by "-".
            // getAnalysisTaskLog later finds the existing log by this key.
            taskLog.setBusinessKey(thirdpBillCheckDetail.getCheckTaskNo() + "-" + thirdpBillCheckDetail.getCheckTaskGroupNo());
            // Records the period bounds as yyyyMMddHHmmss text joined by "-".
            taskLog.setRemark(DateUtil.format(beginDate, "yyyyMMddHHmmss") + "-" + DateUtil.format(endDate, "yyyyMMddHHmmss"));
            taskLog.setPushTargetUrl(billCheckDetailUrl);
            List<ApisBusiMxTransferNoticeOrder> orderList = getOrderList(beginDate, endDate, startNum);
            // An empty page is saved with status "5" and a message, and no remote call is made.
            if (ObjectUtil.isEmpty(orderList)) {
                if (ObjectUtil.isNotEmpty(taskLog)) {
                    taskLog.setPushStatus("5");
                    taskLog.setErrMsg("没有可推送的记录");
                    apisBusiAnalysisTaskLogService.saveTaskInfo(taskLog);
                }
                return;
            }
            List<BillCheckDetailInfo> billCheckDetailInfos = new ArrayList<>();
            for (ApisBusiMxTransferNoticeOrder order : orderList) {
                order.setCheckTaskNo(thirdpBillCheckDetail.getCheckTaskNo());
                // Each order is stamped with the task number and its upload count is raised by
                // one. That count is what the upload_times limit in getOrderCount checks.
                order.setUploadTimes(order.getUploadTimes() + 1);
                // Applies the same divide-by-100, two-decimal half-up rounding used for the task
                // total.
                BigDecimal premium = order.getPremium().divide(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP);
                BillCheckDetailInfo billCheckDetailInfo = BillCheckDetailInfo.builder().checkBusinessType("01").checkPk(order.getOrderNo())  .checkPremium(premium).build();
                billCheckDetailInfos.add(billCheckDetailInfo);
            }
            thirdpBillCheckDetail.setBillCheckDetailInfos(billCheckDetailInfos);
            thirdpBillCheckDetailRequest.setRequestBody(thirdpBillCheckDetail);
            // The serialized request is kept in pushContent so that a retry resends exactly the
            // same body.
            requestStr = JSON.toJSONString(thirdpBillCheckDetailRequest);
            taskLog.setPushContent(requestStr);
            // Orders are saved before the call, so the task number and upload count stay recorded
            // even if the push fails.
            apisBusiMxTransferNoticeOrderService.saveOrUpdateBatch(orderList);
        } else {
            // Retry path. The step number is raised and the request is parsed back from the stored
            // content. Orders are not reloaded or changed.
            taskLog.setPushStep(taskLog.getPushStep() + 1);
            requestStr = taskLog.getPushContent();
            thirdpBillCheckDetailRequest = JSON.parseObject(requestStr, ThirdpBillCheckDetailRequest.class);
        }
        ThirdpBillCheckDetailResponse response = null;
        // Status "2" is set before the call. Every later path replaces it with "1" or "4".
        taskLog.setPushStatus("2");
        taskLog.setLastPushTime(LocalDateTime.now());
        try {
            response = httpRequestService.convertAndSendForAgent(billCheckDetailUrl,thirdpBillCheckDetailRequest,ThirdpBillCheckDetailResponse.class, "JXBillCheckDetail");
            // A missing response, head or status marks the log "4". The return still runs the
            // finally block, so the log is persisted.
            if (ObjectUtil.isEmpty(response) || ObjectUtil.isEmpty(response.getResponseHead()) || ObjectUtil.isEmpty(response.getResponseHead().getStatus())) {
                taskLog.setPushStatus("4");
                taskLog.setErrMsg("对账明细上传未返回内容");
                return;
            }
            if (AnalysisConstants.SG_BILLS_CHECK.RESPONSE_STATUS.SUCCESS.intValue() == response.getResponseHead().getStatus()) {
                taskLog.setPushStatus("1");
            } else {
                taskLog.setPushStatus("4");
            }
            // The full response JSON is stored in errMsg whether the status was success or not.
            taskLog.setErrMsg(JSON.toJSONString(response));
        } catch (Exception e) {
            // The exception itself is not passed to the logger. Only the task and group numbers
            // are logged, and its message goes into errMsg.
            log.error("对账明细上传异常，对账任务号：{},对账批次号：{}", thirdpBillCheckDetail.getCheckTaskNo(), thirdpBillCheckDetail.getCheckTaskGroupNo());
            taskLog.setPushStatus("4");
            taskLog.setErrMsg(e.getLocalizedMessage());
        } finally {
            // Updates by id when a log with the same business key and push type exists; otherwise
            // saves the log as new.
            ApisBusiAnalysisTaskLog analysisTaskLog = getAnalysisTaskLog(thirdpBillCheckDetail);
            if (ObjectUtil.isNotEmpty(analysisTaskLog)) {
                apisBusiAnalysisTaskLogService.updateById(taskLog);
            } else {
                apisBusiAnalysisTaskLogService.saveTaskInfo(taskLog);
            }
        }
    }

    /**
     * Passing false to getOne makes MyBatis-Plus return the first match instead of throwing when
     * several rows share the key.
     */
    private ApisBusiAnalysisTaskLog getAnalysisTaskLog(ThirdpBillCheckDetail thirdpBillCheckDetail) {
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("business_key", thirdpBillCheckDetail.getCheckTaskNo() + "-" + thirdpBillCheckDetail.getCheckTaskGroupNo());
        queryWrapper.eq("push_type", ApisAutoTaskConstantsEnum.BILL_CHECK_DETAIL_UPLOAD.getKey());
        return apisBusiAnalysisTaskLogService.getOne(queryWrapper, false);
    }

    /**
     * 获得对账批次号
     */
    private String getCheckGroupNo(Integer groupNo) {
        // Formats 1 as "001" and 12 as "012". A number of 1234 stays "1234", because only a
        // minimum of three digits is enforced.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        // 设置数的整数部分所允许的最小位数
        numberFormat.setMinimumIntegerDigits(3);
        // 不需要分隔符
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(groupNo);
    }
}
