<#import "/common/layout.ftl" as L>
<@L.page "菜单管理">
<p><a href="${ctx}/menu/addOrEditPage">新增顶级菜单</a></p>
<table id="list" border="1" data-cols="id,name,url,parentId,idx" data-actions='<a href="${ctx}/menu/addOrEditPage?id={id}">编辑</a> <a href="${ctx}/menu/addOrEditPage?parentId={id}">新增子菜单</a> <button onclick="post(\'/menu/delete\', {id: \'{id}\'})">删除</button>'></table>
<form id="list-q"></form><p><span id="list-n"></span></p>
<script>loadList('list', '/menu/loadMenu');</script>
</@L.page>
