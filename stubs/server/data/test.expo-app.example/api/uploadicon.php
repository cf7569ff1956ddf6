{"resultStatus":"1","resultDesp":"上传成功"}
