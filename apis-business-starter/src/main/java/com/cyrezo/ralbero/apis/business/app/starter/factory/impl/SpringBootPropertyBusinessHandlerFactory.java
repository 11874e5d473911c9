/*
 * Chooses a BusinessHandler for a request from Spring Boot configuration, where the factory map
 * keyed by bussinessType lists routes, each with comma-separated channel codes, a default flag and
 * a handler class name. get keeps routes that are default or that list the header's channel code,
 * and takes the last such route. It loads that route's class by name and passes the name and class
 * to the inherited getHandler, which looks up or registers the bean. A missing route list, no
 * matching route, or a caught reflective or class-loading exception yields an empty Optional.
 */
package com.cyrezo.ralbero.apis.business.app.starter.factory.impl;

import com.cyrezo.ralbero.apis.business.app.starter.config.HandlerFactoryProperties;
import com.cyrezo.ralbero.apis.business.app.starter.config.InsureHandlerRouteProperties;
import com.cyrezo.ralbero.apis.business.app.starter.factory.AbstractBusinessHandlerFactory;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description: 基于Springboot配置文件的业务处理工厂类
 * 本Factory类基于Springboot的配置文件，文件中会定义bussinessType与业务类型实现的关键字, 业务处理的class路径，包括支持哪些渠道channelCode，以及是否为默认配置。
 * 业务处理类实例存放在Spring容器中，如果未存放在spring容器中，会调用newHandler方法进行处理；
 */
@Component("insureHandlerFactory")
public class SpringBootPropertyBusinessHandlerFactory extends AbstractBusinessHandlerFactory {
    private static final Logger log = LoggerFactory.getLogger(SpringBootPropertyBusinessHandlerFactory.class);

    /**
     * Bound configuration; getFactory maps each bussinessType to its ordered route list.
     */
    private final HandlerFactoryProperties handlerFactoryProperties;

    @Autowired
    public SpringBootPropertyBusinessHandlerFactory(HandlerFactoryProperties handlerFactoryProperties) {
        this.handlerFactoryProperties = handlerFactoryProperties;
    }
    @Override
    public Optional<BusinessHandler> get(String bussinessType, StanderHeader requestHead) {
        Map<String, List<InsureHandlerRouteProperties>> handlerRoutesMap = handlerFactoryProperties.getFactory();
        // Null when no routes are configured for bussinessType, which falls through to the empty
        // result.
        List<InsureHandlerRouteProperties> handlerRouteList = handlerRoutesMap.get(bussinessType);

        if(handlerRouteList != null){
            List<InsureHandlerRouteProperties> selectedRoutes = handlerRouteList.stream().filter(route -> {
                // Codes are split on commas and compared exactly, without trimming, so "01,02"
                // matches channel 02 but "01, 02" does not.
                List<String> keys = Arrays.asList(route.getChannelCodes().split(","));
                return route.getIsDefault() || (keys.contains(requestHead.getChannelCode()));
            }).collect(Collectors.toList());
            if(selectedRoutes.size() > 0){
                // The last match in configuration order wins: with routes [A default, B for
                // "01,02"], channel 02 selects B, while channel 03 matches only A.
                InsureHandlerRouteProperties route = selectedRoutes.get(selectedRoutes.size() - 1);
                try {
                    // The class name doubles as the bean name, so each configured class maps to
                    // one bean; getHandler then checks that the bean really is a BusinessHandler.
                    return super.getHandler(route.getHandlerClass(), (Class<BusinessHandler>)Class.forName(route.getHandlerClass()));
                } catch (InstantiationException e) {
                    log.error("error:",e);
                } catch (IllegalAccessException e) {
                    log.error("error:",e);
                } catch (ClassNotFoundException e) {
                    // Raised when the configured name cannot be loaded; like the other exceptions
                    // it is only logged, and the method returns empty.
                    log.error("error:",e);
                }
            }
        }
        return Optional.empty();
    }

}
