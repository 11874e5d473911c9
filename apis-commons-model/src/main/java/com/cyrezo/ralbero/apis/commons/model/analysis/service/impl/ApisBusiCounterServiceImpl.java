/*
 * Reads and updates counter records keyed by contract number, with the update and the save each
 * running in its own transaction.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiCounter;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiCounterMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiCounterService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiCounterServiceImpl extends ServiceImpl<ApisBusiCounterMapper, ApisBusiCounter> implements ApisBusiCounterService {

    @Autowired
    ApisBusiCounterMapper apisBusiCounterMapper;

    @Override
    public ApisBusiCounter getByContractNo(String contractNo) {
        return apisBusiCounterMapper.getByContractNo(contractNo);
    }

    /**
     * REQUIRES_NEW suspends any caller transaction and commits this update on its own, so the
     * counter change stays even if the caller later rolls back. The mapper's result is returned
     * unchanged.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Integer updateByContractNoAndCountValue(Integer countValue, String contractNo) {
        return apisBusiCounterMapper.updateByContractNoAndCountValue(countValue, contractNo);
    }

    /**
     * Inserts in a separate transaction as well; the result is true when the base save reports
     * success.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Boolean saveCounter(ApisBusiCounter entity) {
        return super.save(entity);
    }


}
