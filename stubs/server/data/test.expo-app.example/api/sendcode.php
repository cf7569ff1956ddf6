{"res_code":"0"}
