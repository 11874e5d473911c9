<#import "/common/layout.ftl" as L>
<@L.page "接口路由">
<p><a href="${ctx}/router/add">新增</a></p>
<@L.list url="/router/page" filters=["interfaceUrl", "validFlag"] cols="" actions='<a href="${ctx}/router/edit?id={id}">编辑</a> <button onclick="post(\'/router/delete\', {id: \'{id}\'})">删除</button>'/>
</@L.page>
