package com.cyrezo.ralbero.apis.commons.model.busi.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAppLog;

/**
 * APP log Service
 */
public interface ApisBusiAppLogService extends IService<ApisBusiAppLog> {}
