<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>错误</title></head>
<body><div>${message!}</div></body>
</html>
