<?xml version="1.0" encoding="utf-8"?>
<main><adlist><adimage url="http://test.expo-app.example/img/ad1.png" width="90" height="160"/></adlist></main>
