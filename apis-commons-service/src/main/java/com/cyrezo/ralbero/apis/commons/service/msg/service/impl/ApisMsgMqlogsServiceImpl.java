/*
 * Replays logged messages: selects every log row whose topic is the ration topic, parses each
 * stored message body from JSON into a ration sync DTO, and passes it to the PFP message service
 * handler in list order.
 */
package com.cyrezo.ralbero.apis.commons.service.msg.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.model.msg.mapper.ApisMsgMqlogsMapper;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.commons.service.pfp.dto.message.PfpRationSyncDto;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.PfpMessageService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 报文日志表 服务实现类
 * </p>
 *
 */
@Service
public class ApisMsgMqlogsServiceImpl extends ServiceImpl<ApisMsgMqlogsMapper, ApisMsgMqlogs> implements ApisMsgMqlogsService {

    @Autowired
    PfpMessageService pfpMessageService;

    @Override
    public void retryRationMessages() {
        // Exact-match filter, so rows logged under any other topic are never replayed.
        String topic = "RationTopics";
        // Loads all matching rows in one query with no paging; an empty result makes the method do
        // nothing.
        List<ApisMsgMqlogs> msgMqlogs = list(
                Wrappers.<ApisMsgMqlogs>lambdaQuery()
                        .eq(ApisMsgMqlogs::getTopic, topic));

        msgMqlogs.forEach(msgMqlog -> {
            // fastjson returns null for a null or empty message, and a parse error throws, which
            // ends the loop and skips the remaining rows.
            PfpRationSyncDto sync = JSON.parseObject(msgMqlog.getMessage(), PfpRationSyncDto.class);
            pfpMessageService.handleRationMsg(sync);
        });
    }
}
