{"tn":"201612150000000001",
"appid":"wx0000000000000000","partnerid":"1900000109","prepayid":"wx201612150000000001","nonceStr":"5K8264ILTKCH16CQ","timeStamp":"1797292800","sign":"C380BEC2BFD727A4B6845133519F3AD6",
"out_trade_no":"201612150001","subject":"门票","body":"车展门票一张","total_fee":"0.01","notify_url":"http://test.expo-app.example/api/notify.php"}
