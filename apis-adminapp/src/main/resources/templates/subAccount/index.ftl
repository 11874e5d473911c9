<#import "/common/layout.ftl" as L>
<@L.page "子账号">
<p><a href="${ctx}/subAccount/bdInfo">业务员</a> <a href="${ctx}/subAccount/batchAuthorization">批量授权</a>
 <button onclick="post('/subAccount/syncAll', {})">全部同步</button></p>
<@L.list url="/subAccount/page" filters=["userCode", "userName", "channelCode", "channelName"]
 actions='<a href="${ctx}/subAccount/detail?userCode={userCode}">详情</a> <a href="${ctx}/subAccount/toAuthorization?userCode={userCode}">修改</a> <a href="${ctx}/subAccount/toGetProducts?agentCode={channelCode}&userCode={userCode}">产品</a> <button onclick="post(\'/subAccount/syncUserCode\', {channelCode: \'{channelCode}\', userCode: \'{userCode}\'})">同步</button>'/>
</@L.page>
