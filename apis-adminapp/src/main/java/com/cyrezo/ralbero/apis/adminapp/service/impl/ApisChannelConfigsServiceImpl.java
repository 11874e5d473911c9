/*
 * Serves channel configuration records with a paged search wrapped in the shared response object,
 * a pre-save uniqueness check on the user code and configuration code pair, and a bulk delete by
 * ids through a custom mapper statement. The validation throws on a clash and otherwise returns
 * null, leaving the save to the caller. The bulk delete turns any exception into a false result
 * instead of propagating it.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.configs.ChannelConfigsQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelConfigsService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApisChannelConfigsServiceImpl extends ServiceImpl<ApisChannelConfigsMapper, ApisChannelConfigs> implements IApisChannelConfigsService {

    @Autowired
    private ApisChannelConfigsMapper apisChannelConfigsMapper;

    @Override
    public PageResultVo searchBy(Page page, ChannelConfigsQueryVo channelConfigsQueryVo) {
        Page<ApisChannelConfigs> pages = baseMapper.selectByChannelConfigsQueryVo(page,
                channelConfigsQueryVo);

        PageResultVo<ApisChannelConfigs> resultVo = new PageResultVo<ApisChannelConfigs>();
        resultVo.setCode(0);
        resultVo.setCount(pages.getTotal());
        resultVo.setMsg("success");
        resultVo.setData(pages.getRecords());

        return resultVo;
    }

    @Override
    public Object preEditValidate(ApisChannelConfigs channelConfigs) {

        QueryWrapper<ApisChannelConfigs> qw = new QueryWrapper<>();
        qw.eq("user_code", channelConfigs.getUserCode());
        qw.eq("config_code", channelConfigs.getConfigCode());
        // An edit carries its id, which is excluded so the record does not clash with itself; an
        // add is matched against every row.
        if (channelConfigs.getId() != null) {
            qw.ne("id", channelConfigs.getId());
        }
        if (this.count(qw) > 0) {
            throw new ValidateException("配置编码已存在");
        }

        return null;
    }

    @Override
    public boolean deleteApisChannelConfigsByIds(List<String> ids) {
        boolean flag = true;
        try {
            apisChannelConfigsMapper.deleteApisChannelConfigsByIds(ids);
        } catch (Exception e) {
            // Callers learn of a failed delete only through the false return, since the exception
            // goes no further.
            flag = false;
        }
        return flag;
    }
}
