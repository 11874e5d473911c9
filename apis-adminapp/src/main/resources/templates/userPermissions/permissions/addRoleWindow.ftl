<#import "/common/layout.ftl" as L>
<@L.page "角色权限">
<form id="role" onsubmit="save(); return false;">
  <input type="hidden" name="id" value="${(role.id?c)!}">
  <p><label>名称 <input name="name" value="${(role.name)!}"></label></p>
  <p><label>有效 <input name="validFlag" value="${L.text((role.validFlag)!)}"></label></p>
  <div id="tree"></div>
  <p><button type="submit">保存</button></p>
</form>
<script>
function walk(nodes, depth) { return (nodes || []).map(function (n) { return '<div style="margin-left:' + depth + 'em"><label><input type="checkbox" value="' + (n.id == null ? '' : n.id) + '"' + (n.checked ? ' checked' : '') + '>' + n.title + '</label>' + walk(n.children, depth + 1) + '</div>'; }).join(''); }
fetch(CTX + '/rolePerm/getRoleTree' + (document.querySelector('[name=id]').value ? '?id=' + document.querySelector('[name=id]').value : '')).then(function (r) { return r.json(); })
  .then(function (t) { document.getElementById('tree').innerHTML = walk(t, 0); });
function save() {
  var f = new FormData(document.getElementById('role')), tree = [], h = {'Content-Type': 'application/json'};
  document.querySelectorAll('#tree input:checked').forEach(function (c) { if (c.value) tree.push(c.value); });
  if (CSRF.header) h[CSRF.header] = CSRF.token;
  fetch(CTX + '/rolePerm/saveRole', {method: 'POST', headers: h, body: JSON.stringify({id: f.get('id'), name: f.get('name'), validFlag: f.get('validFlag'), tree: tree})})
    .then(function (r) { return r.text(); }).then(alert);
}
</script>
</@L.page>
