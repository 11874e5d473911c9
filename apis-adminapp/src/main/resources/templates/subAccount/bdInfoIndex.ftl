<#import "/common/layout.ftl" as L>
<@L.page "业务员">
<p><button onclick="post('/subAccount/getChannelList', {}, function (t) { document.getElementById('ch').textContent = t; })">渠道列表</button></p>
<pre id="ch"></pre>
<@L.list url="/subAccount/bdInfo/page" filters=["bdCode", "bdName"] actions='<a href="${ctx}/subAccount/toAdd?agentCode={agentCode}">新增子账号</a>'/>
</@L.page>
