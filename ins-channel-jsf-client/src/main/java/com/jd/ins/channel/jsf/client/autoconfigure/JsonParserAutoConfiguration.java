/*
 * When Gson is on the classpath, this registers a default-built GsonParser under the name gson in
 * the shared JsonParserManager as soon as this configuration bean is initialised.
 */
package com.jd.ins.channel.jsf.client.autoconfigure;

import com.jd.ins.channel.jsf.client.json.GsonParser;
import com.jd.ins.channel.jsf.client.json.JsonParserManager;

import javax.annotation.PostConstruct;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Configuration;

/**
 * @see JsonParserManager
 */
@Configuration
@ConditionalOnClass(name = "com.google.gson.Gson")
public class JsonParserAutoConfiguration {

    @PostConstruct
    public void register() {
        JsonParserManager.getInstance().register("gson", new GsonParser());
    }
}
