<?xml version="1.0" encoding="utf-8"?>
<root>
<contentlist>
<content><siteid>7</siteid><title>广州车展</title><keyword>广州 2013</keyword><image url="http://test.expo-app.example/img/banner1.png" width="160" height="90"/></content>
<content><siteid>8</siteid><title>上海车展</title><keyword>上海 2013</keyword><image url="http://test.expo-app.example/img/banner2.png" width="160" height="90"/></content>
<content><siteid>9</siteid><title>北京车展</title><keyword>北京 2014</keyword><image url="http://test.expo-app.example/img/ad1.png" width="90" height="160"/></content>
<content><siteid>10</siteid><title>成都车展</title><keyword>成都 2013</keyword><image url="http://test.expo-app.example/img/ad2.png" width="90" height="160"/></content>
</contentlist>
</root>
