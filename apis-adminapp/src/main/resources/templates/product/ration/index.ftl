<#import "/common/layout.ftl" as L>
<@L.page "方案产品">
<@L.list url="/product/ration/page" filters=["rationFlag", "rationCode", "rationName"] cols="" actions='<a href="${ctx}/product/ration/toDetail?id={id}">详情</a>'/>
</@L.page>
