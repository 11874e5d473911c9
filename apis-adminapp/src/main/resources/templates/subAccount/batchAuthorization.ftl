<#import "/common/layout.ftl" as L>
<@L.page "批量授权">
<form method="post" action="${ctx}/subAccount/saveBatchAuthorization"><@L.csrf/>
  <p><label>渠道 <input name="channelCode"></label></p>
  <p><label>子账号(逗号分隔) <input name="channelUser"></label></p>
  <p><label>产品(逗号分隔) <input name="channelProduct"></label></p>
  <p><button type="submit">保存</button></p>
</form>
<p><a href="${ctx}/${url!}">刷新</a></p>
</@L.page>
