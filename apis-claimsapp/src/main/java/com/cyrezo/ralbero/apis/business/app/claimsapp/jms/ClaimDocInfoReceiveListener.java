/*
 * Consumes claim document-collection messages from the allclaimTopic topic with tag
 * docCollectInfoTags, logs each one for a known case and forwards some of them as case-status
 * notifications. Each message is delayed 5 seconds, parsed from JSON and matched to a stored
 * registration by report number. Unknown cases are dropped before anything is logged. For a known
 * case a log row is saved with error flag "0". Statuses "1" and "3" are then pushed through
 * ClaimCaseStatusReceiveListener. The finally block rewrites the saved row with the outcome flag
 * and a release time. Processing exceptions are logged and not rethrown.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.jms;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.claimsapp.utils.HuiZeUtil;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimCaseStatus.ClaimCaseStatusRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimDocCollectInfo.ClaimDocCollectInfoServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.claimDocCollectInfo.ClaimDocInforRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;

import java.time.LocalDateTime;
import java.util.Date;

import lombok.extern.slf4j.Slf4j;
import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 案件单证信息推送
 */
@Slf4j
@Service
@RocketMQMessageListener(topic = "allclaimTopic", selectorExpression = "docCollectInfoTags" ,consumerGroup = "apis-docInfo-Group")
public class ClaimDocInfoReceiveListener implements RocketMQListener<String> {

	@Autowired
	ApisMsgMqlogsService apisMsgMqlogsService;
	@Autowired
	ApisBusiRequestRegistService apisBusiRequestRegistService;
	@Autowired
	ClaimCaseStatusReceiveListener claimCaseStatusReceiveListener;
	@Autowired
	HuiZeUtil huiZeUtil;


  @Override
  public void onMessage(String message) {
	  log.warn("received allclaimTopic:claimDocCollectInfoTags message: {}", message);
	  Date currentDate = DateUtil.date();
	  try {
		  // Every message holds the consumer thread for 5 seconds. If the sleep is interrupted, the
		  // interrupt is restored and the message is not processed here.
		  Thread.sleep(5000);
		  log.warn("接收MQ消息延时5秒再处理.");
	  }catch (InterruptedException e) {
		  Thread.currentThread().interrupt();
		  throw new RuntimeException(e);
	  }catch (Exception e) {
		  // Any other failure of the delay is only logged, and processing carries on.
		  log.error("延时出错：", e);
	  }
	  // "0" records success. The catch block switches it to "1", and the finally block writes
	  // whichever value is current.
	  String flag = "0";
	  ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
	  try {
		  ClaimDocCollectInfoServiceRequest mqAll = JSON.parseObject(message, ClaimDocCollectInfoServiceRequest.class);
		  ClaimDocInforRequestDTO mqBody = mqAll.getBody();
		  // A null report number, like a null body or malformed JSON, ends up in the catch block.
		  // Because the log row has not been saved yet, nothing is recorded for it.
		  Assert.notNull(mqBody.getRegistNo(),"错误数据，报案号为空！");
		  ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRegistNo(mqBody.getRegistNo());
		  // Returning here also happens before the log row is saved, so messages for unknown cases
		  // leave no log record.
		  if(ObjectUtil.isEmpty(apisBusiRequestRegist) || ObjectUtil.isEmpty(apisBusiRequestRegist.getRegistNo())){
			  log.warn("数据有误，案件不存在，报案号：{}",mqBody.getRegistNo());
			  return;
		  }
		  //保存mq消息
		  apisMsgMqlogs.setCreateTime(currentDate);
		  apisMsgMqlogs.setMessage(message);
		  apisMsgMqlogs.setTopic("allclaimTopic:docCollectInfoTags");
		  apisMsgMqlogs.setConsumerGroup("apis-docInfo-Group");
		  apisMsgMqlogs.setErrorFlag(flag);
		  apisMsgMqlogsService.save(apisMsgMqlogs);
		  // 仅状态 1 或 3 推送案件状态
		  if("3".equals(mqBody.getStatus()) || "1".equals(mqBody.getStatus())){
			  // The same saved log instance goes to pushCaseStatus. Afterwards the finally block
			  // overwrites its errorFlag and releaseTime and updates it by id.
			  claimCaseStatusReceiveListener.pushCaseStatus(apisBusiRequestRegist,getCaseStatusNotifyObject(mqBody,apisBusiRequestRegist),apisMsgMqlogs,"1");
		  }
	  }catch (Exception e){
		  flag = "1";
		  log.error("ClaimDocInfoReceiveListener 异常: ",e);
	  }finally {
		  // The row is updated only once it has an id, which the new entity does not have before
		  // the save above.
		  if(ObjectUtil.isNotEmpty(apisMsgMqlogs.getId())){
			  apisMsgMqlogs.setErrorFlag(flag);
			  apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
			  apisMsgMqlogsService.updateById(apisMsgMqlogs);
		  }
	  }
  }

	/**
	 * Builds one of two notification shapes, chosen by huiZeUtil.isHuiZeCase on the registration's
	 * channel code.
	 */
	private ClaimCaseStatusRequestDTO getCaseStatusNotifyObject(ClaimDocInforRequestDTO mqBody,ApisBusiRequestRegist apisBusiRequestRegist){
		if(huiZeUtil.isHuiZeCase(apisBusiRequestRegist.getChannelCode())){
			// In this shape, source "A" with status "3" gives caseStatus "A3". By Java string
			// concatenation, a null source gives "null3". The collected-document list is also
			// passed along.
			return ClaimCaseStatusRequestDTO.builder()
					.registNo(mqBody.getRegistNo())
					.policyNo(apisBusiRequestRegist.getPolicyNo())
					// 案件状态由来源与状态拼接而成
					.caseStatus(mqBody.getSource() + mqBody.getStatus())
					.collectInfoList(mqBody.getCollectInfoList())
					.build();
		}
		// For other channels the raw status is sent without the document list, and the
		// registration's creation time is added as the report time.
		return ClaimCaseStatusRequestDTO.builder()
				.registNo(mqBody.getRegistNo())
				.policyNo(apisBusiRequestRegist.getPolicyNo())
				.reportTime(apisBusiRequestRegist.getCreateTime())
				.caseStatus(mqBody.getStatus())
				.build();
	}
}
