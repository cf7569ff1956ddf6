<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>同步登录</title></head><body>同步登录</body></html>
