/*
 * Turns an underwriting-result message into a surrender notice for the 360 channel and hands it to
 * an asynchronous push. messageDeal first asks isNeedPush, then records the raw message as an MQ
 * log row, and calls pushPolicySurrender only for endorsement messages of a surrender type. That
 * method builds the payload, AES-encrypts it under secretKey, signs the wrapper and passes it to
 * pushAndSave. pushAndSave stores a task log row pointing at the MQ log and starts the async
 * sender. Both push methods rewrite the MQ log's error flag and release time in finally blocks.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.format.FastDateFormat;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwResultMsgDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.qiHu.QiHuData;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.qiHu.QiHuRequest;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelInstallmentOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelInstallmentOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @ClassName QiHuNotifyUtil
 * @Description 360需求推送
 */
@Component
public class QiHuNotifyUtil {
    // 日志输出引用
    private static final Logger log = LoggerFactory.getLogger(QiHuNotifyUtil.class);

    // 获取所有MQ信息，并记录
    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;
    // 获取具体机构标识及产品标识下的具体挂靠任务
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;
    // 获取具体任务信息，并记录推送信息及调用线程
    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;
    // 执行异步推送
    @Autowired
    TaskUtil taskUtil;
    // AES公共方法工具类
    @Autowired
    AesUtils aesUtils;
    // 获取保单销户信息
    @Autowired
    ApisBusiCorrectOrderService apisBusiCorrectOrderService;
    // 获取保单期数信息
    @Autowired
    ApisBusiChannelInstallmentOrderService apisBusiChannelInstallmentOrderService;

    // AES秘钥信息
    @Value("${qihu.secretKey}")
    private String secretKey;
    // AES标识反馈信息
    @Value("${qihu.appKey}")
    private String appKey;

    /**
     * 处理MQ信息
     * @param message
     * @param dto
     */
    public void messageDeal(String message, LitigationUwResultMsgDTO dto) {
        log.warn("奇虎360MQ转换实例,{}", JSON.toJSONString(dto));

        // “渠道申请”的保单不推送
        if(!isNeedPush(dto.getPolicyNo())){
            log.warn("本次属于渠道申请的退保，不推送到360");
            // The check runs before the MQ log is saved, so skipped messages leave no log row.
            // Every other message is logged, even one that is then not pushed because its msgType
            // is not "E" or its endorseType is not a surrender type.
            return;
        }

        // 初始化mqlog信息
        ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
        // 写入创建时间，与日志记录一致
        apisMsgMqlogs.setCreateTime(DateUtil.date());
        // 写入MQ具体内容
        apisMsgMqlogs.setMessage(message);
        // 写入TOPIC
        apisMsgMqlogs.setTopic("apisTopic");
        // 写入GROUP
        apisMsgMqlogs.setConsumerGroup("fccbApisUndwResult");
        // 设置默认处理结果
        apisMsgMqlogs.setErrorFlag("0");
        // 写入mqlog表
        apisMsgMqlogsService.save(apisMsgMqlogs);

        // 进入到不同场景推送逻辑
        if ("E".equals(dto.getMsgType())
                && BusinessConstants.QIHU_NOTIFY_TYPE.SURRENDER_TYPE.contains(dto.getEndorseType())) {
            // 进入到退保推送
            pushPolicySurrender(dto,apisMsgMqlogs);
        }
    }

    /**
     * 用于判断是否本次推送是由该渠道提交的
     * @param policyNo 保单号
     * @return true 非该渠道提交的；false不满足推动条件的
     */
    private boolean isNeedPush(String policyNo) {
        ApisBusiCorrectOrder apisBusiCorrectOrder = new ApisBusiCorrectOrder();
        apisBusiCorrectOrder.setPolicyNo(policyNo);
        // The first correct order of a surrender endorse type decides the result: true only when
        // its creator is "SSP_USER", false for any other creator. Later rows are not examined.
        List<ApisBusiCorrectOrder> list = apisBusiCorrectOrderService.getApisBusiCorrectOrderList(apisBusiCorrectOrder);
        for(ApisBusiCorrectOrder dto:list){
            if(BusinessConstants.QIHU_NOTIFY_TYPE.SURRENDER_TYPE.contains(dto.getEndorseType())){
                return "SSP_USER".equals(dto.getCreator());
            }
        }
        // No correct order at all, or none of a surrender type, means the message is pushed.
        return true;
    }

    /**
     * 退保需求推送
     * @param dto
     * @param apisMsgMqlogs
     */
    private void pushPolicySurrender(LitigationUwResultMsgDTO dto, ApisMsgMqlogs apisMsgMqlogs){
        // "0" marks success and "1" failure in the MQ log. Any exception from building,
        // encrypting, signing or pushing is caught here, logged and turned into "1" instead of
        // being rethrown.
        String flag = "0";
        try {
            // 退保申请时间
            String[] endSplits = dto.getEndorseDate().split(" ");
            // The refund date keeps only the text before the first space of endorseDate, so a
            // date-time value sends just its date part. The premium is the actual refund premium
            // if present, otherwise the changed total premium, made positive either way: an actual
            // refund of -120.50 is sent as 120.50.
            BigDecimal actualPremium = ObjectUtil.isNotEmpty(dto.getActualRefPremium())?dto.getActualRefPremium().abs():dto.getChgSumPremium().abs();
            // 初始化封装对象
            QiHuData qiHuData = QiHuData.builder()
                    .requestId(UUID.randomUUID().toString().replace("-", ""))
                    .policyNo(dto.getPolicyNo())
                    .refundDate(endSplits[0])
                    .refundEffectDate(dto.getValidDate())
                    .auditDate(dto.getAuditDate())
                    .periodNum(getPeriodNum(dto.getPolicyNo()))
                    .refundPremium(actualPremium).build();
            log.warn("本次推送requestID为:{}", qiHuData.getRequestId());
            // data内容需加密
            String content = aesUtils.encrypt(JSON.toJSONString(qiHuData), secretKey);
            log.warn("AES加密后数据为：{}", content);
            // 初始化推送对象
            QiHuRequest qiHuRequest = QiHuRequest.builder()
                    .data(content)
                    .appKey(appKey)
                    .serviceName("com.cyrezo.360.policy.refundNotify")
                    .timestamp(getTimestamp()).build();
            // 所有内容需要修改为16进制大写完成参数校验
            log.warn("签名加密值为：{}", qiHuRequest.toString());
            // The sign is computed while sign is still unset: it is the MD5 of the request's
            // toString output followed by secretKey, as upper-case hex.
            String sign = SecureUtil.md5(qiHuRequest.toString() + secretKey).toUpperCase();
            qiHuRequest.setSign(sign);

            log.warn("MD5加密后签名sign为：{}", sign);
            // 调用异步推送，写入mq状态及退保信息
            pushAndSave(dto.getPolicyNo(), JSON.toJSONString(qiHuRequest), apisMsgMqlogs, ApisAutoTaskConstantsEnum.QIHU_NOTIFY_CALLBACK.getValue());
        } catch (Exception e) {
            flag = "1";
            log.warn("360需求推送异常，异常信息为:{}", e.getMessage());
        } finally {
            // Runs after pushAndSave's own finally block, so the MQ log is updated a second time
            // with the same flag. It is skipped when the saved log carries no id.
            if(ObjectUtil.isNotEmpty(apisMsgMqlogs.getId())){
                apisMsgMqlogs.setErrorFlag(flag);
                apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
                apisMsgMqlogsService.updateById(apisMsgMqlogs);
            }
        }
    }

    /**
     * 获取保单期数
     * @param policyNo 保单号
     * @return 如果为0，则返回null；否则返回保单期数
     */
    private Integer getPeriodNum(String policyNo) {
        // 实际设定期数
        int sum = 0;
        // Only installment orders that have an order number are counted. For example, three rows
        // of which two carry an order number give 2, and no numbered rows give null instead of 0.
        List<ApisBusiChannelInstallmentOrder> list = apisBusiChannelInstallmentOrderService.getOrderByPolicyNo(policyNo);
        for(ApisBusiChannelInstallmentOrder dto:list){
            if(ObjectUtil.isNotEmpty(dto.getOrderNo())){
                // 每期订单号不为空则统计订单数量
                sum++;
            }
        }
        return  sum == 0?null:sum;
    }

    /**
     * 生成时间戳
     * @return
     */
    public static String getTimestamp() {
        // 获取时间戳
        FastDateFormat dateFormat = FastDateFormat.getInstance("yyyyMMddHHmmss");
        // Formats the current time as 14 digits, from year to second, in the JVM's default time
        // zone.
        Date current = new Date();
        String timestamp = dateFormat.format(current);
        return timestamp;
    }

    /**
     * 具体时间点处理
     * @param policyNo 保单号
     * @param content 推送信息
     * @param apisMsgMqlogs mq信息
     * @param taskValue 挂靠任务标识
     */
    private void pushAndSave(String policyNo,String content,ApisMsgMqlogs apisMsgMqlogs,String taskValue) {
        // Unlike pushPolicySurrender, this method rethrows failures wrapped in RuntimeException
        // after its finally block records "1", so the caller's catch sees them too.
        String flag = "0";
        // The task log starts with pushStep 0 and status "0" and is linked to the MQ log through
        // relatedId. It is saved before asyncNotice receives it, so the row already exists when
        // the async send starts.
        try {
            // 初始化日志信息
            ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
            // 设置推送次数
            apisBusiTaskLog.setPushStep(0);
            // 设置任务状态
            apisBusiTaskLog.setPushStatus("0");
            // 设置推送业务主体
            apisBusiTaskLog.setBusinessKey(policyNo);
            // 设置具体任务
            apisBusiTaskLog.setPushType(taskValue);
            // 设置推送内容
            apisBusiTaskLog.setPushContent(content);
            // 设置推送关联表标识id
            apisBusiTaskLog.setRelatedId(apisMsgMqlogs.getId());
            // 获取挂靠任务对应的推送地址
            ApisChannelConfigs channelConfig = new ApisChannelConfigs();
            // 设置url
            channelConfig.setConfigCode(taskValue+"_url");
            // 获取地址并写入推送对象
            channelConfig = apisChannelConfigsService.getChannelConfig(channelConfig);
            // 获取实际渠道信息
            if(ObjectUtil.isNotEmpty(channelConfig) && ObjectUtil.isNotEmpty(channelConfig.getConfigValue())){
                // The target URL and creator come from the channel config whose code is taskValue
                // plus "_url". If there is no such config or it has no value, the task log is
                // still saved and sent without them.
                apisBusiTaskLog.setPushTargetUrl(channelConfig.getConfigValue());
                apisBusiTaskLog.setCreator(channelConfig.getUserCode());
            }
            // 写入推送日志表
            apisBusiTaskLogService.save(apisBusiTaskLog);
            // 开启异步调用线程
            taskUtil.asyncNotice(apisBusiTaskLog);
        }  catch (Exception e) {
            // The flag is set before rethrowing so that the finally block below records the
            // failure.
            flag = "1";
            log.warn("360需求推送异常，异常信息为:{}", e.getMessage());
            throw new RuntimeException(e);
        } finally {
            if(ObjectUtil.isNotEmpty(apisMsgMqlogs.getId())){
                apisMsgMqlogs.setErrorFlag(flag);
                apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
                apisMsgMqlogsService.updateById(apisMsgMqlogs);
            }
        }

    }
}
