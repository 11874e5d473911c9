<#import "/common/layout.ftl" as L>
<@L.page "报案登记">
<@L.form action="log/regist/doAddOrEdit" obj=apisBusiRequestRegist! fields=["id", "requestId", "registNo", "claimNo", "endCaseNo", "externalId", "currency", "sumRealPay", "channelType", "userCode", "policyNo", "damageResult", "channelCode", "inspectUniqueId", "damageTime"]>
</@L.form>
</@L.page>
