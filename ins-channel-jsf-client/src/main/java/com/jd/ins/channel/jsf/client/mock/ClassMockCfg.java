/*
 * Bound mock settings for one class: its name and the method entries, which are tried in list
 * order.
 */
package com.jd.ins.channel.jsf.client.mock;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 类的mock配置
 */
@Getter
@Setter
@ToString
public class ClassMockCfg {

    private String clazz;

    private List<MethodMockCfg> methods;
}
