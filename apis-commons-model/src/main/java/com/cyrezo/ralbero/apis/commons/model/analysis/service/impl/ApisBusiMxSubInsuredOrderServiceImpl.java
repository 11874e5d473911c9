package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxSubInsuredOrder;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiMxSubInsuredOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxSubInsuredOrderService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 融合保险数据减员信息表（分批理赔）服务实现类
 * </p>
 *
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiMxSubInsuredOrderServiceImpl extends ServiceImpl<ApisBusiMxSubInsuredOrderMapper, ApisBusiMxSubInsuredOrder> implements ApisBusiMxSubInsuredOrderService {


}
