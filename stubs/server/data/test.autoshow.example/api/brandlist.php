<?xml version="1.0" encoding="utf-8"?>
<pinpai>
	<letterlist>
		<letterinfo><lettername>A</lettername><brandlist>
			<brandinfo><brandid>1</brandid><title>奥迪</title><logo url="http://test.expo-app.example/img/logo1.png" width="64" height="64"/></brandinfo>
			<brandinfo><brandid>2</brandid><title>阿尔法·罗密欧</title><logo url="http://test.expo-app.example/img/logo2.png" width="64" height="64"/></brandinfo>
		</brandlist></letterinfo>
		<letterinfo><lettername>B</lettername><brandlist>
			<brandinfo><brandid>3</brandid><title>宝马</title><logo url="http://test.expo-app.example/img/logo2.png" width="64" height="64"/></brandinfo>
			<brandinfo><brandid>4</brandid><title>奔驰</title><logo url="http://test.expo-app.example/img/logo1.png" width="64" height="64"/></brandinfo>
		</brandlist></letterinfo>
		<letterinfo><lettername>D</lettername><brandlist>
			<brandinfo><brandid>5</brandid><title>大众</title><logo url="http://test.expo-app.example/img/logo1.png" width="64" height="64"/></brandinfo>
		</brandlist></letterinfo>
	</letterlist>
</pinpai>
