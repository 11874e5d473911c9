package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayContract;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiPayContractMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiPayContractService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 销售合同信息 服务实现类
 * </p>
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiPayContractServiceImpl extends ServiceImpl<ApisBusiPayContractMapper, ApisBusiPayContract> implements ApisBusiPayContractService {

}
