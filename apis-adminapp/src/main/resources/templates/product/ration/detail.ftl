<#import "/common/layout.ftl" as L>
<@L.page "方案详情">
<p><a href="${ctx}/product/ration/toBaseInfo?id=${apisPfpRationMain.id?c}">基本信息</a>
 <a href="${ctx}/product/ration/toItemKind?id=${apisPfpRationMain.id?c}">责任</a>
 <a href="${ctx}/product/ration/toBaofeiPeizhi?id=${apisPfpRationMain.id?c}">保费配置</a></p>
<p>${apisPfpRationMain.rationCode!} ${apisPfpRationMain.rationName!}</p>
</@L.page>
