/*
 * Pages through channel API records with a mapper query and checks, before a save, that no other
 * record shares the same user code and API code.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.api.ChannelApiQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelApi;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelApiMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelApiService;

import org.springframework.stereotype.Service;

@Service
public class ApisChannelApiServiceImpl extends ServiceImpl<ApisChannelApiMapper, ApisChannelApi> implements IApisChannelApiService {
    @Override
    public PageResultVo<ApisChannelApi> searchBy(Page<ApisChannelApi> page, ChannelApiQueryVo channelApiQueryVo) {
        Page<ApisChannelApi> pages = baseMapper.selectByChannelApiQueryVo(page,channelApiQueryVo);
        PageResultVo<ApisChannelApi> resultVo = new PageResultVo<>();
        resultVo.setMsg("success");
        resultVo.setCode(0);
        resultVo.setData(pages.getRecords());
        resultVo.setCount(pages.getTotal());
        return resultVo;
    }

    @Override
    public Object preEditValidate(ApisChannelApi channelApi) {
        QueryWrapper<ApisChannelApi> qw = new QueryWrapper<>();
        qw.eq("user_code",channelApi.getUserCode());
        qw.eq("api_code",channelApi.getApiCode());
        // On edit the record's own id is excluded, so saving record 5 unchanged finds no clash; on
        // create the id is null and any existing row with both codes counts.
        if (channelApi.getId() != null){
            qw.ne("id",channelApi.getId());
        }
        // A clash is reported by throwing ValidateException; the null return means the check
        // passed.
        if (count(qw) > 0){//已经存在
            throw  new ValidateException("已存在相同的接口编码");
        }
        return null;
    }
}
