/*
 * Re-uploads claim media whose names repeat, up to endDate, and records each file that uploads
 * successfully. For each listed media, it loads every row with the same report number, media
 * number and suffix, and passes them to ClaimMediaUploadUtil. The claim-registration object it
 * passes carries only the claim apply id. Each uploaded media that comes back with an image id
 * becomes a temp row, and all temp rows are saved in one batch after the loop.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.service;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMedia;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimMediaTemp;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxClaimRegist;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimMediaService;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxClaimMediaTempService;
import com.cyrezo.ralbero.apis.xxljob.executor.common.utils.ClaimMediaUploadUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompensateMediaPushService {

    private static final Logger log = LoggerFactory.getLogger(CompensateMediaPushService.class);

    @Autowired
    ApisBusiMxClaimMediaService apisBusiMxClaimMediaService;

    @Autowired
    ClaimMediaUploadUtil claimMediaUploadUtil;

    @Autowired
    ApisBusiMxClaimMediaTempService apisBusiMxClaimMediaTempService;

    /**
     * 补偿重复多媒体文件重传
     * @param endDate
     */
    public void pushRepeatMedia(Date endDate){
        List<ApisBusiMxClaimMedia> mediaList = apisBusiMxClaimMediaService.listRepeatNameMedias(endDate);
        List<ApisBusiMxClaimMediaTemp> tempList = new ArrayList<>();
        if (mediaList != null && mediaList.size() > 0){
            for (ApisBusiMxClaimMedia media: mediaList){
                // The only field set on regist is the claim apply id; the temp rows below take
                // their claim id from it.
                ApisBusiMxClaimRegist regist = new ApisBusiMxClaimRegist();
                regist.setClaimApplyId(media.getClaimApplyId());
                try {
                    // Matching on report number, media number and suffix gathers every row of that
                    // media, so all of them are uploaded together in one call.
                    QueryWrapper<ApisBusiMxClaimMedia> queryWrapper = new QueryWrapper<>();
                    queryWrapper.eq("mx_report_no",media.getMxReportNo());
                    queryWrapper.eq("media_no",media.getMediaNo());
                    queryWrapper.eq("file_suffix",media.getFileSuffix());
                    List<ApisBusiMxClaimMedia> list = apisBusiMxClaimMediaService.list(queryWrapper);
                    log.warn("-------claimApplyId:{}----{}",media.getClaimApplyId(),JSON.toJSONString(list));
                    List<ApisBusiMxClaimMedia> claimMediaList = claimMediaUploadUtil.asyncUploadMxClaimMedia(regist,list);
                    claimMediaList.forEach(m ->{
                        // A media whose download or upload failed has no image id and gets no row.
                        if (m.getImageId() == null){
                            return;
                        }
                        ApisBusiMxClaimMediaTemp temp = new ApisBusiMxClaimMediaTemp();
                        temp.setClaimApplyId(regist.getClaimApplyId());
                        // The stored name is media number, a dot, then suffix: media number "A1"
                        // with suffix "jpg" gives "A1.jpg".
                        temp.setMediaName(m.getMediaNo()+"."+m.getFileSuffix());
                        temp.setMediaUrl(m.getMediaUrl());
                        tempList.add(temp);
                    });
                } catch (ApisBusinessException e) {
                    log.error("重复多媒体文件上传碎管异常，claimApplyId:{}",regist.getClaimApplyId(),e);
                }
            }
            // Rows from every media in the run are saved together here. The list may be empty when
            // no upload returned an image id.
            apisBusiMxClaimMediaTempService.saveBatch(tempList);
        }
    }
}
