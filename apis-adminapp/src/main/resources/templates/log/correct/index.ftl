<#import "/common/layout.ftl" as L>
<@L.page "批改日志">
<@L.list url="/log/correctOrder/page" filters=["policyNo", "creator", "endorseType"] cols="" actions='<a href="${ctx}/log/correctOrder/toAddOrEdit?id={id}">编辑</a>'/>
</@L.page>
