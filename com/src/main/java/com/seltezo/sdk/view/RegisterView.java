/*
 * Builds a registration form inside a host Activity and runs it in one of two modes picked by
 * isRegister. In account mode, mEtCode holds the account name and the side button asks the server
 * for a generated username. In phone mode, et_username holds a phone number and the side button
 * requests an SMS code and starts a 60-second countdown. The constructor inflates the layout,
 * fills userinfo with device data and wires clicks to onClick, which validates input and starts
 * RegisterAsyTask. That task then saves the credentials, updates static YTAppService state and
 * notifies a listener, sometimes after a real-name certificate dialog.
 */
package com.seltezo.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsaro.sdk.utils.SyLogUtil;
import com.talsaro.sdk.widget.CertificateDialog;
import com.seltezo.sdk.YTAppService;
import com.seltezo.sdk.db.impl.UserLoginInfodao;
import com.seltezo.sdk.domain.LoginErrorMsg;
import com.seltezo.sdk.domain.LogincallBack;
import com.seltezo.sdk.domain.OnLoginListener;
import com.seltezo.sdk.domain.OnSwitchAccountListener;
import com.seltezo.sdk.domain.ResultCode;
import com.seltezo.sdk.domain.UserInfo;
import com.seltezo.sdk.ui.LoginActivity;
import com.seltezo.sdk.util.DialogUtil;
import com.seltezo.sdk.util.GetDataImpl;
import com.seltezo.sdk.util.MResource;
import com.seltezo.sdk.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterView extends BaseView{
    /**
     * Static, so each new RegisterView overwrites it, and every instance and pending task then
     * uses the most recent Activity.
     */
    public static Activity acontext;
    /**
     * Static like acontext: a later constructor replaces the listener that older pending tasks
     * will call.
     */
    private static OnLoginListener loginListener;
    private static OnSwitchAccountListener switchAccountListener;
    /**
     * Set from the server result after a successful registration, not from the typed input; the
     * same holds for pwd.
     */
    public static String username;
    public static String pwd;
    private SharedPreferences sp;
    private Handler mHandler;
    /**
     * Set to true only by a successful RegisterAsyTask and never reset in this class.
     */
    public static boolean isSelfRegister = false;
    private EditText et_username;
    private EditText et_pwd;
    private Button btn_back;
    private TextView tv_user_aggrement;
    private Button btn_game_in;
    private TextView tv_copy;
    private ImageView iv_register;
    private UserInfo userinfo;
    private boolean isRegister;//true为账号注册，false为手机号注册
    /**
     * In account mode this field holds the account name; in phone mode it holds the SMS code.
     */
    private EditText mEtCode;
    private Button mBtnSendCode;
    /**
     * Read once from the launching intent; it picks switchRegister or register and decides which
     * listener hears of success.
     */
    private boolean isSwitchAccount;
    private TimerTask mTimeTask;
    /**
     * Countdown seconds; startSmsTimer lowers it on each tick and restores 60 at zero so the next
     * countdown starts full.
     */
    private int mRemainingTime = 60;

    @SuppressLint("NewApi")
    public RegisterView(Activity context, OnLoginListener loginListener, OnSwitchAccountListener switchAccountListener, boolean isRegister){
        this.isRegister = isRegister;
        this.acontext = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A missing extra defaults to false, meaning normal registration.
        this.isSwitchAccount = context.getIntent().getBooleanExtra("isSwitchAccount", false);
        this.loginListener = loginListener;
        this.switchAccountListener = switchAccountListener;
        content_view = inflater.inflate(MResource.getIdByName(context, "layout", "sysdk_ttw_register"), null);
        // Runs before the views are looked up; it needs only acontext, which is assigned above.
        initData();

        et_username = (EditText)content_view.findViewById(MResource.getIdByName(context, "id", "et_username"));
        et_pwd = (EditText)content_view.findViewById(MResource.getIdByName(context, "id", "et_pwd"));
        mEtCode = (EditText)content_view.findViewById(MResource.getIdByName(context, "id", "et_code"));
        btn_back = (Button)content_view.findViewById(MResource.getIdByName(context, "id", "btn_back"));
        tv_user_aggrement = (TextView)content_view.findViewById(MResource.getIdByName(context, "id", "tv_user_aggrement"));
        btn_game_in = (Button) content_view.findViewById(MResource.getIdByName(context, "id", "btn_game_in"));
        iv_register = (ImageView) content_view.findViewById(MResource.getIdByName(acontext, "id", "iv_register"));
        tv_copy = (TextView) content_view.findViewById(MResource.getIdByName(context, "id", "tv_copy"));
        mBtnSendCode = (Button)content_view.findViewById(MResource.getIdByName(context, "id", "btn_sendcode_register"));
        ImageView ivIcon = (ImageView)content_view.findViewById(MResource.getIdByName(context, "id", "iv_icon_codeorname_register"));

        // Account mode reuses the code row for the account name and hides the rl_username row, so
        // et_username takes no input in this mode.
        if(isRegister){
            ivIcon.setImageResource(MResource.getIdByName(context, "drawable", "sysdk_icon_user"));
            tv_copy.setText("用户注册");
            // setBackground exists only from API 16; older devices use setBackgroundDrawable,
            // which is why NewApi is suppressed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                et_username.setBackground(null);
            }else{
                et_username.setBackgroundDrawable(null);
            }
            tv_copy.setText("用户注册");
            iv_register.setImageResource(MResource.getIdByName(acontext, "drawable" , "sysdk_ico_user_register"));
            mBtnSendCode.setText("一键用户名");
            mEtCode.setHint("请输入账号");
            content_view.findViewById(MResource.getIdByName(context, "id", "rl_username")).setVisibility(View.GONE);
        }
        // btn_back is not wired here; the host supplies its listener through setOnClick, which
        // also replaces the agreement listener set below.
        mBtnSendCode.setOnClickListener(this);
        btn_game_in.setOnClickListener(this);
        tv_user_aggrement.setOnClickListener(this);
        et_username.setText("");
        // RegisterAsyTask writes the first-install flag through this preferences file.
        sp = acontext.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Bound to the constructing thread's looper; timer ticks post through it so button updates
        // happen on that thread.
        mHandler = new Handler();
    }

    private void hideResView() {
        content_view.setVisibility(View.GONE);
    }

    /**
     * Replaces userinfo with a fresh object, discarding any username or password set earlier.
     * Example: a null line number and release "9" give deviceinfo "null||android9".
     */
    private void initData() {
        userinfo = new UserInfo();
        TelephonyManager telephonyManager = (TelephonyManager) acontext
                .getSystemService(acontext.TELEPHONY_SERVICE);
        String iemi = telephonyManager.getDeviceId();// 获取设备id
        String tel = telephonyManager.getLine1Number();// 获取本机号码
        userinfo.imeil = iemi;
        userinfo.deviceinfo = tel + "||" + "android"
                + android.os.Build.VERSION.RELEASE;
        // Copies the static agentid value as it stands at this moment.
        userinfo.agent = YTAppService.agentid;
    }

    /**
     * 开始发送验证码倒计时
     */
    private void startSmsTimer() {
        // The button is disabled first so repeated taps cannot start a second timer during the
        // countdown.
        mBtnSendCode.setEnabled(false);
        final Timer mTimer = new Timer();
        // The TimerTask runs on the Timer's background thread and only posts to mHandler, so the
        // counter and button are touched on the handler's thread.
        mTimeTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: the first tick, at delay 0, turns 60 into 59 and shows "59s".
                        // On the 60th tick the value reaches 0, resets to 60, re-enables the
                        // button and cancels both the task and the timer.
                        mRemainingTime--;
                        if (mRemainingTime == 0) {
                            mRemainingTime = 60;
                            mBtnSendCode.setEnabled(true);
                            mBtnSendCode.setText("发送验证码");
                            mTimeTask.cancel();
                            mTimer.cancel();
                        } else {
                            mBtnSendCode.setText(mRemainingTime + "s");
                        }
                    }
                });
            }
        };
        //每隔1000毫秒执行1次
        mTimer.schedule(mTimeTask, 0, 1000);
    }

    /**
     * 一键注册
     */
    public void OneKeyRegister(LoginActivity.onRegisterBack mOnRegisterBack) {
        // Rebuilds the device data only when userinfo is missing; otherwise the data from
        // construction is reused.
        if(userinfo == null)initData();
        UserOneKeyRegisterTask task = new UserOneKeyRegisterTask(mOnRegisterBack);
        task.execute();

    }


    /**
     * Asks the server for a generated username based on device info. On code 1 it writes the name
     * into whichever field holds the account name for the current mode.
     */
    private class UserOneKeyRegisterTask extends AsyncTask<Void,Void,ResultCode> {
        public LoginActivity.onRegisterBack onRegisterBack;
        public UserOneKeyRegisterTask(LoginActivity.onRegisterBack back){
            this.onRegisterBack = back;
        }
        @Override
        protected ResultCode doInBackground(Void... params) {
            JSONObject data = userinfo.deviceInfoToJson();
            return GetDataImpl.getInstance(acontext).UserOneKeyRegister(data.toString());
        }

        @Override
        protected void onPostExecute(ResultCode user) {
            super.onPostExecute(user);
            try {
                // Any exception from dismissing is caught and printed, so the result is still
                // processed.
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onRegisterBack runs even when the server call returned null or failed; the fields
            // change only on code 1 while the Activity is alive.
            if(mEtCode != null){
                onRegisterBack.toRegister();
                if(user != null && !acontext.isFinishing()){
                    if(user.code == 1){
                        if(isRegister) {
                            mEtCode.setText(user.username);
                        }else{
                            et_username.setText(user.username);
                        }
                        userinfo.username = user.username;
                        uname = user.username;
                    }
                }
            }

        }
    }

    /**
     * Last generated username, set by UserOneKeyRegisterTask; onClick declares a local of the same
     * name that hides it.
     */
    private String uname = "";

    /**
     * Builds the switch-account payload. Keys a–f come from the static YTAppService state of the
     * current session, and g–k describe the new account in mUserInfo. The username is lowercased,
     * so "Player01" is sent as "player01". On JSONException the partly filled object is still
     * returned.
     */
    public String buildJson(UserInfo mUserInfo){
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("a",YTAppService.userinfo.username);
            mJson.put("b",YTAppService.userinfo.device);
            mJson.put("c",YTAppService.gameid);
            mJson.put("d",YTAppService.userinfo.imeil);
            mJson.put("e",YTAppService.userinfo.agent);
            mJson.put("f",YTAppService.appid);
            mJson.put("g",mUserInfo.username.toLowerCase());
            mJson.put("h",mUserInfo.password);
            mJson.put("i",mUserInfo.deviceinfo);
            mJson.put("j",mUserInfo.registerType);
            mJson.put("k",mUserInfo.verificationCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJson.toString();

    }

    @Override
    public View getContentView() {
        return content_view;
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by name through MResource on each click instead of through
        // compile-time constants.
        if(v.getId() == MResource.getIdByName(acontext, "id", "btn_game_in")){
            // Account mode checks, in order: name present, password present, then each value's
            // length and character rules.
            if(isRegister){
                String uname = mEtCode.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                if(TextUtils.isEmpty(uname)){
                    Toast.makeText(acontext, "请输入账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(pwd)){
                    Toast.makeText(acontext, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                /**
                 * 这个地方加一下限定判断用户名不能中文
                 */
                if(uname.length() < 6 || uname.length() > 16 || Utils.isMatch("[\u4e00-\u9fa5]", uname)){
                    Toast.makeText(acontext, "账号只能由6至16位英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(pwd.length() < 6 || pwd.length() > 16 || Utils.isMatch("[\u4e00-\u9fa5]", pwd)){
                    Toast.makeText(acontext, "密码只能由6至16位英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                // registerType and verificationCode are not set in this mode, so they keep
                // whatever userinfo already holds.
                if(userinfo == null)initData();
                userinfo.username = uname;
                userinfo.password = pwd;
                // The progress dialog appears only for a live Activity, but the task starts either
                // way.
                if (!acontext.isFinishing()) {
                    DialogUtil.showDialog(acontext,"正在注册帐号...");
                }
                new RegisterAsyTask().execute();
            }else{
                // Phone mode checks, in order: phone present, code present, password present,
                // phone format, then the password length and character rules.
                String uname = et_username.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                String code = mEtCode.getText().toString().trim();
                if(TextUtils.isEmpty(uname)){
                    Toast.makeText(acontext, "请输入账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(code)){
                    Toast.makeText(acontext, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(pwd)){
                    Toast.makeText(acontext, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!Utils.isPhone(uname)){
                    Toast.makeText(acontext, "请填写有效的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(pwd.length() < 6 || pwd.length() > 16 || Utils.isMatch("[\u4e00-\u9fa5]", pwd)){
                    Toast.makeText(acontext, "密码只能由6至16位16位英文或数字组成", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(userinfo == null)initData();
                userinfo.username = uname;
                userinfo.password = pwd;
                userinfo.verificationCode = code;
                userinfo.registerType = "mobile";
                if (!acontext.isFinishing()) {
                    DialogUtil.showDialog(acontext,"正在注册帐号...");
                }
                new RegisterAsyTask().execute();
            }
        }else if(v.getId() == MResource.getIdByName(acontext, "id", "btn_sendcode_register")){
                // In account mode this button fetches a generated username and passes a callback
                // that does nothing.
                if(isRegister){
                    OneKeyRegister(new LoginActivity.onRegisterBack() {
                        @Override
                        public void toRegister() {

                        }
                    });
                }else{
                    // The format check uses the untrimmed text, while the request below sends the
                    // trimmed text.
                    if(!Utils.isPhone(et_username.getText().toString())){
                        Toast.makeText(acontext, "请填写有效的手机号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    new GetSmsVerifyCodeAsynTask().execute(et_username.getText().toString().trim());
                }

        }
    }

    /**
     * Replaces the agreement listener set in the constructor, so agreement taps then go to the
     * host instead of onClick.
     */
    public void setOnClick(View.OnClickListener mListener){
        btn_back.setOnClickListener(mListener);
        tv_user_aggrement.setOnClickListener(mListener);
    }

    /**
     * Sends the phone number to sendVerifyCode. The countdown starts only on code 1, any other
     * non-empty server message is toasted, and a null result is ignored.
     */
    private class GetSmsVerifyCodeAsynTask extends AsyncTask<String,Void,ResultCode>{
        @Override
        protected ResultCode doInBackground(String... params) {
            String phone = params[0];
            return GetDataImpl.getInstance(acontext).sendVerifyCode(YTAppService.appid,phone);
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            if(result!= null && !acontext.isFinishing()){
                if(result.code == 1){
                    startSmsTimer();
                }else {
                    if(!TextUtils.isEmpty(result.msg))
                    Toast.makeText(acontext, result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Submits userinfo to one of two endpoints and, on code 1, turns the response into a
     * LogincallBack for the matching listener.
     */
    private class RegisterAsyTask extends AsyncTask<Void, Void, ResultCode> {
        @Override
        protected ResultCode doInBackground(Void... params) {
            ResultCode user;
            // Switch-account requests also carry the current session's identity through buildJson;
            // normal ones use userinfo.buildJson.
            if(isSwitchAccount){
                String json = buildJson(userinfo);
                user = GetDataImpl.getInstance(acontext).switchRegister(json);
            }else{
                JSONObject data = userinfo.buildJson();
                user = GetDataImpl.getInstance(acontext).register(data.toString());
            }

            return user;
        }

        @Override
        protected void onPostExecute(final ResultCode result) {
            super.onPostExecute(result);
            try {
                DialogUtil.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the Activity is finishing, nothing is saved or reported.
            if(!acontext.isFinishing()){
                if (result != null && result.code == 1) {
                    isSelfRegister = true;
                    username = result.username;
                    pwd = result.password;
                    YTAppService.ptbkey = result.ptbkey;
                    final LogincallBack callback = new LogincallBack();
                    // Deleting before saving keeps a single entry per username, holding the newest
                    // password.
                    if (!UserLoginInfodao.getInstance(acontext).findUserLoginInfoByName(
                            result.username)) {// 数据库没有存该用户
                        UserLoginInfodao.getInstance(acontext).saveUserLoginInfo(
                                result.username, result.password);
                    } else {
                        UserLoginInfodao.getInstance(acontext).deleteUserLoginByName(
                                result.username);
                        UserLoginInfodao.getInstance(acontext).saveUserLoginInfo(
                                result.username, result.password);
                    }
                    // commit writes synchronously on this thread.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("isfirst_install_config", false);
                    editor.commit();
                    YTAppService.isLogin = true;
                    // The global user becomes this form's userinfo, including the typed password.
                    YTAppService.userinfo = userinfo;
                    YTAppService.jsInfo = result.msg;
                    YTAppService.isFirstClick = true;

                    callback.logintime = result.logintime;
                    callback.sign = result.sign;
                    callback.username = result.username;
                    // memkey carries the same ptbkey already stored in YTAppService.
                    callback.memkey = result.ptbkey;
                    // The switch-account path finishes at once and skips any certificate check.
                    if(isSwitchAccount){
                        switchAccountListener.switchSuccess(callback);
                        acontext.finish();
                    }else{
                        SyLogUtil.i("注册实名标识符:" + result.certificate);
                        if(result.certificate == 0){//当前账号不需做实名认证
                            loginListener.loginSuccess(callback);
                            acontext.finish();
                        }else{
                            // Any certificate value other than 0 or 1 makes verification optional.
                            // Example: certificate 2 gives requirement false, so the dialog
                            // receives true and gets a dismiss listener that completes login.
                            boolean requirement = true;
                            if(result.certificate == 1){//平台强制玩家实名认证
                                requirement = true;
                            }else{//平台鼓励玩家实名认证
                                requirement = false;
                            }
                            // Kept in the static LoginActivity.cerDialog so the verification
                            // callback can dismiss it later.
                            LoginActivity.cerDialog = new CertificateDialog(acontext, !requirement, new CertificateDialog.OnCertificateListener() {
                                @Override
                                public void onConfirm(final String realName, final String idNumber) {
                                    SyLogUtil.i("提交实名认证");
                                    new AsyncTask<Void, Void, ResultCode>(){
                                        @Override
                                        protected ResultCode doInBackground(Void... params) {
                                            // Timestamp in whole seconds since the epoch, sent as
                                            // a string.
                                            long time = System.currentTimeMillis()/1000;
                                            return GetDataImpl.getInstance(acontext).realNameVerify(YTAppService.appid,callback.username,realName,idNumber,String.valueOf(time));
                                        }

                                        @SuppressLint("NewApi")
                                        @Override
                                        protected void onPostExecute(ResultCode result) {
                                            // On failure the dialog stays open for another try;
                                            // loginError is reported only when the server actually
                                            // replied.
                                            if(result != null && result.code == 1){
                                                Toast.makeText(acontext, "恭喜您，实名认证成功!", Toast.LENGTH_SHORT).show();
                                                LoginActivity.cerDialog.dismiss();
                                                loginListener.loginSuccess(callback);
                                                acontext.finish();
                                            }else {
                                                Toast.makeText(acontext, "实名认证失败,请重试!", Toast.LENGTH_SHORT).show();

                                                if (result != null) {
                                                    LoginErrorMsg mError = new LoginErrorMsg(result.code, result.msg);
                                                    loginListener.loginError(mError);
                                                }
                                            }
                                        }
                                    }.execute();
                                }
                            });
                            // Only optional verification lets closing the dialog finish login; in
                            // forced mode, closing it never calls loginSuccess.
                            if(!requirement){
                                LoginActivity.cerDialog.setOnDismissListener(new CertificateDialog.OnDismissListener() {
                                    @Override
                                    public void onClose() {
                                        loginListener.loginSuccess(callback);
                                        acontext.finish();
                                    }
                                });
                            }
                            // The form is hidden so only the certificate dialog remains visible.
                            hideResView();//隐藏当前页
                            if (!acontext.isFinishing()) {
                                LoginActivity.cerDialog.show();
                                // The dialog is resized only in portrait orientation.
                                if (DialogUtil.isScreenOriatationPortrait(acontext)) {
                                    DialogUtil.setDialogSize(acontext, LoginActivity.cerDialog);
                                }
                            }
                        }
                    }

                } else if (result != null) {
                    // A failure that includes a server reply shows that reply; a null result shows
                    // the generic server-error toast.
                    Toast.makeText(acontext, result.msg, Toast.LENGTH_SHORT).show();
                } else {
                    String msg = "";
                    if (result != null) {
                        msg = result.msg;
                    }
                    Toast.makeText(acontext, "服务器内部错误，请您联系客服", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
