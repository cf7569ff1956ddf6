[{"img":"http://test.expo-app.example/img/ad1.png"},{"img":"http://test.expo-app.example/img/ad2.png"}]
