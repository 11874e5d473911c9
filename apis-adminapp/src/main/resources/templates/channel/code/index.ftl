<#import "/common/layout.ftl" as L>
<@L.page "渠道代码">
<p><a href="${ctx}/channel/code/add">新增</a></p>
<@L.list url="/channel/code/page" filters=["userCode", "code", "channelValue"] cols="" actions='<a href="${ctx}/channel/code/edit?id={id}">编辑</a> <button onclick="post(\'/channel/code/delete\', {id: \'{id}\'})">删除</button>'/>
</@L.page>
