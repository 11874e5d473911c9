<#import "/common/layout.ftl" as L>
<@L.page "被保人类型">
<p><a href="${ctx}/insuredType/addOrEditPage">新增</a></p>
<@L.list url="/insuredType/page" filters=["insuredType", "insuredName"] cols="" actions='<a href="${ctx}/insuredType/addOrEditPage?id={id}">编辑</a>'/>
</@L.page>
