/*
 * Exposes the generic MyBatis-Plus create, read, update and delete operations for budget request
 * records, with no extra logic.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiBudgetRequest;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiBudgetRequestMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiBudgetRequestService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs in a transaction that rolls back on any exception, checked ones
 * included.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiBudgetRequestServiceImpl extends ServiceImpl<ApisBusiBudgetRequestMapper, ApisBusiBudgetRequest> implements ApisBusiBudgetRequestService {
}
