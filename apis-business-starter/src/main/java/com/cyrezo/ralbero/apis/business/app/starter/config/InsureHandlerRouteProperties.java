/*
 * One route entry: a handler class name, its channel codes held as one string, and a default flag.
 */
package com.cyrezo.ralbero.apis.business.app.starter.config;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class InsureHandlerRouteProperties {
    private String handlerClass;
    private String channelCodes;
    private Boolean isDefault;
}
