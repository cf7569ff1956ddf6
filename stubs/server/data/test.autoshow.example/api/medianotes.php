<?xml version="1.0" encoding="utf-8"?>
<root>
<id>1</id>
<title>媒体注册须知</title>
<usernamenotes>用户名须为4-16位字母或数字。</usernamenotes>
<content>
<infos type="text"><text>媒体记者注册后可领取车展采访证，请如实填写。</text></infos>
<infos type="image"><image url="http://test.expo-app.example/img/banner2.png" width="480" height="200"/></infos>
</content>
</root>
