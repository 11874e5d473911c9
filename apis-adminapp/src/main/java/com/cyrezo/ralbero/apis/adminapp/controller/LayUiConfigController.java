/*
 * Renders two layui setup templates under /ui, one as JavaScript and one as JSON. It answers a
 * cache-clear request with a fixed success message.
 */
package com.cyrezo.ralbero.apis.adminapp.controller;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping("ui")
@Controller
public class LayUiConfigController {

    @RequestMapping("config")
    public String config(HttpServletResponse response) {
        // The content type is set before the view renders, so the template output is served as
        // script rather than the view's default type.
        response.setContentType("text/javascript;charset=UTF-8");
        return "ui/config";
    }

    @RequestMapping("init")
    public String init(HttpServletResponse response) {
        response.setContentType("application/json;charset=UTF-8");
        return "ui/init";
    }

    @RequestMapping("clear")
    @ResponseBody
    public Object clear(HttpServletResponse response) {
        response.setContentType("application/json");
        Map resultMap = new HashMap();
        // Code 1, together with the message, is what marks success to the caller.
        resultMap.put("code", 1);
        resultMap.put("msg", "服务端清理缓存成功");
        //不做任何清理业务,仅返回成功
        return resultMap;
    }
}
