/*
 * Chooses a ThirdPartyHandler from Spring Boot configuration, where routes are grouped by
 * bussinessType and each carries comma-separated channel codes, a default flag and a handler class
 * name. get filters the routes to those that are default or that name the header's channel code,
 * and keeps the last one. It loads that class and passes its name and class to the inherited
 * getHandler, which returns or registers the bean. A missing list, no match, or a caught exception
 * leads to an empty Optional.
 */
package com.cyrezo.ralbero.apis.business.app.starter.factory.impl;

import com.cyrezo.ralbero.apis.business.app.starter.config.HandlerFactoryProperties;
import com.cyrezo.ralbero.apis.business.app.starter.config.InsureHandlerRouteProperties;
import com.cyrezo.ralbero.apis.business.app.starter.factory.AbstractThirdPartyHandlerFactory;
import com.cyrezo.ralbero.apis.business.app.starter.handler.ThirdPartyHandler;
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
 * Registered under this bean name so other beans can select this factory by name.
 */
@Component("thirdPartyHandlerFactory")
public class SpringBootPropertyThirdPartyHandlerFactory extends AbstractThirdPartyHandlerFactory {

    private static final Logger log = LoggerFactory.getLogger(SpringBootPropertyThirdPartyHandlerFactory.class);

    /**
     * Supplies the factory map from bussinessType to its ordered routes.
     */
    private final HandlerFactoryProperties handlerFactoryProperties;

    public SpringBootPropertyThirdPartyHandlerFactory(@Autowired HandlerFactoryProperties handlerFactoryProperties) {
        this.handlerFactoryProperties = handlerFactoryProperties;
    }

    @Override
    public Optional<ThirdPartyHandler> get(String bussinessType, StanderHeader requestHead) {
        Map<String, List<InsureHandlerRouteProperties>> handlerRoutesMap = handlerFactoryProperties.getFactory();
        // A bussinessType with no configured routes yields null here and, in the end, empty.
        List<InsureHandlerRouteProperties> handlerRouteList = handlerRoutesMap.get(bussinessType);

        if(handlerRouteList != null){
            List<InsureHandlerRouteProperties> selectedRoutes = handlerRouteList.stream().filter(route -> {
                // Codes are compared exactly after splitting, without trimming whitespace around
                // them.
                List<String> keys = Arrays.asList(route.getChannelCodes().split(","));
                return route.getIsDefault() || (keys.contains(requestHead.getChannelCode()));
            }).collect(Collectors.toList());
            if(selectedRoutes.size() > 0){
                // The last match wins: routes [A for "03", B default] with channel 03 return B,
                // because the default route listed later also matches.
                InsureHandlerRouteProperties route = selectedRoutes.get(selectedRoutes.size() - 1);
                try {
                    // The class name is used as the bean name as well, and getHandler confirms the
                    // bean implements ThirdPartyHandler.
                    return super.getHandler(route.getHandlerClass(), (Class<ThirdPartyHandler>)Class.forName(route.getHandlerClass()));
                } catch (InstantiationException e) {
                    log.error("error:",e);
                } catch (IllegalAccessException e) {
                    log.error("error:",e);
                } catch (ClassNotFoundException e) {
                    // Any failure to load the configured class is only logged before the empty
                    // result.
                    log.error("error:",e);
                }
            }
        }
        return Optional.empty();
    }
}
