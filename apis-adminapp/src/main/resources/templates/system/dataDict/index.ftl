<#import "/common/layout.ftl" as L>
<@L.page "数据字典">
<p><a href="${ctx}/system/dataDict/addOrEditPage">新增</a></p>
<@L.list url="/system/dataDict/page" filters=["dictCode", "dictName"] cols="" actions='<a href="${ctx}/system/dataDict/addOrEditPage?id={id}">编辑</a> <button onclick="post(\'/system/dataDict/delete\', {id: \'{id}\'})">删除</button>'/>
</@L.page>
