/*
 * Handles the reply to the login check request and turns it into the login verdict. Only an
 * eventCode of 1 with a non-empty body is parsed as JSON, and its status decides the outcome.
 * Status 200 sends the user result to manager.handleCheckResult as a success. Any other status
 * shows a toast, reports failure through handleCheckResult and then calls
 * MessageFactory.handleLoginFailure. Every other reply is only logged, so no login result is
 * reported for it.
 */
package app.sdk.bridge;

import android.widget.Toast;

import org.json.JSONObject;

class KaJTangLoginCheckCallback implements CompletionListener{
	final KaJTangManager manager;
	final String url;
	final Object userResult;
	KaJTangLoginCheckCallback(KaJTangManager manager,String url,Object userResult) {
		this.manager = manager;
		this.url = url;
		this.userResult = userResult;
	}

	@Override
	public void onCompleted(String response, int eventCode, int mode) {
		SdkLogger.log("kajtang_userLoginCheck ----Response: "+url+"--- onCompleted recvStr:"+response+",eventCode:"+eventCode+",mode:"+mode);
		SdkLogger.log("kajtang_userLoginCheck ---- Thread:"+Thread.currentThread().getId()+", threadName: "+Thread.currentThread().getName());
		if(eventCode == 1 && response != null &&  response.length() != 0){
			
			try {
				DeviceCheck deviceCheck = DeviceCheck.getInstance(manager.mActivity);
				deviceCheck.getAppId();
				JSONObject checkRet = new JSONObject(response);
				int status = checkRet.optInt("status");
				checkRet.optInt("uid");
				checkRet.optString("user_account");
				
				// optInt gives 0 for a missing or non-numeric status, so such a body counts as a
				// failed check.
				boolean loginCheckOK = status == 200;
				
				if (!loginCheckOK) {
					Toast.makeText(manager.mActivity.getApplicationContext(), "用户校验出错，请联系客服！", Toast.LENGTH_LONG).show();
				}
				
				// The manager records login state "3" here before handleLoginFailure runs, so
				// failure handling already sees the failed state.
				manager.handleCheckResult(loginCheckOK, userResult);
				
				if (!loginCheckOK) {
					// 异常处理
					MessageFactory.handleLoginFailure(manager.mActivity);
				}
				
			}catch (Exception e) {
				// A body that is not valid JSON ends the login with the login failure.
				e.printStackTrace();
				MessageFactory.handleLoginFailure(manager.mActivity);
			}
		}
		else {
			SdkLogger.log("kajtang_userLoginCheck ----Response: "+url+"--- FAILED ---");
		}
	}
}
