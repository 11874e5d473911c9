/*
 * Consumes user-change messages from the "user-broker" RocketMQ topic and mirrors channel-type
 * users into the channel user table. Each qualifying message looks up a record by user code. If
 * none exists, one is created with creation fields; otherwise modifier fields are stamped. Name,
 * company and channel codes are then copied, the logical delete flag is set, and the record is
 * saved. Messages for other user types, or with missing user data, are only logged.
 */
package ins.platform.rocketmq.consumer;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;

import ins.platform.rocketmq.vo.SysUserVo;
import ins.platform.rocketmq.vo.User;

import java.util.Date;

import org.apache.rocketmq.spring.annotation.ConsumeMode;
import org.apache.rocketmq.spring.annotation.RocketMQMessageListener;
import org.apache.rocketmq.spring.core.RocketMQListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@RocketMQMessageListener(topic = "user-broker", consumerGroup = "apis_user_consumer", consumeMode = ConsumeMode.ORDERLY)
public class SysUserConsumer  implements RocketMQListener<User> {
    private static final Logger log = LoggerFactory.getLogger(SysUserConsumer.class);
    @Autowired
    ApisChannelUserService apisChannelUserService;
    @Override
    public void onMessage(User user) {
        log.warn("get user message from mq :{}", user);
        // only channel users (type "3") are synchronised
        if(user != null && user.getSysUser() != null && user.getSysUser().getUserType() != null &&"3".equals(user.getSysUser().getUserType().trim())){
            SysUserVo sysUserVo = user.getSysUser();
            String userCode = sysUserVo.getUserCode();
            ApisChannelUser queryArgs = new ApisChannelUser();
            queryArgs.setUserCode(userCode);
            QueryWrapper<ApisChannelUser> userQueryWrapper = new QueryWrapper<>(queryArgs);
            // The query wrapper takes its conditions from queryArgs, where only the user code is
            // set, so the lookup is keyed by user code.
            ApisChannelUser channelUser = apisChannelUserService.getOne(userQueryWrapper);
            if(channelUser == null){
                channelUser = new ApisChannelUser();
                channelUser.setCreator("system mq");
                channelUser.setCreateTime(new Date());
                channelUser.setUserCode(sysUserVo.getUserCode());
                // Channel name, operate code and making company are set only on creation; later
                // messages refresh comCode and channelCode but leave these untouched.
                channelUser.setChannelName(sysUserVo.getChannelCode());
                channelUser.setOperateCode(sysUserVo.getUserCode());
                channelUser.setMakeCom(sysUserVo.getComCode());
            } else {
                channelUser.setModifier("system mq");
                channelUser.setUpdateTime(new Date());
            }
            channelUser.setUserName(sysUserVo.getUserName());
            channelUser.setComCode(sysUserVo.getComCode());
            channelUser.setChannelCode(sysUserVo.getChannelCode());
            // invalid or deleted users are marked as logically deleted
            if((sysUserVo.getValidInd() != null && !sysUserVo.getValidInd().trim().equals("1")) || (user.getOperType() != null && "DELETE".equals(user.getOperType().trim()))){
                channelUser.setDeleted(ApisChannelUser.DELETE_FLAG_TRUE);
                channelUser.setDeleteTime(new Date());
            } else {
                // Clearing the flag restores a previously deleted user that is valid again;
                // deleteTime keeps its old value.
                channelUser.setDeleted(ApisChannelUser.DELETE_FLAG_FALSE);
            }
            channelUser.setRemark("update by mq @" + (new Date().toString()));
            // saveOrUpdate picks insert or update from the entity's primary key, so a fetched
            // record is updated in place.
            apisChannelUserService.saveOrUpdate(channelUser);
        }
    }
}
