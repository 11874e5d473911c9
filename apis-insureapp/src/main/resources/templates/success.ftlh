<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>支付成功</title></head>
<body><p>支付成功</p></body>
</html>
