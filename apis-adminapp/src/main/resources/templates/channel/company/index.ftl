<#import "/common/layout.ftl" as L>
<@L.page "渠道机构">
<p><a href="${ctx}/channel/company/add">新增</a></p>
<@L.list url="/channel/company/page" filters=["channelCode", "userCode", "comCode", "validFlag"] cols="" actions='<a href="${ctx}/channel/company/edit?id={id}">编辑</a> <button onclick="post(\'/channel/company/delete\', {id: \'{id}\'})">删除</button>'/>
</@L.page>
