<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>社区</title></head>
<body><h3>车友社区</h3>
<p><a href="javascript:android.goLoginActivity()">登录</a> | <a href="javascript:android.goRegisterActivity()">注册</a></p></body></html>
