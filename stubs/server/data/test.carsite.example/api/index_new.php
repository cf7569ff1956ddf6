<?xml version="1.0" encoding="utf-8"?>
<main>
	<adlist>
		<adimage url="http://test.expo-app.example/img/ad1.png" width="90" height="160"/>
		<adimage url="http://test.expo-app.example/img/ad2.png" width="90" height="160"/>
	</adlist>
	<focuslist>
		<fcimage url="http://test.expo-app.example/img/banner1.png" width="320" height="150" title="春季车展开幕" id="100"/>
		<fcimage url="http://test.expo-app.example/img/banner2.png" width="320" height="150" title="新能源车集中亮相，续航普遍超过五百公里" id="101"/>
	</focuslist>
	<menulist>
		<groups id="1" title="车展导航">
			<row size="1:1:1">
				<block size="1"><contentlist><content><title>新车资讯</title><thumb url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/><type parameter="4">1</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>奥迪</title><thumb url="http://test.expo-app.example/img/logo1.png" width="48" height="48"/><type parameter="1">14</type></content></contentlist></block>
				<block size="1"><contentlist><content><title>酷图</title><thumb url="http://test.expo-app.example/img/banner2.png" width="160" height="90"/><type parameter="">3</type></content></contentlist></block>
			</row>
		</groups>
		<groups id="2" title="NULL">
			<row size="1">
				<block size="1"><contentlist><content><title>参与问卷调查</title><thumb url="http://test.expo-app.example/img/banner1.png" width="320" height="150"/><type parameter="">17</type></content></contentlist></block>
			</row>
		</groups>
	</menulist>
</main>
