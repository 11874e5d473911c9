package com.cyrezo.ralbero.apis.commons.model.eopus.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.eopus.entity.PrlEopusFactors;
import com.cyrezo.ralbero.apis.commons.model.eopus.mapper.PrlEopusFactorsMapper;
import com.cyrezo.ralbero.apis.commons.model.eopus.service.PrlEopusFactorsService;

import org.springframework.stereotype.Service;

/**
 * Eopus授权结果计算要素表 服务实现类
 */
@Service
public class PrlEopusFactorsServiceImpl extends ServiceImpl<PrlEopusFactorsMapper, PrlEopusFactors> implements PrlEopusFactorsService {

}
