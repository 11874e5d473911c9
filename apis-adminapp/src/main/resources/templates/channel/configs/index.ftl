<#import "/common/layout.ftl" as L>
<@L.page "渠道配置">
<p><a href="${ctx}/channel/configs/add">新增</a></p>
<@L.list url="/channel/configs/page" filters=["userCode", "configCode", "productCode", "rationCode"] cols="" actions='<a href="${ctx}/channel/configs/edit?id={id}">编辑</a> <button onclick="post(\'/channel/configs/delete\', {id: \'{id}\'})">删除</button>'/>
</@L.page>
