/*
 * Serves channel company records with a paged search wrapped into the shared response object, and
 * a uniqueness check to run before an add or edit is saved. The check rejects a record whose user
 * code and company code pair already exists on another row. On success it returns null, so callers
 * go on to persist the record themselves.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.channel.company.ChannelCompanyQueryVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelCompany;
import com.cyrezo.ralbero.apis.adminapp.exception.ValidateException;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelCompanyMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelCompanyService;

import org.springframework.stereotype.Service;

@Service
public class ApisChannelCompanyServiceImpl extends ServiceImpl<ApisChannelCompanyMapper, ApisChannelCompany> implements IApisChannelCompanyService {

    @Override
    public PageResultVo<ApisChannelCompany> searchBy(Page<ApisChannelCompany> page,
                                                     ChannelCompanyQueryVo channelCompanyQueryVo) {

        Page<ApisChannelCompany> pages = baseMapper.selectByChannelCompanyQueryVo(page,
                channelCompanyQueryVo);

        PageResultVo<ApisChannelCompany> resultVo = new PageResultVo<ApisChannelCompany>();
        resultVo.setCode(0);
        resultVo.setMsg("success");
        resultVo.setCount(pages.getTotal());
        resultVo.setData(pages.getRecords());

        return resultVo;
    }


    @Override
    public Object preEditValidate(ApisChannelCompany channelCompany) {

        QueryWrapper<ApisChannelCompany> qw = new QueryWrapper<>();
        qw.eq("user_code",channelCompany.getUserCode());
        qw.eq("com_code",channelCompany.getComCode());
        // With no id the record is new and every matching row counts; with an id that row is
        // excluded, so re-saving an unchanged record passes.
        if(channelCompany.getId() != null){
            qw.ne("id",channelCompany.getId());
        }
        // Any match aborts with a ValidateException rather than a return value.
        if(this.count(qw) > 0){
            throw new ValidateException("已存在相同的机构编码");
        }

        return null;
    }

}
