<#import "/common/layout.ftl" as L>
<@L.page "保费配置">
<form id="list-q"><input type="hidden" name="id" value="${apisPfpRationMain.id?c}"><input type="hidden" name="rationCode" value="${apisPfpRationMain.rationCode!}"></form>
<table id="list" border="1"></table><p><span id="list-n"></span></p>
<script>loadList('list', '/product/ration/baoFeiPeiZhiPage');</script>
</@L.page>
