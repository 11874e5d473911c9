/*
 * Declares the service for litigation push-log rows, adding to the MyBatis-Plus base service one
 * query for rows still awaiting a push.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiLitigationPushLog;

import java.util.List;

/**
 *
 * 高院保函-推送-接口表；
 */
public interface ApisBusiLitigationPushLogService extends IService<ApisBusiLitigationPushLog> {

     List<ApisBusiLitigationPushLog> getAllNeedPush();
}
