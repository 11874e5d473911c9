<#import "/common/layout.ftl" as L>
<@L.page "渠道产品">
<p><a href="${ctx}/channel/product/add">新增</a></p>
<@L.list url="/channel/product/page" filters=["channelCode", "userCode", "productCode", "planCode", "validFlag"] cols="" actions='<a href="${ctx}/channel/product/edit?id={id}">编辑</a> <button onclick="post(\'/channel/product/delete\', {id: \'{id}\'})">删除</button>'/>
</@L.page>
