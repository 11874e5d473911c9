/*
 * Consumes claim-registration messages from a RocketMQ topic and turns each accepted one into a
 * saved registration row, a saved MQ log row and an outbound notification task. Each message waits
 * five seconds, then polls Redis until the registration call's marker disappears or 30 seconds
 * have passed since arrival. Messages are then checked for duplicates and for whether
 * sdClaimInfoNotifyUtil.isShuiDiCase accepts them. The request is built from the message body plus
 * code-table lookups, stored as a task log linked to the MQ log row, and passed to
 * sdClaimInfoNotifyUtil.asyncNotice. The MQ log row must be saved before the task log reads its
 * id, and the finally block updates that row only once it has an id.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.jms.shuidi;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.SDClaimInfoNotifyUtil;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimOpenBillRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimOpenBillServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimRegistInfoNotifyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.shuidi.request.SDClaimRegistInfoNotifyRequest;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;

import java.time.LocalDateTime;
import java.util.Date;
import java.util.HashMap;

import lombok.extern.slf4j.Slf4j;
import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 理赔报案JMS消息的接收处理类
 * 处理理赔前端提交报案时发送的报案JMS消息，并向水滴推送报案通知
 */
@Slf4j
@Service
@RocketMQMessageListener(topic = "allclaimTopic",
        selectorExpression = "registInfoTags",
        consumerGroup = "apis-sdRegistInfo-Group")
public class SDRegistInfoReceiveListener  implements RocketMQListener<String> {

    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;

    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    SDClaimInfoNotifyUtil sdClaimInfoNotifyUtil;

    /**
     * Resolves region, country and hospital codes into display names for the notification; a
     * lookup that finds nothing falls back to a fixed text or null.
     */
    @Autowired
    private ApisChannelCodeMapper apisChannelCodeMapper;

    /**
     * Only read here: a non-empty value under the registration key means the registration call has
     * not finished.
     */
    @Autowired
    RedisTemplate redisTemplate;

    @Override
    public void onMessage(String msgStr) {
        log.warn("received allclaimTopic:registInfoTags message: {}", msgStr);
        // Taken before the fixed five-second sleep, so the 30-second cap in the polling loop
        // includes those five seconds and leaves about 25 seconds for polling.
        Long startTimeStamp = System.currentTimeMillis();;
        try {
            // On interrupt, the thread's interrupt flag is restored and an exception leaves
            // onMessage before anything is saved; any other failure is only logged and processing
            // continues.
            Thread.sleep(5000);
            log.warn("接收MQ消息延时5秒再处理.");
        } catch (Exception e) {
            log.error("延时出错：", e);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("延时被中断", e);
            }
        }

        // Captured once and used as the creation time of the MQ log row.
        Date currentDate = DateUtil.date();
        // Stays "0" on success; failure paths set "1", and the value is written only in the
        // finally block.
        String flag = "0";
        // Created outside the try so the finally block can check it; its id stays empty until the
        // save below.
        ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();

        try
        {
            // 解析消息，消息还是json字符串的格式
            SDClaimOpenBillServiceRequest mqAll = JSON.parseObject(msgStr, SDClaimOpenBillServiceRequest.class);
            // A missing body, or a missing damage time when the Redis key is built, raises an
            // exception that the outer catch only logs, because no log row exists yet.
            SDClaimOpenBillRequestDTO mqBody = mqAll.getBody();

            while (true) {
                // 报案接口尚未处理完毕（redis中仍有标记）时延时等待
                String redisKey = mqBody.getPolicyNo() + mqBody.getIdentifyNo() + mqBody.getDamageTime().getTime() + mqBody.getDamageResult();

                // A missing or empty value ends the wait at once.
                if (ObjectUtil.isNotEmpty(redisTemplate.opsForValue().get(redisKey))) {
                    try {
                        //延时处理
                        Thread.sleep(500);
                        log.warn("报案接口未响应完毕，接收MQ消息延时0.5秒再处理，最多延时30秒.");

                        // After 30 seconds the loop gives up and processing goes on even if the
                        // marker is still present.
                        if ((System.currentTimeMillis() - startTimeStamp) < 30000) {
                            continue;
                        } else {
                            break;
                        }

                    } catch (Exception e) {
                        log.error("延时出错：", e);
                        if (e instanceof InterruptedException) {
                            Thread.currentThread().interrupt();
                            // An interrupt stops the wait with the interrupt flag restored, and
                            // processing goes on.
                            break;
                        }
                        // Other failures retry; the time cap is checked again only after a later
                        // sleep succeeds.
                        continue;
                    }
                } else {
                    break;
                }
            }

            // A null registration number throws IllegalArgumentException into the outer catch,
            // leaving only an error log entry.
            Assert.notNull(mqBody.getRegistNo(), "错误数据，报案号为空！");

            // 校验有没有报案过的数据，理赔同一个数据会推送多次，得过滤
            ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRegistNo(mqBody.getRegistNo());

            // A stored row with a non-empty registration number means the message was already
            // handled, so it returns without saving an MQ log row.
            if (ObjectUtil.isNotEmpty(apisBusiRequestRegist) && ObjectUtil.isNotEmpty(apisBusiRequestRegist.getRegistNo())) {
                log.warn("理赔推送重复的理赔报案数据，报案号：{}" , mqBody.getRegistNo());
                return;
            }

            // Fields are filled here, but the row is saved only after the case check below.
            apisMsgMqlogs.setCreateTime(currentDate);
            apisMsgMqlogs.setMessage(msgStr);
            apisMsgMqlogs.setTopic("allclaimTopic:registInfoTags");
            apisMsgMqlogs.setConsumerGroup("apis-sdRegistInfo-Group");
            apisMsgMqlogs.setErrorFlag(flag); // 先设置成0，处理失败后设置为1

            //组装报案数据
            apisBusiRequestRegist = new ApisBusiRequestRegist();
            apisBusiRequestRegist.setPolicyNo(mqBody.getPolicyNo());
            apisBusiRequestRegist.setChannelType(mqBody.getReportType());
            apisBusiRequestRegist.setDamageResult(mqBody.getDamageResult());
            apisBusiRequestRegist.setCurrency(mqBody.getCurrency());
            apisBusiRequestRegist.setRegistNo(mqBody.getRegistNo());
            apisBusiRequestRegist.setChannelCode(mqBody.getReportChannel());
            apisBusiRequestRegist.setDamageTime(mqBody.getDamageTime());

            if (!sdClaimInfoNotifyUtil.isShuiDiCase(apisBusiRequestRegist)) {
                log.warn("非水滴案件不保存不推送...,报案号：{}" , mqBody.getRegistNo());
                return;
            }

            // This save must come before setRelatedId below and the finally block, which both read the
            // generated id. Every return or exception above it leaves no MQ log row.
            apisMsgMqlogsService.save(apisMsgMqlogs);

            try {
                // A failed save returns instead of throwing, and the finally block writes flag "1"
                // to the already saved log row.
                apisBusiRequestRegistService.addRequestRegistNo(apisBusiRequestRegist);
            } catch (Exception e) {
                // The finally block writes this failure flag to the MQ log row saved above, while
                // no task log is created.
                flag = "1"; // 处理失败
                log.error("保存报案数据出错，报案号：{}" , mqBody.getRegistNo(), e);
                return;
            }

            // 1、查出险人与被保人的关系（0 不是本人，1 是本人）(客户关系：00-本人； 01-父母子女；99-其他,不便分类)
            HashMap<String, Integer> relTypeMap = new HashMap<String, Integer>() {{
                put("00", 1);
                put("01", 0);
                put("99", 0);
            }};
            // 3、出险原因代码及其中文名称
            String damageType = null;
            String damageTypeName = null;

            // Checks run in order on substrings, so a result containing both "03" and "07" gets
            // the medical codes because "07" is tested first; a result matching none leaves both
            // values null.
            if (ObjectUtil.isNotEmpty(mqBody.getDamageResult())) {
                if (mqBody.getDamageResult().contains("07")) {
                    // A reason type containing "1" selects the illness code; an empty reason type
                    // or one without "1" selects the accident code.
                    if (ObjectUtil.isNotEmpty(mqBody.getDamageReasonType()) && mqBody.getDamageReasonType().contains("1")) {
                        damageType = "SN002";
                        damageTypeName = "疾病医疗";
                    } else {
                        damageType = "SN001";
                        damageTypeName = "意外医疗";
                    }
                } else if (mqBody.getDamageResult().contains("03")) {
                    damageType = "SN003";
                    damageTypeName = "伤残";
                } else if (mqBody.getDamageResult().contains("01")) {
                    damageType = "SN004";
                    damageTypeName = "身故";
                } else if (mqBody.getDamageResult().contains("04")) {
                    damageType = "SN001";
                    damageTypeName = "重大疾病";
                }
            }

            // 4、出险地址，需要中文
            String damageAddressCode = "";
            String damageAddressDesc = "";

            // Only "1" selects the domestic address. Each missing province, city or county name is
            // replaced by "中国" separately, and a null code appears as the text "null" in the code
            // string.
            if ("1".equals(mqBody.getNationFlag())) {
                damageAddressCode = mqBody.getProvinceCode() + "," + mqBody.getCityCode() + "," + mqBody.getCountyCode();
                String provinceName = apisChannelCodeMapper.getValueDesc(null, "province", mqBody.getProvinceCode());
                String cityName = apisChannelCodeMapper.getValueDesc(null, "city", mqBody.getCityCode());
                String countyName = apisChannelCodeMapper.getValueDesc(null, "subCity", mqBody.getCountyCode());
                damageAddressDesc = (ObjectUtil.isEmpty(provinceName) ? "中国" : provinceName) + ","
                        + (ObjectUtil.isEmpty(cityName) ? "中国" : cityName) +","
                        + (ObjectUtil.isEmpty(countyName) ? "中国" : countyName);
            } else {
                // Abroad, the code string holds the country and city codes, but the description
                // uses only the country name, or "国外" when none is found.
                damageAddressCode = mqBody.getCountryCode() + "," + mqBody.getCitysCode();
                String countryName = apisChannelCodeMapper.getValueDesc(null, "PRPDCOUNTRY", mqBody.getCountryCode());
                damageAddressDesc = ObjectUtil.isEmpty(countryName) ? "国外" : countryName;
            }

            // 5、医院名称
            String hospitalName = null;

            // The hospital name stays null when no code is given or the mapping table has no row
            // for it.
            if (ObjectUtil.isNotEmpty(mqBody.getHospitalCode())) {
                ApisChannelCode hospital = apisChannelCodeMapper.getByCodeAndValue("SD_HOSP_MAP", mqBody.getHospitalCode());

                if (ObjectUtil.isNotEmpty(hospital)) {
                    hospitalName = hospital.getChannelValueDesc();
                }
            }

            // 报案通知请求
            SDClaimRegistInfoNotifyRequest sdClaimRegistInfoNotifyRequest = SDClaimRegistInfoNotifyRequest.builder()
                    .uuid(UUID.fastUUID().toString())
                    .timestamp(DateUtil.current())
                    .bizContent(
                            SDClaimRegistInfoNotifyDTO.builder()
                                .claimNo(mqBody.getRegistNo())
                                .inscompanyId("YOUR_INSCOMPANY_ID")
                                .policyNo(mqBody.getPolicyNo())
                                .relType(ObjectUtil.isEmpty(relTypeMap.get(mqBody.getReportorRelation())) ? 0 : relTypeMap.get(mqBody.getReportorRelation())) // 0 不是本人，1 是本人
                                .reporterName(mqBody.getReportorName())
                                .reporterMobile(mqBody.getReportorPhone())
                                .reporterEmail(mqBody.getReportorEmail())
                                .reporterIdCardNo(null)
                                .accdntTime(DateUtil.formatDateTime(mqBody.getDamageTime()))
                                .accdntAddress(damageAddressDesc + (ObjectUtil.isEmpty(mqBody.getDamageAddress()) ? "" : mqBody.getDamageAddress()))
                                .accdntAddressCode(damageAddressCode)
                                .accdntReason(damageTypeName)
                                .accdntType(damageType)
                                .accdntDesc(mqBody.getDamageRemark())
                                .jobDesc(null)
                                .hospitalInfo(hospitalName)
                                .treatStatus(3)
                                .exceptCost(mqBody.getReportedLoss().multiply(CommonConstant.ONE_HUNDRED).intValue()) // 单位分
                                .caseLevel("1".equals(mqBody.getIsMajorCase())) // 是否重大案件
                                .reportMark(null)
                                .adjustmentType(null)
                            .build())
                            .build();

            // The request above multiplies reportedLoss by CommonConstant.ONE_HUNDRED and drops
            // any fraction with intValue; a null reportedLoss throws into the outer catch after
            // the registration is already stored. The task log starts at step 0 with status "0"
            // and is keyed by the registration number.
            ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
            apisBusiTaskLog.setPushStep(0);
            apisBusiTaskLog.setPushStatus("0");
            apisBusiTaskLog.setBusinessKey(mqBody.getRegistNo());
            apisBusiTaskLog.setPushType(ApisAutoTaskConstantsEnum.SD_CLAIM_REGIST_INFO_NOTIFY.getValue());
            apisBusiTaskLog.setPushContent(JSON.toJSONString(sdClaimRegistInfoNotifyRequest));
            // Links the task to the MQ log row; the id exists only because that row was saved
            // earlier.
            apisBusiTaskLog.setRelatedId(apisMsgMqlogs.getId());

            // 查询推送地址配置
            ApisChannelConfigs channelConfig = new ApisChannelConfigs();
            // The target address is looked up under the push type's value plus the "_url" suffix.
            channelConfig.setConfigCode(ApisAutoTaskConstantsEnum.SD_CLAIM_REGIST_INFO_NOTIFY.getValue() + "_url");
            channelConfig = apisChannelConfigsService.getChannelConfig(channelConfig);

            // Without a matching config, the task log is saved with no target URL or creator.
            if (ObjectUtil.isNotEmpty(channelConfig) && ObjectUtil.isNotEmpty(channelConfig.getConfigValue())) {
                apisBusiTaskLog.setPushTargetUrl(channelConfig.getConfigValue());
                apisBusiTaskLog.setCreator(channelConfig.getUserCode());
            }

            // Saved before asyncNotice is called, so the notifier receives a task that is already
            // stored.
            apisBusiTaskLogService.save(apisBusiTaskLog);
            sdClaimInfoNotifyUtil.asyncNotice(apisBusiTaskLog);
        }catch (Exception e){
            // Failures after the MQ log row is saved are recorded as "1" on that row; earlier
            // failures appear only in this log entry.
            flag = "1"; // 处理失败
            log.error("SDRegistInfoReceiveListener 异常: ", e);
        }finally {
            // Only rows saved by apisMsgMqlogsService.save are updated. Any earlier failure shows up only in the
            // error log.
            if (ObjectUtil.isNotEmpty(apisMsgMqlogs.getId())) {
                apisMsgMqlogs.setErrorFlag(flag);
                // Marks when processing ended, on both the success path and the failure path.
                apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
                apisMsgMqlogsService.updateById(apisMsgMqlogs);
            }
        }
    }
}
