<#import "/common/layout.ftl" as L>
<@L.page "EDI router">
<p><a href="${ctx}/edi/router/add">新增</a></p>
<@L.list url="/edi/router/page" filters=["name", "context", "validFlag"] cols="" actions='<a href="${ctx}/edi/router/edit?id={id}">编辑</a> <button onclick="post(\'/edi/router/delete\', {id: \'{id}\'})">删除</button>'/>
</@L.page>
