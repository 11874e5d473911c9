<#import "/common/layout.ftl" as L>
<@L.page "EDI template">
<p><a href="${ctx}/edi/template/add">新增</a></p>
<@L.list url="/edi/template/page" filters=["name", "context", "validFlag"] cols="" actions='<a href="${ctx}/edi/template/edit?id={id}">编辑</a> <button onclick="post(\'/edi/template/delete\', {id: \'{id}\'})">删除</button>'/>
</@L.page>
