<#import "/common/layout.ftl" as L>
<@L.page "缓存配置">
<p><a href="${ctx}/cache/add">新增</a></p>
<@L.list url="/cache/getCachePage" filters=["prefix", "loadType", "valueType"] cols="" actions='<a href="${ctx}/cache/edit?id={id}">编辑</a> <button onclick="post(\'/cache/delete\', {id: \'{id}\'})">删除</button>'/>
</@L.page>
