/*
 * Serves the index page and a welcome page filled with runtime facts: process id, current time,
 * thread count, memory use, Java version, port, git properties and a system dump. The git text and
 * the system dump are built on the first request and kept in fields of this singleton controller
 * for later calls.
 */
package com.cyrezo.ralbero.apis.adminapp.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.system.SystemUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class IndexController {
    private static final Logger logger = LoggerFactory.getLogger(IndexController.class);

    /**
     * With no path given, this maps to the controller root.
     */
    @RequestMapping
    public String index() {
        return "index";
    }

    @Autowired
    ServerProperties serverProperties;

    String gitInfo;
    String systemInfo;
    @RequestMapping("welcome")
    public String welcome(Map model) {
        String javaVersion = System.getProperty("java.version");
        // The resource name has no leading slash, so it is looked up relative to this class's
        // package. If reading fails, the fallback message is cached and the file is not tried
        // again.
        if (gitInfo == null) {
            try {
                gitInfo = IoUtil.read(IndexController.class.getResourceAsStream("git.properties"), "utf-8");
            } catch (Exception e) {
                gitInfo = "未找到git.properties";
            }
        }

        model.put("pid", SystemUtil.getCurrentPID());
        model.put("date", DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        model.put("thread", SystemUtil.getTotalThreadCount());
        // Shows used memory over total memory in MB using integer division. For example, 300 MB
        // used of 512 MB gives "300/512".
        model.put("mem", (SystemUtil.getTotalMemory() - SystemUtil.getFreeMemory()) / 1024 / 1024 + "/" + SystemUtil.getTotalMemory() / 1024 / 1024);
        model.put("gitInfo", gitInfo);
        model.put("java_version", javaVersion);
        // getPort returns null when server.port is not configured.
        model.put("_port", serverProperties.getPort());
        if (systemInfo == null) {
            StringWriter stringWriter = new StringWriter();
            SystemUtil.dumpSystemInfo(new PrintWriter(stringWriter));
            systemInfo = stringWriter.toString();
        }
        model.put("systemInfo", systemInfo);
        return "welcome";
    }
}
