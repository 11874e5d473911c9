package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.eopus.entity.PrlEopusFactors;
import com.cyrezo.ralbero.apis.commons.model.eopus.mapper.PrlEopusFactorsMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IPrlEopusFactorsService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 保险产品-因子存储表 服务实现类
 * </p>
 *
 */
@Service
public class PrlEopusFactorsServiceImpl extends ServiceImpl<PrlEopusFactorsMapper, PrlEopusFactors> implements IPrlEopusFactorsService {

}
