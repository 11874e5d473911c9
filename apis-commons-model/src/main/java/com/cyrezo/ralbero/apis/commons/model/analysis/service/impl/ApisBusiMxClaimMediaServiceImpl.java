/*
 * Reads claim media rows by report number or by request id, and picks media still waiting for
 * upload. listNeedUpload takes candidates from a mapper query over a four-day window. It drops any
 * candidate whose composed file name already appears in the media temp table and returns at most
 * 50. listRepeatNameMedias passes its end date straight to a mapper query.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.service.impl;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMedia;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMediaTemp;
import com.cyrezo.ralbero.apis.commons.model.analysis.mapper.ApisBusiMxClaimMediaMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimMediaService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimMediaTempService;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiMxClaimMediaServiceImpl extends ServiceImpl<ApisBusiMxClaimMediaMapper, ApisBusiMxClaimMedia> implements ApisBusiMxClaimMediaService {

    @Resource
    ApisBusiMxClaimMediaTempService apisBusiMxClaimMediaTempService;
    @Resource
    ApisBusiMxClaimMediaMapper apisBusiMxClaimMediaMapper;

    @Override
    public List<ApisBusiMxClaimMedia> getByMxReportNo(String mxReportNo) {
        // A blank report number gives null rather than an empty list, so callers must check for
        // null.
        if (StringUtils.isBlank(mxReportNo)){
            return null;
        }

        QueryWrapper<ApisBusiMxClaimMedia> queryWrapper =new QueryWrapper<>();
        queryWrapper.eq("mx_report_no",mxReportNo);

        return  this.list(queryWrapper);
    }

    @Override
    public List<ApisBusiMxClaimMedia> getByRequestId(String requestId) {
        // The same null-on-blank rule applies to the request id.
        if (StringUtils.isBlank(requestId)){
            return null;
        }

        QueryWrapper<ApisBusiMxClaimMedia> queryWrapper =new QueryWrapper<>();
        queryWrapper.eq("request_id",requestId);

        return  this.list(queryWrapper);
    }

    @Override
    public List<ApisBusiMxClaimMedia> listNeedUpload() {
        // fixed four-day window ending at a set point in time
        String dateStr = "2021-05-13 13:00:00";
        Date endDate = DateUtil.parse(dateStr,"yyyy-MM-dd HH:mm:ss");
        // The negative offset places the start four days before the end, and that span is what the
        // mapper query receives.
        Date startDate = DateUtil.offsetDay(endDate,-4);
        List<ApisBusiMxClaimMedia> mediaList = apisBusiMxClaimMediaMapper.listNeedUpload(startDate,endDate);
        List<ApisBusiMxClaimMediaTemp> mediaTemps = apisBusiMxClaimMediaTempService.list();
        // Each temp key is the claim apply id, a hyphen, and the stored media name.
        List<String> fullMediaNames = mediaTemps.stream().map(temp->temp.getClaimApplyId()+"-"+temp.getMediaName()).collect(Collectors.toList());

        // skip media already recorded in the temp table
        return mediaList.stream().filter(m->{
            // The media key rebuilds the same shape from media number and suffix: claim apply id
            // A1, media number 7 and suffix jpg give A1-7.jpg, which matches a temp row with claim
            // apply id A1 and media name 7.jpg.
            String fullMediaName = m.getClaimApplyId()+"-"+m.getMediaNo()+"." +m.getFileSuffix();
            return !fullMediaNames.contains(fullMediaName);
                    }
        ).limit(50).collect(Collectors.toList());
    }

    @Override
    public List<ApisBusiMxClaimMedia> listRepeatNameMedias(Date endDate) {
        return apisBusiMxClaimMediaMapper.listRepeatName(endDate);
    }
}
