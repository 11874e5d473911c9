/*
 * An empty Spring configuration class that declares no beans.
 */
package com.cyrezo.ralbero.apis.adminapp.config;

import org.springframework.context.annotation.Configuration;

@Configuration
public class RedisConfig {

}
