<?xml version="1.0" encoding="utf-8"?>
<update buildcode="2"><tip url="http://test.expo-app.example/download/index.html">1.1</tip></update>
