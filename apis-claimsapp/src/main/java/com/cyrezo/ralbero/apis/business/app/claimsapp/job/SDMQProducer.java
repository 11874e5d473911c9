/*
 * Builds fixed claim JSON messages that wrap every field in a body object, then sends them
 * synchronously through RocketMqUtils and logs the returned message id. Two payload kinds are
 * covered, a registration and a case status. Nothing in this class schedules the methods. The bean
 * is created only when scheduling.enabled is true.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.job;

import com.ralbero.starter.rocketmq.utils.RocketMqUtils;

import lombok.extern.slf4j.Slf4j;
import org.apache.rocketmq.client.producer.SendResult;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.stereotype.Component;

/**
 * @ClassName SDMQProducer
 */
@Component
@EnableScheduling
@ConditionalOnProperty(prefix = "scheduling", name = "enabled", havingValue = "true")
@Slf4j
public class SDMQProducer {
	@Autowired
	private RocketMqUtils rocketMqUtils;

	//发送报案信息
	public void testProduceRegistInfo(){
		// All values are literals, so every call sends the same registration record.
		String message = "{\n" +
				"\t\"body\": {\n" +
				"\t\t\"policyNo\":\"P0000202009000200000152\",\n" +
				"\t\t\"damageTime\":1610332263000,\n" +
				"\t\t\"reportorName\":\"张三\",\n" +
				"\t\t\"reportorPhone\":\"13800000000\",\n" +
				"\t\t\"reportorEmail\":\"reporter@mail.example\",\n" +
				"\t\t\"reportTime\":1610332263000,\n" +
				"\t\t\"damagePersonName\":\"王五\",\n" +
				"\t\t\"identifyType\":\"99\",\n" +
				"\t\t\"identifyNo\":\"123789\",\n" +
				"\t\t\"reportorRelation\":\"02\",\n" +
				"\t\t\"damageReasonType\":\"1\",\n" +
				"\t\t\"damageResult\":\"07\",\n" +
				"\t\t\"damageCode\":\"9999\",\n" +
				"\t\t\"diagnosis\":\"中医诊断\",\n" +
				"\t\t\"reportType\":\"14\",\n" +
				"\t\t\"reportChannel\":\"AC600002\",\n" +
				"\t\t\"nationFlag\":\"1\",\n" +
				"\t\t\"damageArea\":\"北京市市辖区东城区-(110101)\",\n" +
				"\t\t\"damageAddress\":\"1111\",\n" +
				"\t\t\"damageRemark\":\"出险人：王五于2021-01-0918:11:21在北京市市辖区东城区-(110101)因疾病原因-中医诊断导致医疗。报损金额11,111.00人民币。\",\n" +
				"\t\t\"hospitalCode\":\"0000005\",\n" +
				"\t\t\"currency\":\"RMB\",\n" +
				"\t\t\"reportedLoss\":\"200.03\",\n" +
				"\t\t\"registNo\":\"8600-0-P090002-21-B00000077\"\n" +
				"\t}\n" +
				"}";
		// The destination joins topic and tag with a colon: topic allclaimTopic, tag
		// registInfoTags.
		SendResult sendResult = rocketMqUtils.syncSendQueue("allclaimTopic:registInfoTags", message);
		// Only the message id is taken from the SendResult, and it is logged at warn level.
		log.warn(sendResult.getMsgId());
	}

	//发送理赔状态
	public void testProduceCaseStatus(){
		// This payload reuses the registration sample's policyNo but carries a different registNo,
		// plus claim, end-case, status and cancel fields.
		String message = "{\n" +
				"\t\"body\": {\n" +
				"\t\t\"policyNo\":\"P0000202009000200000152\",\n" +
				"\t\t\"claimNo\":\"8681-0-P070006-20-L000000351\",\n" +
				"\t\t\"endCaseNo\":\"8681-0-P070006-20-E000000371\",\n" +
				"\t\t\"reportTime\":1610332263000,\n" +
				"\t\t\"caseStatus\":\"05\",\n" +
				"\t\t\"cancelCode\":\"12\",\n" +
				"\t\t\"cancelReason\":\"单证不全\",\n" +
				"\t\t\"registNo\":\"8600-0-P090002-21-B000000592\"\n" +
				"\t}\n" +
				"}";
		// Same topic as the registration sample; only the caseStatusInfoTags tag tells the two apart.
		SendResult sendResult = rocketMqUtils.syncSendQueue("allclaimTopic:caseStatusInfoTags", message);
		log.warn(sendResult.getMsgId());
	}

}
