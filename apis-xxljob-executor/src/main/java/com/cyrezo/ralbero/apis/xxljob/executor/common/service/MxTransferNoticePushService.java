/*
 * Reconciles transfer notice orders created in a date window with a remote bill check service, in
 * two stages. billsCheck counts the eligible orders, reads the merchant config, picks one product
 * item type for the whole set, and asks the remote side for a check task number; only then does it
 * split the orders into pages of MAX_GROUP_NUM and send each page through billCheckDetailUpload.
 * Each page gets its own task log row keyed "taskNo-groupNo", so a page can be replayed later by
 * passing that log back in, which resends its stored JSON instead of querying orders again. Order
 * rows are shared state: each first send writes the task number onto them and raises their upload
 * count, and that count feeds the eligibility filter used by the next run.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.service;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.constants.AnalysisConstants;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiAnalysisTaskLog;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxTransferNoticeOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiAnalysisTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxTransferNoticeOrderService;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.BillCheckDetailInfo;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpBillCheckDetail;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpBillCheckDetailRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpBillCheckTaskInfo;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpBillCheckTaskRequest;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.request.ThirdpBillCheckTaskRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.resp.ThirdpBillCheckDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.api.analysis.resp.ThirdpBillCheckTaskResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.ChannelUserConfigUtil;
import com.cyrezo.ralbero.coreapi.common.service.HttpRequestService;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Holds no state between calls beyond its injected services and the two endpoint URLs, so each run
 * is driven entirely by its arguments and the database.
 */
@Component
public class MxTransferNoticePushService {

    private static final Logger log = LoggerFactory.getLogger(MxTransferNoticePushService.class);

    @Autowired
    ApisBusiMxTransferNoticeOrderService apisBusiMxTransferNoticeOrderService;

    @Autowired
    HttpRequestService httpRequestService;

    /**
     * Endpoint that creates the check task and returns its task number; used once per billsCheck
     * run.
     */
    @Value("${coreapi.thirdp.jXCreateBillCheckTask.url}")
    String billCheckTaskUrl;
    /**
     * Endpoint for page uploads; it is also written as pushTargetUrl on every new page log.
     */
    @Value("${coreapi.thirdp.jXBillCheckDetail.url}")
    String billCheckDetailUrl;

    @Autowired
    ApisBusiAnalysisTaskLogService apisBusiAnalysisTaskLogService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    /**
     * Decides whether orders belong to the category that selects BX0058, and supplies the maker
     * code used for that category.
     */
    @Autowired
    ChannelUserConfigUtil channelUserConfigUtil;

    //上传订单对账信息
    public void billsCheck(Date beginDate, Date endDate){
        // A zero count returns before any merchant lookup or task creation, so no remote call is
        // made for an empty window.
        Integer sumCount = this.getOrderCount(beginDate,endDate);
        // Logged at warn level so the size of each window shows in the job log.
        log.warn("对账订单数据量=={}",sumCount);
        //订单数量
        if(sumCount == 0){
            // With no eligible orders, nothing is created remotely and no task log rows are
            // written.
            return;
        }
        //获取商户ID
        ApisChannelConfigs merchantInfo = this.getMerchantInfo();
        // Without the merchant config row there is no merchant id for the pages, so the run stops
        // before any remote call.
        if(ObjectUtil.isEmpty(merchantInfo)){
            log.warn("未配置镁信商户信息");
            return;
        }

        //获取产品类型
        String productItemType = this.getProductItemType(beginDate,endDate);
        // An empty product type means the orders mixed categories; the whole run is skipped and no
        // task number is requested.
        if(StringUtils.isNotEmpty(productItemType)) {
            //获取对账任务号
            String checkTaskNo = this.getBillCheckTaskNo(beginDate, endDate, sumCount, merchantInfo,productItemType);
            // The task number must exist before any page is sent, because it forms part of every
            // page's business key.
            if (StrUtil.isNotEmpty(checkTaskNo)) {

                // Batch count is sumCount divided by MAX_GROUP_NUM, rounded up. With a group size
                // of 500, 1201 orders give 2 full batches plus 1 partial batch, so 3.
                Integer sumGroupNum = sumCount / AnalysisConstants.SG_BILLS_CHECK.MAX_GROUP_NUM;
                if(sumCount % AnalysisConstants.SG_BILLS_CHECK.MAX_GROUP_NUM != 0){
                    // For example, 1000 orders with a group size of 500 leave no remainder, so
                    // exactly 2 batches are made and the last one is marked finished.
                    sumGroupNum++;
                }

                //按批次生成对账明细，上传至镁信
                for (int i = 0; i < sumGroupNum; i++) {
                    //本批次起始位置

                    Integer startNum = i *AnalysisConstants.SG_BILLS_CHECK.MAX_GROUP_NUM;

                    // Group numbers start at 1 and are padded to three digits. Only the last batch
                    // carries isFinish "Y"; all earlier ones carry "N".
                    ThirdpBillCheckDetail billCheckDetailInfo = ThirdpBillCheckDetail.builder().checkTaskNo(checkTaskNo)
                            .checkTaskGroupNo(getCheckGroupNo(i+1))
                            .productItemType(productItemType)
                            .merchantId(merchantInfo.getConfigValue())
                            .isFinish(i== (sumGroupNum-1)?"Y":"N")
                            .build();
                    // A null task log makes the upload query its own page of orders and build a
                    // new request; a non-null log would replay its stored content instead.
                    this.billCheckDetailUpload(beginDate,endDate,startNum,billCheckDetailInfo,null);
                }
            }
        }
    }

    /**
     * These filters must stay identical to getOrderCount, so that the product type and the
     * declared count describe the same set of orders.
     */
    private String getProductItemType(Date beginDate, Date endDate){
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.ge("create_time",beginDate);
        queryWrapper.le("create_time",endDate);
        queryWrapper.ne("check_status","0");
        queryWrapper.le("upload_times",ApisBusiMxTransferNoticeOrder.MAX_UPLOAD_TIMES);
        queryWrapper.eq("deleted",ApisBusiMxTransferNoticeOrder.DELETE_FLAG_FALSE);
        List<ApisBusiMxTransferNoticeOrder> apisBusiMxTransferNoticeOrderList = apisBusiMxTransferNoticeOrderService.list(queryWrapper);

        //不能混传
        boolean flag = channelUserConfigUtil.isNewYkfOfCategory1(apisBusiMxTransferNoticeOrderList.get(0).getOrderNo());
        // Every order is compared with the first one; a single mismatch returns the empty string
        // that billsCheck reads as an abort.
        for(ApisBusiMxTransferNoticeOrder order:apisBusiMxTransferNoticeOrderList){
            if(flag!=channelUserConfigUtil.isNewYkfOfCategory1(order.getOrderNo())){
                log.error("药康付订单数据不允许混传");
                return "";
            }
        }

        // BX0050 is the default; BX0058 is chosen only when the orders pass isNewYkfOfCategory1.
        // getBillCheckTaskNo also switches the maker code for BX0058.
        String productItemType = "BX0050";
        if(ObjectUtil.isNotEmpty(apisBusiMxTransferNoticeOrderList)){
            boolean ykfFlag = channelUserConfigUtil.isNewYkfOfCategory1(apisBusiMxTransferNoticeOrderList.get(0).getOrderNo());
            if(ykfFlag){
                productItemType = "BX0058";
            }
        }
        return productItemType;
    }
    /**
     * Looks up the row with config code "mx_merchant_info". Its configValue becomes the merchant
     * id of every page, and its userCode becomes the maker code unless BX0058 overrides it.
     */
    public ApisChannelConfigs getMerchantInfo() {
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode("mx_merchant_info");
        ApisChannelConfigs config = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        if (ObjectUtil.isNotEmpty(config)) {
            return config;
        }
        return null;
    }



    //获取对账任务号
    public String getBillCheckTaskNo(Date beginDate, Date endDate,Integer sumCount,ApisChannelConfigs channelConfigs,String productItemType){
        //镁信业务类型，固定传02
        String businessType = "02";
        // The total comes back in cents and is turned into yuan at two decimals, so 123456 gives
        // 1234.56.
        BigDecimal sumPremium = apisBusiMxTransferNoticeOrderService.getSumPremium(beginDate,endDate);
        //保费需要转换为元，分转元
        sumPremium = sumPremium.divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);

        if("BX0058".equals(productItemType)) {
            //获取新药康付制单人
            String userCode = channelUserConfigUtil.getNewYkfUserCode(channelUserConfigUtil.getNewYkfFlagConfig());
            // This overwrites the user code on the caller's merchant config object, not on a copy.
            // billsCheck reads only getConfigValue from it afterwards.
            channelConfigs.setUserCode(userCode);
        }
        // 组装请求
        ThirdpBillCheckTaskInfo thirdpBillCheckTaskInfo = ThirdpBillCheckTaskInfo.builder()
                .businessType(businessType)
                .productItemType(productItemType)
                .makeCode(channelConfigs.getUserCode())
                .isCheckPremium("1")
                .checkBeginTime(DateUtil.format(beginDate,"yyyy-MM-dd HH:mm:ss"))
                .checkEndTime(DateUtil.format(endDate,"yyyy-MM-dd HH:mm:ss"))
                .sumCount(sumCount)
                .sumAmount(sumPremium)
                .build();
        // Each request gets a freshly initialised head; only the task info is built from the
        // arguments.
        ThirdpBillCheckTaskRequest thirdpBillCheckTaskRequest = ThirdpBillCheckTaskRequest.builder()
                .requestHead(RequestHeadDTO.initRequestHead())
                .requestBody(ThirdpBillCheckTaskRequestDTO.builder().billCheckTaskInfo(thirdpBillCheckTaskInfo).build())
                .build();
        // Building the request happens outside this block, so only the send and the reading of the
        // reply are covered by the catch.
        try {
            //发送请求
            ThirdpBillCheckTaskResponse response = httpRequestService.convertAndSendForAgent(billCheckTaskUrl,thirdpBillCheckTaskRequest,ThirdpBillCheckTaskResponse.class,"JXCreateBillCheckTask");
            if(ObjectUtil.isNotEmpty(response)){
                // A task number is returned only when the status equals SUCCESS and the body has a
                // non-empty task number. Every other outcome, including an exception, returns
                // null, and no detail batches are sent.
                if(AnalysisConstants.SG_BILLS_CHECK.RESPONSE_STATUS.SUCCESS.intValue() == response.getResponseHead().getStatus()
                        && ObjectUtil.isNotEmpty(response.getResponseBody().getCheckTaskNo())){
                    return response.getResponseBody().getCheckTaskNo();
                }else{
                    log.error("获取对账任务号异常:{}",response.getResponseHead().getAppMessage());
                }
            }else{
                log.error("调用获取对账任务号接口返回空");
            }
        } catch (Exception e) {
            log.error("获取对账任务号异常：{}",e);
        }
        // Reached on an empty reply, a non-success status, a missing task number or any caught
        // exception.
        return null;
    }


    //分组获取订单清单
    private List<ApisBusiMxTransferNoticeOrder> getOrderList(Date beginDate, Date endDate,Integer startNum){
        // Returns one page starting at offset startNum, sized by the same MAX_GROUP_NUM that
        // billsCheck uses to count batches, so offsets 0, 500, 1000 line up with batches 1, 2, 3
        // for a group size of 500.
        return apisBusiMxTransferNoticeOrderService.getOrderListByPeriod(beginDate,endDate,startNum,AnalysisConstants.SG_BILLS_CHECK.MAX_GROUP_NUM);
    }
    //获取可推送数量
    private Integer getOrderCount(Date beginDate, Date endDate){
        // Orders with check_status "0" are left out, and orders stay eligible while upload_times
        // is at most MAX_UPLOAD_TIMES; since each upload raises that count, an order drops out of
        // later runs once its count passes the limit.
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.ge("create_time",beginDate);
        queryWrapper.le("create_time",endDate);
        queryWrapper.ne("check_status","0");
        queryWrapper.le("upload_times",ApisBusiMxTransferNoticeOrder.MAX_UPLOAD_TIMES);
        queryWrapper.eq("deleted",ApisBusiMxTransferNoticeOrder.DELETE_FLAG_FALSE);
        return apisBusiMxTransferNoticeOrderService.count(queryWrapper);
    }

    //上传对账明细
    public void billCheckDetailUpload(Date beginDate,Date endDate,Integer startNum, ThirdpBillCheckDetail thirdpBillCheckDetail,ApisBusiAnalysisTaskLog taskLog){
        // Works in two modes: with no task log it builds a page from the database and records it;
        // with a log it replays that log's stored request. Both modes then share the send and the
        // final save.
        String requestStr = "" ;
        // 组装请求
        ThirdpBillCheckDetailRequest thirdpBillCheckDetailRequest = ThirdpBillCheckDetailRequest.builder()
                .requestHead(RequestHeadDTO.initRequestHead()).build();
        //未传入上传日志时创建上传日志
        if(ObjectUtil.isEmpty(taskLog)){
            // A new log starts at step 1, the same starting step that a replay adds one to.
            taskLog = new ApisBusiAnalysisTaskLog();
            taskLog.setPushStep(1);
            taskLog.setPushType(ApisAutoTaskConstantsEnum.BILL_CHECK_DETAIL_UPLOAD.getKey());
            // The "taskNo-groupNo" key is what getAnalysisTaskLog matches in the finally block.
            // Changing its format changes whether a log row is updated or inserted.
            taskLog.setBusinessKey(thirdpBillCheckDetail.getCheckTaskNo()+"-"+thirdpBillCheckDetail.getCheckTaskGroupNo());
            // The remark records the window as two yyyyMMddHHmmss stamps joined by "-", e.g.
            // "20240101000000-20240131235959".
            taskLog.setRemark(DateUtil.format(beginDate,"yyyyMMddHHmmss")+"-"+DateUtil.format(endDate,"yyyyMMddHHmmss"));
            taskLog.setPushTargetUrl(billCheckDetailUrl);


            // The page is queried only in this branch; a replay never reads orders again and never
            // touches their upload counts.
            List<ApisBusiMxTransferNoticeOrder> orderList = this.getOrderList(beginDate,endDate,startNum);
            if(ObjectUtil.isEmpty(orderList)){
                if(ObjectUtil.isNotEmpty(taskLog)){
                    // "5" marks a batch page that returned no orders, so nothing was sent.
                    taskLog.setPushStatus("5");
                    taskLog.setErrMsg("没有可推送的记录");
                    // An empty page is recorded as a new row and returns before any HTTP call, so
                    // it never reaches the final save.
                    apisBusiAnalysisTaskLogService.saveTaskInfo(taskLog);
                }
                return;
            }
            List<BillCheckDetailInfo> billCheckDetailInfos = new ArrayList<>();
            // Every order in the page is stamped with the task number and gets one more upload,
            // e.g. a count of 2 becomes 3.
            for(ApisBusiMxTransferNoticeOrder order:orderList){
                //更新提交次数
                order.setCheckTaskNo(thirdpBillCheckDetail.getCheckTaskNo());
                order.setUploadTimes(order.getUploadTimes()+1);
                //保费需要转换为元，分转元
                BigDecimal premium = order.getPremium().divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP);

                // Each detail line uses business type "01", the order number as its key and the
                // premium in yuan, so 1999 cents is sent as 19.99.
                BillCheckDetailInfo billCheckDetailInfo = BillCheckDetailInfo.builder()
                        .checkBusinessType("01")
                        .checkPk(order.getOrderNo())//商户订单号
                        .checkPremium(premium)//应付金额
                        .build();
                billCheckDetailInfos.add(billCheckDetailInfo);
            }
            thirdpBillCheckDetail.setBillCheckDetailInfos(billCheckDetailInfos);
            thirdpBillCheckDetailRequest.setRequestBody(thirdpBillCheckDetail);
            requestStr = JSON.toJSONString(thirdpBillCheckDetailRequest);
            // The serialised request is kept on the log so a later replay sends byte-for-byte the
            // same body.
            taskLog.setPushContent(requestStr);
            // Orders are saved with the task number and their raised upload count before the HTTP
            // call, so the count rises even when the send fails.
            apisBusiMxTransferNoticeOrderService.saveOrUpdateBatch(orderList);
        }else{
            //已存在日志
            //提交次数+1
            taskLog.setPushStep(taskLog.getPushStep()+1);
            //获取请求内容
            requestStr = taskLog.getPushContent();
            //格式化请求
            thirdpBillCheckDetailRequest = JSON.parseObject(requestStr, ThirdpBillCheckDetailRequest.class);
            // The body is taken from the stored JSON, so the lookup in the finally block uses the
            // stored task and group numbers rather than the argument.
            thirdpBillCheckDetail = thirdpBillCheckDetailRequest.getRequestBody();
        }
        //对外通信
        taskLog.setPushStatus("2");
        // Status "2" and the send time are set before the call, so a failure below still leaves
        // the time of the attempt.
        taskLog.setLastPushTime(LocalDateTime.now());
        // 发送请求
        try {
            // Replies that lack a head or a head status fall into the no-content branch below and
            // are marked "4", just like an empty reply.
            ThirdpBillCheckDetailResponse response = httpRequestService.convertAndSendForAgent(billCheckDetailUrl,thirdpBillCheckDetailRequest,ThirdpBillCheckDetailResponse.class,"JXBillCheckDetail");
            // 存储日志
            if(!ObjectUtil.isEmpty(response) && !ObjectUtil.isEmpty(response.getResponseHead()) && !ObjectUtil.isEmpty(response.getResponseHead().getStatus()) ){
                // Success requires the head status to equal the SUCCESS constant; any other value
                // is a failure that can be replayed.
                if(AnalysisConstants.SG_BILLS_CHECK.RESPONSE_STATUS.SUCCESS.intValue() == response.getResponseHead().getStatus()){
                    taskLog.setPushStatus("1");
                }else{
                    taskLog.setPushStatus("4");
                }
                // The full response JSON is kept in errMsg for both success and failure.
                taskLog.setErrMsg(JSON.toJSONString(response));
            }else{
                //允许重传，存储日志,刷上失败状态
                taskLog.setPushStatus("4");
                // This message replaces errMsg, so an earlier reply stored on a replayed log is
                // overwritten.
                taskLog.setErrMsg("对账明细上传未返回内容");
            }
        } catch (Exception e) {
            // Only the task and group numbers are logged here; the exception text goes into
            // errMsg.
            log.error("对账明细上传异常，对账任务号：{},对账批次号：{}",thirdpBillCheckDetail.getCheckTaskNo(),thirdpBillCheckDetail.getCheckTaskGroupNo());
            taskLog.setPushStatus("4");
            taskLog.setErrMsg(e.getLocalizedMessage());
        }finally {
            //根据对账任务号和批次号查询上传日志
            ApisBusiAnalysisTaskLog analysisTaskLog = getAnalysisTaskLog(thirdpBillCheckDetail);
            // The choice between update and insert depends on whether a row already exists for
            // this task number and group number, not on whether the log passed in has an id.
            if(ObjectUtil.isNotEmpty(analysisTaskLog)){
                //更新上传日志
                apisBusiAnalysisTaskLogService.updateById(taskLog);
            }else{
                //保存上传日志
                apisBusiAnalysisTaskLogService.saveTaskInfo(taskLog);
            }
        }
    }

    //查询是否存在上传日志
    private ApisBusiAnalysisTaskLog getAnalysisTaskLog(ThirdpBillCheckDetail thirdpBillCheckDetail){
        // Matches on both the "taskNo-groupNo" key and the upload push type; passing false to
        // getOne makes MyBatis-Plus return the first row instead of throwing when several match.
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("business_key",thirdpBillCheckDetail.getCheckTaskNo()+"-"+thirdpBillCheckDetail.getCheckTaskGroupNo());
        queryWrapper.eq("push_type",ApisAutoTaskConstantsEnum.BILL_CHECK_DETAIL_UPLOAD.getKey());
        return  apisBusiAnalysisTaskLogService.getOne(queryWrapper,false);
    }










    //格式化对账批次号
    private String getCheckGroupNo(Integer groupNo){
        // Grouping is turned off, so no separators appear: 7 gives "007" and 1234 gives "1234".
        NumberFormat numberFormat = NumberFormat.getNumberInstance();

        numberFormat.setMinimumIntegerDigits(3);
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(groupNo);
    }
}
