<#import "/common/layout.ftl" as L>
<@L.page "预警规则">
<p><a href="${ctx}/channel/warn/add">新增</a></p>
<@L.list url="/channel/warn/page" filters=["ruleName", "userCodeList", "userCode", "productCode", "productCodeList", "ruleCode"] cols="" actions='<a href="${ctx}/channel/warn/edit?id={id}">编辑</a> <button onclick="post(\'/channel/warn/delete\', {id: \'{id}\'})">删除</button>'/>
</@L.page>
