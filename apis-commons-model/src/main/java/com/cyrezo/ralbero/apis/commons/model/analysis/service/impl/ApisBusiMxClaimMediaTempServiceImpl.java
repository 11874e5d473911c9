/*
 * Gives the media temp table the standard MyBatis-Plus save, list and update operations and adds
 * nothing of its own. ApisBusiMxClaimMediaServiceImpl calls its list method to find media names
 * that are already recorded, and every inherited call runs in a transaction that rolls back on any
 * exception.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMediaTemp;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiMxClaimMediaTempMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimMediaTempService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiMxClaimMediaTempServiceImpl extends ServiceImpl<ApisBusiMxClaimMediaTempMapper, ApisBusiMxClaimMediaTemp> implements ApisBusiMxClaimMediaTempService {

}
