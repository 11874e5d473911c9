/*
 * Spring service over MyBatis-Plus for insurance-kind rows, with inherited CRUD plus one lookup of
 * all kinds for a set of uw_id values. The class-level transaction rolls back on any Exception.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUwKind;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiUwKindMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiUwKindService;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* <p>
    * 惠民保险种业务表 服务实现类
    * </p>
*
*/
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiUwKindServiceImpl extends ServiceImpl<ApisBusiUwKindMapper, ApisBusiUwKind> implements ApisBusiUwKindService {

    @Override
    public List<ApisBusiUwKind> listByUwIds(List<String> uwIdList) {
        QueryWrapper<ApisBusiUwKind> queryWrapper = new QueryWrapper<>();
        // Returns every kind row for any of the given ids, possibly several per id.
        queryWrapper.in("uw_id", uwIdList);
        return this.list(queryWrapper);
    }
}
