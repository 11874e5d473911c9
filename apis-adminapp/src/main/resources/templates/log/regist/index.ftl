<#import "/common/layout.ftl" as L>
<@L.page "报案登记日志">
<p><a href="${ctx}/log/regist/edit">新增</a></p>
<@L.list url="/log/regist/page" filters=["requestId", "registNo", "claimNo", "endCaseNo", "channelType", "userCode", "policyNo", "damageResult"] cols="" actions='<a href="${ctx}/log/regist/edit?id={id}">编辑</a>'/>
</@L.page>
