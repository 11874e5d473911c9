<#import "/common/layout.ftl" as L>
<@L.page "方案责任">
<form id="list-q"><input type="hidden" name="id" value="${apisPfpRationMain.id?c}"><input type="hidden" name="rationCode" value="${apisPfpRationMain.rationCode!}"></form>
<table id="list" border="1"></table><p><span id="list-n"></span></p>
<script>loadList('list', '/product/ration/itemKindPage');</script>
</@L.page>
