<#import "/common/layout.ftl" as L>
<@L.page "渠道接口">
<p><a href="${ctx}/channel/api/add">新增</a></p>
<@L.list url="/channel/api/page" filters=["channelCode", "userCode", "apiCode", "validFlag"] cols="" actions='<a href="${ctx}/channel/api/edit?id={id}">编辑</a> <button onclick="post(\'/channel/api/delete\', {id: \'{id}\'})">删除</button>'/>
</@L.page>
