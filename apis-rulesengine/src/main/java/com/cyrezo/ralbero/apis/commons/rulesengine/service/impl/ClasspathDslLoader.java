/*
 * Builds rule scripts from a configured directory and keys them by the rule code each script
 * reports. reloadAll first lists the file names, looking on the classpath and then on the file
 * system. It then calls load on each path; load finds a stream, parses the text into a Groovy
 * script and asks that script for its RuleInfo. The resulting map is what AbstractDslLoader places
 * into the shared cache.
 */
package com.cyrezo.ralbero.apis.commons.rulesengine.service.impl;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.io.resource.ResourceUtil;

import com.cyrezo.ralbero.apis.commons.rulesengine.configs.DslLoaderProperties;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.RuleInfo;
import com.cyrezo.ralbero.apis.commons.rulesengine.service.AbstractDslLoader;
import com.cyrezo.ralbero.apis.commons.rulesengine.utils.DslScriptUtil;
import com.cyrezo.ralbero.apis.commons.rulesengine.vo.RuleScript;

import groovy.lang.Script;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.SneakyThrows;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

@EqualsAndHashCode
@ToString
@Slf4j
public class ClasspathDslLoader extends AbstractDslLoader{

    /**
     * Joins the configured directory and each listed file name into the path passed to load.
     */
    final static String CLASSPATH_PATH_SEPARATOR = "/";

    /**
     * Lombok generates a builder for this constructor, so instances can be created with
     * ClasspathDslLoader.builder().loaderProperties(p).build().
     */
    @Builder
    public ClasspathDslLoader(DslLoaderProperties loaderProperties) {
        super(loaderProperties);
    }

    /**
     * 从配置的路径下重新加载所有dsl规则脚本
     * @return 规则脚本map，规则编号-规则脚本
     */
    @Override
    @SneakyThrows
    public Map<String,RuleScript> reloadAll() {
        LinkedHashMap<String,RuleScript> dslMap = new LinkedHashMap<>();
        List<String> fileNames = new ArrayList<>();
        String path = loaderProperties.getPath();
        //首选从classpath直接加载
        URL resourceUrl = ClasspathDslLoader.class.getResource(path);
        File resourceDir = null;
        if(resourceUrl != null){
            // This File exists only when the resource is a plain directory on disk. Inside a jar
            // it does not, and the classpath-root branch below lists the jar entries.
            resourceDir = new File(resourceUrl.getFile());
        }
        if(resourceDir != null && resourceDir.exists()){
            fileNames = Arrays.asList(resourceDir.listFiles()).stream()
                    .map(File::getName).collect(Collectors.toList());
        }else if(ResourceUtil.getResource(path) != null){// classpath root, also inside a jar
            // The classpath*: prefix collects matches from every classpath root, including entries
            // inside jars, and only file names are kept because load rebuilds the full path.
            fileNames = Arrays.stream(new PathMatchingResourcePatternResolver().getResources("classpath*:" + path + "/*"))
                    .map(Resource::getFilename).collect(Collectors.toList());
        }else{//classpath中找不到资源，再从文件系统中加载
            fileNames = FileUtil.listFileNames(path);
        }

        // A LinkedHashMap keeps listing order. When two files report the same rule code, the later
        // file replaces the earlier one, and files whose load yields null are skipped.
        for (String fileName : fileNames) {
            RuleScript ruleScript = load(String.join(CLASSPATH_PATH_SEPARATOR,path,fileName));
            if(ruleScript != null){
                dslMap.put(ruleScript.getRuleCode(),ruleScript);
            }
        }
        return dslMap;
    }

    @Override
    public RuleScript load(String filePath) {
        RuleScript ruleScript = null;
        long startTime = System.currentTimeMillis();
        log.debug("DSL：{}开始加载",filePath);
        // The lookup goes from class-relative, to class-loader-relative, to a plain file path, so
        // one path string works for all three listing branches above.
        InputStream resourceAsStream = ClasspathDslLoader.class.getResourceAsStream(filePath);
        if(resourceAsStream == null){
            resourceAsStream = ClasspathDslLoader.class.getClassLoader().getResourceAsStream(filePath);
        }
        if(resourceAsStream == null){
            resourceAsStream = FileUtil.getInputStream(filePath);
        }
        long dslStrReadStartTime = System.currentTimeMillis();
        // Scripts are always decoded as UTF-8, whatever the platform default charset is.
        String dslStr = IoUtil.read(resourceAsStream,"utf-8");
        log.debug("DSL：{}脚本文件读取IO耗时{}ms",filePath,(System.currentTimeMillis()-dslStrReadStartTime));
        long dslParseStartTime = System.currentTimeMillis();
        Script script = DslScriptUtil.parseDsl(dslStr);
        log.debug("DSL：{}脚本文件解析耗时{}ms",filePath,(System.currentTimeMillis()-dslParseStartTime));
        if(script != null){
            long dslInvokeStartTime = System.currentTimeMillis();
            // Runs the script's getRule closure with no binding properties and no arguments to
            // learn its rule code.
            RuleInfo ruleInfo = DslScriptUtil.invokeGetRule(script,RuleInfo.class,null);
            log.debug("DSL：{}RuleInfo获取方法调用耗时{}ms",filePath,(System.currentTimeMillis()-dslInvokeStartTime));
            // A script that parses but returns no RuleInfo produces null, and reloadAll then
            // leaves it out of the map.
            if(ruleInfo != null){
                ruleScript = RuleScript.builder().fileName(filePath).ruleInfo(ruleInfo).script(script).ruleCode(ruleInfo.getRuleCode()).build();
            }
        }
        log.debug("DSL：{}加载完毕,耗时{}ms",filePath,(System.currentTimeMillis()-startTime));
        return ruleScript;
    }
}
