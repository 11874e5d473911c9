<#import "/common/layout.ftl" as L>
<@L.page "EDI action">
<p><a href="${ctx}/edi/action/add">新增</a></p>
<@L.list url="/edi/action/page" filters=["name", "context", "validFlag"] cols="" actions='<a href="${ctx}/edi/action/edit?id={id}">编辑</a> <button onclick="post(\'/edi/action/delete\', {id: \'{id}\'})">删除</button>'/>
</@L.page>
