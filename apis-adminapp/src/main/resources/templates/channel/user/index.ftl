<#import "/common/layout.ftl" as L>
<@L.page "渠道用户">
<p><a href="${ctx}/channel/user/add">新增</a></p>
<p><a href="${ctx}/channel/user/downLoad">导出xlsx</a></p>
<@L.list url="/channel/user/page" filters=["userCode", "userName", "channelCode", "channelName", "startDate", "endDate"] cols="" actions='<a href="${ctx}/channel/user/edit?id={id}">编辑</a> <button onclick="post(\'/channel/user/delete\', {id: \'{id}\'})">删除</button>'/>
</@L.page>
