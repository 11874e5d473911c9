// Stand-in for the company RocketMQ starter. The apps exclude rocketmq-spring's RocketMQAutoConfiguration;
// this hands on to rocketmq-spring's own pieces instead: its message converter, its listener container
// configuration and listener bean post-processor (so every @RocketMQMessageListener bean consumes from
// the broker at rocketmq.name-server), plus a RocketMQTemplate producer (group rocketmq.producer.group)
// behind RocketMqUtils.
package com.ralbero.starter.rocketmq;

import com.ralbero.starter.rocketmq.utils.RocketMqUtils;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.spring.autoconfigure.RocketMQProperties;
import org.apache.rocketmq.spring.core.RocketMQTemplate;
import org.apache.rocketmq.spring.support.RocketMQMessageConverter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.ImportSelector;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.util.StringUtils;

@Configuration
@ConditionalOnProperty(prefix = "rocketmq", name = "name-server")
@EnableConfigurationProperties(RocketMQProperties.class)
@Import(RocketMqStarterAutoConfiguration.RocketMqSpringPieces.class)
public class RocketMqStarterAutoConfiguration {

    /** rocketmq-spring's own configuration classes (named, as some are package-private). */
    static class RocketMqSpringPieces implements ImportSelector {
        @Override
        public String[] selectImports(AnnotationMetadata metadata) {
            return new String[]{
                    "org.apache.rocketmq.spring.autoconfigure.MessageConverterConfiguration",
                    "org.apache.rocketmq.spring.autoconfigure.ListenerContainerConfiguration",
                    "org.apache.rocketmq.spring.autoconfigure.RocketMQListenerConfiguration"};
        }
    }

    @Bean
    @ConditionalOnMissingBean
    public DefaultMQProducer defaultMQProducer(RocketMQProperties properties) {
        RocketMQProperties.Producer p = properties.getProducer();
        DefaultMQProducer producer = new DefaultMQProducer(StringUtils.hasText(p.getGroup()) ? p.getGroup() : "apis-producer");
        producer.setNamesrvAddr(properties.getNameServer());
        producer.setSendMsgTimeout(p.getSendMessageTimeout());
        producer.setRetryTimesWhenSendFailed(p.getRetryTimesWhenSendFailed());
        producer.setRetryTimesWhenSendAsyncFailed(p.getRetryTimesWhenSendAsyncFailed());
        producer.setMaxMessageSize(p.getMaxMessageSize());
        producer.setCompressMsgBodyOverHowmuch(p.getCompressMessageBodyThreshold());
        producer.setRetryAnotherBrokerWhenNotStoreOK(p.isRetryNextServer());
        return producer;
    }

    @Bean(destroyMethod = "destroy")
    @ConditionalOnMissingBean
    public RocketMQTemplate rocketMQTemplate(DefaultMQProducer producer, RocketMQMessageConverter converter) {
        RocketMQTemplate template = new RocketMQTemplate();
        template.setProducer(producer);
        template.setMessageConverter(converter.getMessageConverter());
        return template;
    }

    @Bean
    @ConditionalOnMissingBean
    public RocketMqUtils rocketMqUtils(RocketMQTemplate rocketMQTemplate) {
        return new RocketMqUtils(rocketMQTemplate);
    }
}
