<#import "/common/layout.ftl" as L>
<@L.page "路由规则">
<p><a href="${ctx}/router/rule/add">新增</a></p>
<@L.list url="/router/rule/page" filters=["routerId", "fieldName", "businessType", "validFlag"] cols="" actions='<a href="${ctx}/router/rule/edit?id={id}">编辑</a> <button onclick="post(\'/router/rule/delete\', {id: \'{id}\'})">删除</button>'/>
</@L.page>
