<#import "/common/layout.ftl" as L>
<@L.page "订单日志">
<@L.list url="/log/order/page" filters=["policyNo", "proposalNo", "channelCode", "userCode", "startCreateTime", "endCreateTime", "startDate", "endDate", "startBaoTime", "endBaoTime", "status", "orderNo", "renewalPolicyNo"] cols="" actions='<a href="${ctx}/log/order/edit?id={id}">查看</a> <a href="${ctx}/log/order/toEdit?id={id}">修改</a>'/>
</@L.page>
