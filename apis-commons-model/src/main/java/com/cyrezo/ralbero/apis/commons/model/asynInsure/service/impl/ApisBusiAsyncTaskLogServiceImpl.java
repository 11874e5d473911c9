/*
 * Spring service for async task logs that builds the selection query for records awaiting a push;
 * rows matching the push type are returned newest first and capped at 500, while the other query
 * is a pass-through to the mapper.
 */
package com.cyrezo.ralbero.apis.commons.model.asynInsure.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.entity.ApisBusiAsyncTaskLog;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.mapper.ApisBusiAsyncTaskLogMapper;
import com.cyrezo.ralbero.apis.commons.model.asynInsure.service.ApisBusiAsyncTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants.PUSH_STATUS;

import java.util.Calendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiAsyncTaskLogServiceImpl extends ServiceImpl<ApisBusiAsyncTaskLogMapper, ApisBusiAsyncTaskLog>
        implements ApisBusiAsyncTaskLogService {

    @Autowired
    ApisBusiAsyncTaskLogMapper apisBusiAsyncTaskLogMapper;

    @Override
    public List<ApisBusiAsyncTaskLog> getNeedPushTaskRecord(String pushType, Integer maxPushTimes) {
        QueryWrapper<ApisBusiAsyncTaskLog> pushLogQueryWrapper = new QueryWrapper<>();
        // Using in with a single value behaves as an equality test on push_type.
        pushLogQueryWrapper.in("push_type", pushType);

        Calendar cal = Calendar.getInstance();
        // The cutoff is now minus 15 calendar days at the current time of day, so a run at noon on
        // the 20th gives noon on the 5th, and only the init/fail branch applies it.
        cal.add(Calendar.DATE, -15);

        // status 3, or status 0/4 still under the retry limit and created within the last 15 days
        pushLogQueryWrapper.and((wrapper) -> {
            wrapper.eq("push_status", PUSH_STATUS.PUSH_STATUS_REPUSH)
                    .or((qw) -> {
                // Because le is inclusive, with maxPushTimes 3 a row at push_step 3 is still
                // selected and a row at 4 is not.
                qw
                            .in("push_status", new String[]{PUSH_STATUS.PUSH_STATUS_INIT, PUSH_STATUS.PUSH_STATUS_FAIL})
                        .le("push_step", maxPushTimes)
                        .gt("create_time", cal.getTime());
            });
        });
        // The last call appends raw text at the very end of the SQL, after the ORDER BY, so the
        // 500 cap keeps the highest ids.
        pushLogQueryWrapper.last("limit 500");
        pushLogQueryWrapper.orderByDesc("id");
        return list(pushLogQueryWrapper);
    }

    @Override
    public List<ApisBusiTaskLog> getNeedSendFailEmail() {
        return apisBusiAsyncTaskLogMapper.getNeedSendFailEmail();
    }
}
