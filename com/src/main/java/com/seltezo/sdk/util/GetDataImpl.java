/*
 * Client for a server's JSON endpoints that covers login, registration, payments, gifts, notices
 * and role data. Each request method builds a JSON body, mostly with single-letter keys, or takes
 * a caller-built string. doRequest then applies Encrypt.encode, gzips the result and POSTs it with
 * fixed device headers. unzip gunzips the reply and runs Encrypt.decode, and the text is parsed
 * into a ResultCode, WXbean, GameDetail, list or plain string. The lazily created singleton keeps
 * a static Context used to obtain the HttpClient, and some methods write results into static
 * fields of YTAppService and ChargeActivity.
 */
package com.seltezo.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talsaro.sdk.utils.SyLogUtil;
import com.seltezo.sdk.YTAppService;
import com.seltezo.sdk.bean.WXbean;
import com.seltezo.sdk.domain.GameDetail;
import com.seltezo.sdk.domain.GameGiftItem;
import com.seltezo.sdk.domain.ResultCode;
import com.seltezo.sdk.ui.ChargeActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataImpl
{
  private static final String TAG = "GetDataImpl";
  /**
   * Shared by all three transport methods through NetworkImpl.getHttpClient. The constructor sets
   * it, and getInstance sets it again only when it is still null.
   */
  private static Context ctx;
  /**
   * Created on the first getInstance call and reused for the life of the process.
   */
  private static GetDataImpl getdataImpl;

  /**
   * Private, so the only way to get an instance is getInstance, which also guarantees ctx is set
   * before any request runs.
   */
  private GetDataImpl(Context context)
  {
    ctx = context;
  }

  /**
   * Copies the input into a gzip stream in chunks of up to 1024 bytes until read reports -1.
   * finish writes the gzip trailer, and close also closes the wrapped output stream. The input is
   * left open for the caller, and any I/O error propagates.
   */
  public static void compress(InputStream input, OutputStream output)
    throws Exception
  {
    GZIPOutputStream gzipOutput = new GZIPOutputStream(output);
    byte[] buffer = new byte[1024];
    while (true)
    {
      int count = input.read(buffer, 0, buffer.length);
      if (count == -1)
      {
        gzipOutput.finish();
        gzipOutput.close();
        return;
      }
      gzipOutput.write(buffer, 0, count);
    }
  }

  /**
   * In-memory wrapper around the stream version, used by doRequest to build the POST entity. It
   * returns the gzip bytes, or null after logging if anything throws.
   */
  public static byte[] compress(byte[] data)
  {
    try
    {
      ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
      ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
      compress(byteInput, byteOutput);
      // Reading the bytes after the stream version has already closed byteOutput is fine, because
      // closing a ByteArrayOutputStream does not discard its buffer.
      byte[] compressed = byteOutput.toByteArray();
      byteOutput.flush();
      byteOutput.close();
      byteInput.close();
      return compressed;
    }
    catch (Exception e)
    {
      MgLog.msg("数据压缩异常！");
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Only the first call builds the instance. Later calls ignore the context argument unless ctx is
   * still null, so the stored context stays the first one passed.
   */
  public static GetDataImpl getInstance(Context context)
  {
    if (getdataImpl == null)
      getdataImpl = new GetDataImpl(context);
    if (ctx == null)
      ctx = context;
    return getdataImpl;
  }

  /**
   * Reads the whole gzip stream into memory, turns the bytes into text and returns Encrypt.decode
   * of that text. It returns null when input is null or an IOException occurs. The caller's stream
   * is closed in every case, so each response can be read only once.
   */
  public static String unzip(InputStream input)
  {
    String result = null;
    try
    {
      if (input != null)
      {
        GZIPInputStream gzipInput = new GZIPInputStream(new BufferedInputStream(input));
        Log.i("kd", "文件解压中1。。。");
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true)
        {
          int count = gzipInput.read(buffer);
          // GZIPInputStream.read returns -1 at the end of the data, so this check ends the loop
          // once the stream is fully read.
          if (count <= 0)
            break;
          byteOutput.write(buffer, 0, count);
        }
        gzipInput.close();
        byteOutput.close();
        // new String uses the platform default charset before decoding, so the server's bytes must
        // be text in that charset.
        result = Encrypt.decode(new String(byteOutput.toByteArray()));
      }
      else
      {
        MgLog.msg("没有输入流========");
      }
    }
    catch (IOException e)
    {
      MgLog.msg("解压文件异常:" + e.getMessage());
      e.printStackTrace();
    }
    finally
    {
      // Closes the original stream even when decompression fails partway, releasing the HTTP
      // connection that doRequest left open.
      try
      {
        if (input != null)
          input.close();
      }
      catch (IOException closeException)
      {
        closeException.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Sends the caller's already-serialized parameters unchanged. It always returns a ResultCode,
   * but oneregJson fills it only when a decoded reply arrives and parses as JSON.
   */
  public ResultCode UserOneKeyRegister(String requestParams)
  {
    InputStream inputStream = doRequest("http://api.example/oneRegister.php", requestParams);
    ResultCode resultCode = new ResultCode();
    try
    {
      String strUnzip = unzip(inputStream);
      if (strUnzip != null)
        resultCode.oneregJson(new JSONObject(strUnzip));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return resultCode;
  }

  /**
   * Builds the payment order body and posts it to the Alipay endpoint. It returns null when there
   * is no reply or the reply is not JSON. Otherwise it returns a ResultCode filled by
   * parseAlipayJson.
   */
  public ResultCode alipay2server(String payType, double amount, String imei, String appId, String roleName, String roleLevel, String agentId, String userName, String roleId, String serverId, String gameId, String productName, String productDesc, String attach, String callbackUrl, String originalMoney, int useDycoin)
  {
    ResultCode resultCode = null;
    try
    {
      JSONObject requestJson = new JSONObject();
      requestJson.put("a", payType);
      requestJson.put("b", amount);
      requestJson.put("c", imei);
      requestJson.put("d", appId);
      requestJson.put("e", agentId);
      requestJson.put("f", userName);
      requestJson.put("g", roleId);
      requestJson.put("h", serverId);
      requestJson.put("j", gameId);
      requestJson.put("k", productName);
      requestJson.put("l", productDesc);
      requestJson.put("m", attach);
      requestJson.put("n", originalMoney);
      requestJson.put("fcallbackurl", callbackUrl);
      requestJson.put("o", roleName);
      requestJson.put("p", roleLevel);
      // useDycoin is sent as a number, not a string, alongside the single-letter fields.
      requestJson.put("useDycoin", useDycoin);
      String response = unzip(doRequest("http://api.example/alipay/alipay.php", requestJson.toString()));
      if (response != null)
      {
        JSONObject responseJson = new JSONObject(response);
        resultCode = new ResultCode();
        resultCode.parseAlipayJson(responseJson);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return resultCode;
  }

  /**
   * Uses the same single-letter layout as alipay2server, except that "z" carries the sign value
   * and there is no original money, callback URL or useDycoin. It returns null on a missing reply
   * or a JSON error.
   */
  public ResultCode changeTTB(String payType, double amount, String imei, String appId, String agentId, String userName, String roleId, String roleName, String roleLevel, String serverId, String gameId, String productName, String productDesc, String attach, String sign)
  {
    JSONObject requestJson = new JSONObject();
    try
    {
      requestJson.put("a", payType);
      requestJson.put("b", amount);
      requestJson.put("c", imei);
      requestJson.put("d", appId);
      requestJson.put("e", agentId);
      requestJson.put("f", userName);
      requestJson.put("g", roleId);
      requestJson.put("h", serverId);
      requestJson.put("j", gameId);
      requestJson.put("k", productName);
      requestJson.put("l", productDesc);
      requestJson.put("m", attach);
      requestJson.put("z", sign);
      requestJson.put("o", roleName);
      requestJson.put("p", roleLevel);
      InputStream inputStream = doRequest("http://api.example/ttbpay/ttbnew.php", requestJson.toString());
      String response = unzip(inputStream);
      if (response == null)
        return null;
      JSONObject responseJson = new JSONObject(response);
      ResultCode resultCode = new ResultCode();
      resultCode.parseTTBJson(responseJson);
      return resultCode;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns a WXbean on every path that ends normally. Its fields are filled from the reply's
   * "code", "data", "orderid" and "msg". Unlike alipay2server, this body has no role id ("g") and
   * no attach ("m").
   */
  public WXbean changeWX(String payType, double amount, String serverId, String gameId, String productName, String imei, String appId, String roleName, String roleLevel, String agentId, String userName, String productDesc, String attach, String originalMoney, String callbackUrl, int useDycoin)
  {
    WXbean wxBean = new WXbean();
    try
    {
      JSONObject requestJson = new JSONObject();
      requestJson.put("a", payType);
      requestJson.put("b", amount);
      requestJson.put("c", imei);
      requestJson.put("d", appId);
      requestJson.put("e", agentId);
      requestJson.put("f", userName);
      requestJson.put("h", serverId);
      requestJson.put("j", gameId);
      requestJson.put("k", productName);
      requestJson.put("l", productDesc);
      requestJson.put("n", originalMoney);
      requestJson.put("o", roleName);
      requestJson.put("p", roleLevel);
      requestJson.put("useDycoin", useDycoin);

      InputStream inputStream = doRequest("http://api.example/wxwftpay/unifiedorder_new.php", requestJson.toString());
      JSONObject responseJson = new JSONObject(unzip(inputStream));
      // optInt falls back to 0, so a missing or non-numeric code takes the failure branch. For
      // example, {"code":1,"data":"x","orderid":"7"} sets data and orderId, while {"msg":"no"}
      // sets only msg and leaves resultCode at 0.
      wxBean.resultCode = responseJson.optInt("code", 0);
      if (wxBean.resultCode == 1)
      {
        wxBean.data = responseJson.optString("data");
        wxBean.orderId = responseJson.optString("orderid");
      }
      else
      {
        wxBean.msg = responseJson.optString("msg");
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return wxBean;
  }

  /**
   * Shared POST transport for nearly every request in this class. It returns the raw response
   * stream from the first attempt that gets HTTP 200, or null otherwise. The caller owns the
   * stream and must read and close it, which unzip does.
   */
  public InputStream doRequest(String url, String body)
  {
    InputStream inputStream = null;
    HttpClient httpClient = NetworkImpl.getHttpClient(ctx);
    if (httpClient != null)
    {
      HttpPost httpPost = new HttpPost(url);
      // Fixed headers sent with every request. imei and deviceinfo are read from YTAppService.dm
      // at call time, so that object must already be set up.
      httpPost.setHeader("versionName", "2.3.1");
      httpPost.setHeader("content-type", "text/html");
      httpPost.setHeader("device", "2");
      httpPost.setHeader("imei", YTAppService.dm.imeil);
      httpPost.setHeader("deviceinfo", YTAppService.dm.deviceinfo);
      // The order matters: the text is encoded first, then gzipped, which is the reverse of
      // unzip's gunzip-then-decode. A null body sends a POST with no entity.
      if (body != null)
      {
        String encoded = Encrypt.encode(body);
        httpPost.setEntity(new ByteArrayEntity(compress(encoded.getBytes())));
      }
      // two attempts, waiting 3 seconds after each failed one
      for (int i = 0; i < 2; i++)
      {
        try
        {
          // Returns as soon as a 200 arrives, so the second attempt runs only after an error
          // status or an exception.
          HttpResponse httpResponse = httpClient.execute(httpPost);
          if (httpResponse.getStatusLine().getStatusCode() == 200)
          {
            inputStream = httpResponse.getEntity().getContent();
            return inputStream;
          }
          // Drains a non-200 body so the client's connection is released before the retry.
          if (httpResponse.getEntity() != null)
            httpResponse.getEntity().consumeContent();
        }
        catch (ClientProtocolException e)
        {
          MgLog.msg("网络连接异常");
          e.printStackTrace();
        }
        catch (IOException e)
        {
          MgLog.msg("网络连接异常");
          e.printStackTrace();
        }
        // The pause follows every failed attempt, including the last one, so a full failure blocks
        // the calling thread for roughly two request timeouts plus 6 seconds.
        try
        {
          Thread.sleep(3000L);
        }
        catch (InterruptedException e)
        {
          MgLog.msg("网络连接异常");
          e.printStackTrace();
        }
      }
      // Reached only after both attempts failed, so inputStream is still null here.
      return inputStream;
    }
    return null;
  }

  /**
   * GET version of doRequest with no custom headers and no body. It uses the same two-attempt,
   * 3-second retry loop and returns the raw, undecoded response stream or null.
   */
  public InputStream doRequestthree(String url)
  {
    InputStream inputStream = null;
    HttpClient httpClient = NetworkImpl.getHttpClient(ctx);
    if (httpClient != null)
    {
      HttpGet httpGet = new HttpGet(url);

      for (int i = 0; i < 2; i++)
      {
        try
        {
          HttpResponse httpResponse = httpClient.execute(httpGet);
          if (httpResponse.getStatusLine().getStatusCode() == 200)
          {
            inputStream = httpResponse.getEntity().getContent();
            return inputStream;
          }
          if (httpResponse.getEntity() != null)
            httpResponse.getEntity().consumeContent();
        }
        catch (ClientProtocolException e)
        {
          MgLog.msg("网络连接异常");
          e.printStackTrace();
        }
        catch (IOException e)
        {
          MgLog.msg("网络连接异常");
          e.printStackTrace();
        }
        try
        {
          Thread.sleep(3000L);
        }
        catch (InterruptedException e)
        {
          MgLog.msg("网络连接异常");
          e.printStackTrace();
        }
      }
      return inputStream;
    }
    return null;
  }

  /**
   * POST variant that sends the body's bytes in the platform default charset, without encoding,
   * gzip or the device headers. Only the content-type header is set, and the retry behaviour
   * matches doRequest.
   */
  public InputStream doRequesttwo(String url, String body)
  {
    InputStream inputStream = null;
    HttpClient httpClient = NetworkImpl.getHttpClient(ctx);
    if (httpClient != null)
    {
      HttpPost httpPost = new HttpPost(url);
      httpPost.setHeader("content-type", "text/html");
      if (body != null)
        httpPost.setEntity(new ByteArrayEntity(body.getBytes()));
      for (int i = 0; i < 2; i++)
      {
        try
        {
          HttpResponse httpResponse = httpClient.execute(httpPost);
          if (httpResponse.getStatusLine().getStatusCode() == 200)
          {
            inputStream = httpResponse.getEntity().getContent();
            return inputStream;
          }
          if (httpResponse.getEntity() != null)
            httpResponse.getEntity().consumeContent();
        }
        catch (ClientProtocolException e)
        {
          MgLog.msg("网络连接异常");
          e.printStackTrace();
        }
        catch (IOException e)
        {
          MgLog.msg("网络连接异常");
          e.printStackTrace();
        }
        try
        {
          Thread.sleep(3000L);
        }
        catch (InterruptedException e)
        {
          MgLog.msg("网络连接异常");
          e.printStackTrace();
        }
      }
      return inputStream;
    }
    return null;
  }

  /**
   * Adds the app's own version name under "v" so the server can compare versions. It always
   * returns a ResultCode, which parseChannelVersion fills only when a JSON reply arrives.
   */
  public ResultCode getChangelNewestVersionInfo(Context context, String valueA, String valueG, String valueC)
  {
    ResultCode resultCode = new ResultCode();
    try
    {
      JSONObject requestJson = new JSONObject();
      requestJson.put("a", valueA);
      requestJson.put("g", valueG);
      requestJson.put("c", valueC);
      requestJson.put("v", Utils.getAppVersionName(context));
      String response = unzip(doRequest("http://api.example/queryChannelVersion.php", requestJson.toString()));
      if (response != null)
         resultCode.parseChannelVersion(new JSONObject(response));
    }
    catch (JSONException e)
    {
     e.printStackTrace();
    }
    return resultCode;
  }

  /**
   * The first parameter is not read, because the app id always comes from YTAppService.appid. It
   * returns the "data" string from the reply. If "data" is missing, getString throws
   * JSONException, which is caught, so the method returns null.
   */
  public String getCodeByinfoid(String ignored, String infoId)
  {
	    String code = null;
	    try
	    {
	      JSONObject requestJson = new JSONObject();
	      requestJson.put("a", YTAppService.appid);
	      requestJson.put("b", infoId);
	      InputStream inputStream = doRequest("http://api.example/getGiftCode.php", requestJson.toString());
	      String response = unzip(inputStream);
	      if (response == null)
	        return null;
	      JSONObject responseJson = new JSONObject(response);
	      code = responseJson.getString("data");
	    }
	    catch (JSONException e)
	    {
	      e.printStackTrace();
	    }
	    return code;
  }

  /**
   * An empty or null second value skips the network call and returns null. Otherwise the reply's
   * "data" text is mapped onto GameDetail by JsonUtil.
   */
  public GameDetail getGameDetail(String valueA, String valueB)
  {
    GameDetail gameDetail = null;
    try
    {
      if (!TextUtils.isEmpty(valueB))
      {
        JSONObject requestJson = new JSONObject();
        requestJson.put("a", valueA);
        requestJson.put("b", valueB);
        InputStream inputStream = doRequest("http://api.example/getGameDetail.php", requestJson.toString());
        String response = unzip(inputStream);
        if (response == null)
          return null;
        JSONObject responseJson = new JSONObject(response);
        // "data" is parsed a second time by JsonUtil, so the server sends the detail as text under
        // that key.
        gameDetail = (GameDetail)JsonUtil.parseJson2ObjectNoShotName(GameDetail.class, responseJson.getString("data"));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return gameDetail;
  }

  /**
   * Fetches the gift list for YTAppService.appid and returns it as a fixed-size list backed by the
   * parsed array. Callers can replace elements but cannot add or remove them. It returns null on
   * no reply, a JSON error or a failed array parse.
   */
  public List<GameGiftItem> getGameGiftItems()
  {
    try
    {
      JSONObject requestJson = new JSONObject();
      requestJson.put("a", YTAppService.appid);
      InputStream inputStream = doRequest("http://api.example/getGiftList.php", requestJson.toString());
      String response = unzip(inputStream);
      if (response == null)
        return null;
      String data = new JSONObject(response).getString("data");
      if (data != null)
      {
        GameGiftItem[] giftItems = (GameGiftItem[])JsonUtil.parseJson2ArrayNoShotName(GameGiftItem.class, data);
        if (giftItems != null)
        {
          return Arrays.asList(giftItems);
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns the raw GET stream with no gzip or decoding applied. The caller must close it.
   */
  public InputStream getImgFromNet(String url)
  {
    return doRequestthree(url);
  }

  /**
   * Same pattern as getSDKNotice but against the ad endpoint. The returned ResultCode is filled by
   * parsePushContent only when a JSON reply arrives.
   */
  public ResultCode getPushContent(String valueA, String valueG)
  {
    ResultCode resultCode = new ResultCode();
    try
    {
      JSONObject requestJson = new JSONObject();
      requestJson.put("a", valueA);
      requestJson.put("g", valueG);
      String response = unzip(doRequest("http://api.example/queryAd.php", requestJson.toString()));
      if (response != null)
         resultCode.parsePushContent(new JSONObject(response));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return resultCode;
  }

@SuppressWarnings("null")
public ResultCode getSDKNotice(String valueA, String valueG)
  {
	JSONObject requestJson=null;
    ResultCode resultCode = new ResultCode();
    try
    {
       requestJson = new JSONObject();
      requestJson.put("a", valueA);
      requestJson.put("g", valueG);
       String response = unzip(doRequest("http://api.example/queryNotify.php", requestJson.toString()));
      if (response != null)
      {
         JSONObject responseJson = new JSONObject(response);
        resultCode.parseSDKNotice(responseJson);
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return resultCode;
  }

  /**
   * Unlike the other ResultCode methods, this one calls parseTTBTwoJson even when there is no
   * reply, passing an empty JSONObject. So the result is non-null unless parsing throws
   * JSONException.
   */
  public ResultCode getTTBTwo(String requestParams)
  {
    ResultCode resultCode = null;
    try
    {
      JSONObject responseJson = new JSONObject();
      String response = unzip(doRequest("http://api.example/ttbpay/getTTB.php", requestParams));
      if (response != null)
        responseJson = new JSONObject(response);
      resultCode = new ResultCode();
      resultCode.parseTTBTwoJson(responseJson);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return resultCode;
  }

  /**
   * Writes the results into YTAppService statics instead of returning them. Nothing changes when
   * there is no reply.
   */
  public void getTelAndQQ()
  {
    try
    {
      SyLogUtil.i("获取qq与tel");
      JSONObject requestJson = new JSONObject();
      requestJson.put("a", YTAppService.appid);
      String response = unzip(doRequest("http://api.example/getKefu.php", requestJson.toString()));
      if (response != null)
      {
        JSONObject responseJson = new JSONObject(response);
        String data = responseJson.getString("data");
        // "data" holds JSON as text, so it is parsed again. isNull is true both for a missing key
        // and for JSON null, and either case triggers the default.
        JSONObject kefuJson = new JSONObject(data);
        if (kefuJson.isNull("a"))
          YTAppService.service_tel = "000-00000000";
        else
          YTAppService.service_tel = kefuJson.getString("a");
        if (kefuJson.isNull("b"))
          YTAppService.service_qq = "100000000";
        else
          YTAppService.service_qq = kefuJson.getString("b");
        if (kefuJson.isNull("c"))
          YTAppService.ttbrate = 10;
        else
          YTAppService.ttbrate = kefuJson.getInt("c");
        if (kefuJson.isNull("d"))
          YTAppService.notice = "";
        else
          YTAppService.notice = kefuJson.getString("d");
        if (kefuJson.isNull("e"))
          YTAppService.isgift = 0;
        else
          YTAppService.isgift = kefuJson.getInt("e");
      }
    }
    catch (Exception e)
    {
      YTAppService.service_tel = "000-00000000";
      YTAppService.service_qq = "100000000";
      e.printStackTrace();
    }
  }

  /**
   * Asks whether the user can receive a gift. It always returns a ResultCode, filled by
   * parseIsCanGetGift only when the reply is JSON.
   */
  public ResultCode isCanGetGift(String appId, String gameId, String userName)
  {
    ResultCode resultCode = new ResultCode();
    try
    {
      JSONObject requestJson = new JSONObject();
      requestJson.put("a", appId);
      requestJson.put("g", gameId);
      requestJson.put("u", userName);
      String response = unzip(doRequest("http://api.example/queryGift.php", requestJson.toString()));
      if (response != null)
        resultCode.parseIsCanGetGift(new JSONObject(response));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return resultCode;
  }

  /**
   * Login, register, switchLogin, switchRegister and thirdLogin all post caller-built parameters
   * and share regJson for the reply. They differ only by endpoint, and each returns an empty
   * ResultCode when no reply arrives.
   */
  public ResultCode login(String loginParams)
  {
    InputStream inputStream = doRequest("http://api.example/login.php", loginParams);
    ResultCode resultCode = new ResultCode();
    try
    {
      String strUnzip = unzip(inputStream);
      if (strUnzip != null)
         resultCode.regJson(new JSONObject(strUnzip));
    }
    catch (JSONException e)
    {
       e.printStackTrace();
    }
    return resultCode;
  }

  /**
   * Posts the logout parameters and fills the ResultCode through loginoutJson when a reply
   * arrives.
   */
  public ResultCode loginOut(String loginParams)
  {
    SyLogUtil.i("loginOut = :退出");
    InputStream inputStream = doRequest("http://api.example/logout.php", loginParams);
    ResultCode resultCode = new ResultCode();
    try
    {
      String strUnzip = unzip(inputStream);
      if (strUnzip != null)
        resultCode.loginoutJson(new JSONObject(strUnzip));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return resultCode;
  }

  /**
   * Reads a stream fully into a default-charset string with no gzip or decoding. The input stream
   * is not closed here. ClientProtocolException is an IOException, so both catch branches end the
   * same way, returning null.
   */
  public String parseIs2Str(InputStream inputStream)
  {
    ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    try
    {
      while (true)
      {
        int count = inputStream.read(buffer);
        if (count == -1)
        {
          return new String(byteOutput.toByteArray());
        }
        byteOutput.write(buffer, 0, count);
      }
    }
    catch (ClientProtocolException e)
    {
      MgLog.msg("网络连接异常");
      e.printStackTrace();
      return null;
    }
    catch (IOException e)
    {
      MgLog.msg("网络连接异常");
      e.printStackTrace();
      return null;
    }
    finally
    {
      if (byteOutput != null)
      {
        try
        {
          byteOutput.close();
        }
        catch (IOException closeException)
        {
          MgLog.msg("网络连接异常");
          closeException.printStackTrace();
        }
      }
    }
  }

  /**
   * Reads a stream fully, removes whitespace and returns Encrypt.decode2 of the result. Any
   * exception, including one thrown by decode2, is logged and turned into null.
   */
  public String parseIs3Str(InputStream inputStream)
  {
    ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    try
    {
      while (true)
      {
        int count = inputStream.read(buffer);
        if (count == -1)
        {
          String rawText = new String(byteOutput.toByteArray());
          String cleanedText = "";
          // strip all whitespace before decoding
          if (rawText != null)
            cleanedText = Pattern.compile("\\s*|\t|\r|\n").matcher(rawText).replaceAll("");
          return Encrypt.decode2(cleanedText);
        }
        byteOutput.write(buffer, 0, count);
      }
    }
    catch (IOException e)
    {
      MgLog.msg("数据获取异常");
      e.printStackTrace();
      return null;
    }
    catch (NullPointerException e)
    {
      MgLog.msg("数据获取异常");
      e.printStackTrace();
      return null;
    }
    catch (Exception e)
    {
      MgLog.msg("数据获取异常");
      e.printStackTrace();
      return null;
    }
    finally
    {
      if (byteOutput != null)
      {
        try
        {
          byteOutput.close();
        }
        catch (IOException closeException)
        {
          MgLog.msg("数据获取异常");
          closeException.printStackTrace();
        }
      }
    }
  }

  /**
   * Posts the cancel request and discards the returned stream. The server's reply is never read.
   */
  public void payCancel(String requestParams)
  {
    doRequest("http://api.example/order/cannelOrder.php", requestParams);
  }

  /**
   * Asks the server for the discounted price of each payment method. The discounted amounts go
   * into ChargeActivity.PAY, and the real-name flag goes into ChargeActivity.certificate. It
   * returns true only when status is 1 and an "amount" object is present. It returns false on no
   * reply, any other status or a JSON error.
   */
  public boolean queryDiscountedPrice(double amount, String userName, String gameId)
  {
	  boolean success = true;
    JSONObject requestJson = new JSONObject();
    try
    {
      requestJson.put("gameid", gameId);
      requestJson.put("username", userName);
      requestJson.put("amount", amount);
      InputStream inputStream = doRequest("http://api.example/queryPayDiscountAmount.php", requestJson.toString());
      String response = unzip(inputStream);
      if (response == null)
        return false;
      JSONObject responseJson = new JSONObject(response);
      int status = responseJson.optInt("status", 0);
      // getInt runs before the status check, so a reply without "show_realname_window" throws,
      // returns false and leaves certificate unchanged.
      ChargeActivity.certificate=responseJson.getInt("show_realname_window");
      SyLogUtil.i("充值实名标识符:"+ ChargeActivity.certificate);
      if (status == 1)
      {
        JSONObject amountJson = responseJson.getJSONObject("amount");
        if (amountJson != null)
        {
          // optDouble yields NaN for a missing method key, and that NaN is what reaches setAmount.
          double dyptbAmount = amountJson.optDouble(ChargeActivity.PAY.DYPTB.name);
          System.out.println("value = "+dyptbAmount);
          ChargeActivity.PAY.setAmount(ChargeActivity.PAY.DYPTB.name, dyptbAmount);
          double wxpayAmount = amountJson.optDouble(ChargeActivity.PAY.WXPAY.name);
          ChargeActivity.PAY.setAmount(ChargeActivity.PAY.WXPAY.name, wxpayAmount);
          double alipayAmount = amountJson.optDouble(ChargeActivity.PAY.ALIPAY.name);
          ChargeActivity.PAY.setAmount(ChargeActivity.PAY.ALIPAY.name, alipayAmount);
          return success;
        }
      }
      success = false;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      success = false;
    }
    return success;
  }

  /**
   * Maps the order-query reply to a message. Code 0 gives the server's msg, or a default failure
   * text when msg is absent. A missing code, which defaults to -1, or a JSON error gives the
   * parameter-error text. Any other code, such as 1, returns null.
   */
  public String queryWXPayOrder(String appId, String orderId)
  {
    String message = null;
    JSONObject requestJson = new JSONObject();
    try
    {
      requestJson.put("appid", appId);
      requestJson.put("orderid", orderId);
      InputStream inputStream = doRequest("http://api.example/queryOrder.php", requestJson.toString());
      JSONObject responseJson = new JSONObject(unzip(inputStream));
      int code = responseJson.optInt("code", -1);
      if (code == 0)
        message = responseJson.optString("msg", "支付失败");
      else if (code == -1)
        message = "支付结果参数错误";
    }
    catch (JSONException e)
    {
      message = "支付结果参数错误";
      e.printStackTrace();
    }
    return message;
  }

  /**
   * Sends the real-name and ID-card details with the caller's timestamp. It always returns a
   * ResultCode, filled by parserRealNameVerify when the reply is JSON.
   */
  public ResultCode realNameVerify(String appId, String userName, String realName, String idCard, String timestamp)
  {
    ResultCode resultCode = new ResultCode();
    try
    {
      JSONObject requestJson = new JSONObject();
      requestJson.put("appid", appId);
      requestJson.put("username", userName);
      requestJson.put("realname", realName);
      requestJson.put("idcard", idCard);
      requestJson.put("timestamp", timestamp);
      String response = unzip(doRequest("http://api.example/user/realname_verify.php", requestJson.toString()));
      if (response != null)
        resultCode.parserRealNameVerify(new JSONObject(response));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return resultCode;
  }

  public ResultCode register(String registerParams)
  {
    InputStream inputStream = doRequest("http://api.example/registernew.php", registerParams);
    ResultCode resultCode = new ResultCode();
    try
    {
      String strUnzip = unzip(inputStream);
      if (strUnzip != null)
         resultCode.regJson(new JSONObject(strUnzip));
    }
    catch (JSONException e)
    {
       e.printStackTrace();
    }
    return resultCode;
  }

  /**
   * Returns the decoded reply text unparsed, or null when there is no reply.
   */
  public String searchLoginUserinfoByImel(String valueA, String valueB)
  {
    String response = null;
    try
    {
      JSONObject requestJson = new JSONObject();
      requestJson.put("a", valueA);
      requestJson.put("b", valueB);
      InputStream inputStream = doRequest("http://api.example/searchUserBuImeil.php", requestJson.toString());
      response = unzip(inputStream);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return response;
  }

  /**
   * Note the key order: "b" is the user name and "c" the game id, the reverse of the parameter
   * order. page goes out as a number under "d". It returns the decoded text unparsed.
   */
  public String searchOrderByUsername(String appId, String gameId, String userName, int page)
  {
    String response = null;
    try
    {
      JSONObject requestJson = new JSONObject();
      requestJson.put("a", appId);
      requestJson.put("c", gameId);
      requestJson.put("b", userName);
      requestJson.put("d", page);
      InputStream inputStream = doRequest("http://api.example/payRecords_page.php", requestJson.toString());
      response = unzip(inputStream);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return response;
  }

  /**
   * Returns the decoded reply from the order-id search unparsed, or null.
   */
  public String searchOrderid(String valueA, String valueB)
  {
    String response = null;
    try
    {
      JSONObject requestJson = new JSONObject();
      requestJson.put("a", valueA);
      requestJson.put("b", valueB);
      InputStream inputStream = doRequest("http://api.example/ypay/nobankcard/search_orderid.php", requestJson.toString());
      response = unzip(inputStream);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return response;
  }

  /**
   * Requests an SMS code for the given phone under "m". The ResultCode is filled by
   * parseGetVerifyCode only when the reply is JSON.
   */
  public ResultCode sendVerifyCode(String appId, String phone)
  {
    ResultCode resultCode = new ResultCode();
    try
    {
      JSONObject requestJson = new JSONObject();
      requestJson.put("a", appId);
      requestJson.put("m", phone);
      String response = unzip(doRequest("http://api.example/smsVerifyCode.php", requestJson.toString()));
      if (response != null)
        resultCode.parseGetVerifyCode(new JSONObject(response));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return resultCode;
  }

  /**
   * Reports role data with the current user name from YTAppService.userinfo and the game id from
   * YTAppService.gameid. userinfo must already be set. "j" is sent as a JSON boolean. It returns
   * null on no reply or a JSON error.
   */
  public ResultCode setGameRoleInfo(String serverId, String serverName, String roleName, String roleId, String roleBalance, String vipLevel, String roleLevel, String partyName, String roleCreateTime, boolean isCreateRole)
  {
    JSONObject requestJson = new JSONObject();
    try
    {
      requestJson.put("a", serverId);
      requestJson.put("b", serverName);
      requestJson.put("c", roleName);
      requestJson.put("d", roleId);
      requestJson.put("e", roleBalance);
      requestJson.put("f", vipLevel);
      requestJson.put("g", roleLevel);
      requestJson.put("h", partyName);
      requestJson.put("i", roleCreateTime);
      requestJson.put("j", isCreateRole);
      requestJson.put("k", YTAppService.userinfo.username);
      requestJson.put("l", YTAppService.gameid);
      InputStream inputStream = doRequest("http://api.example/roleinfo.php", requestJson.toString());
      String response = unzip(inputStream);
      if (response == null)
        return null;
      JSONObject responseJson = new JSONObject(response);
      ResultCode resultCode = new ResultCode();
      resultCode.parseGameRoleInfo(responseJson);
      return resultCode;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public ResultCode switchLogin(String switchLoginParams)
  {
    InputStream inputStream = doRequest("http://api.example/switchlogin.php", switchLoginParams);
    ResultCode resultCode = new ResultCode();
    try
    {
      String strUnzip = unzip(inputStream);
      if (strUnzip != null)
        resultCode.regJson(new JSONObject(strUnzip));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return resultCode;
  }

  public ResultCode switchRegister(String switchRegParams)
  {
    InputStream inputStream = doRequest("http://api.example/switchregister.php", switchRegParams);
    ResultCode resultCode = new ResultCode();
    try
    {
      String strUnzip = unzip(inputStream);
      if (strUnzip != null)
         resultCode.regJson(new JSONObject(strUnzip));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return resultCode;
  }

  /**
   * Posts a fixed string to a local test endpoint and logs the reply as read by parseIs2Str. The
   * decoded value is not kept, so the log shows the undecoded text.
   */
  public void test()
  {
	  String requestParams = "ssss//!~@ssssssss12312淡定";
    InputStream inputStream = doRequest("http://192.168.0.159/web/test7.php", requestParams);
    String strValue = parseIs2Str(inputStream);
    Encrypt.decode(strValue);
    MgLog.msg("service test:" + strValue);
  }

  public ResultCode thirdLogin(String loginParams)
  {
    InputStream inputStream = doRequest("http://api.example/user/thirdLogin.php", loginParams);
    ResultCode resultCode = new ResultCode();
    try
    {
      String strUnzip = unzip(inputStream);
      if (strUnzip != null)
        resultCode.regJson(new JSONObject(strUnzip));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return resultCode;
  }

  /**
   * Guest account creation. Unlike the other login calls, it parses the reply with visitorJson
   * instead of regJson.
   */
  public ResultCode visitorCreate(String loginParams)
  {
    InputStream inputStream = doRequest("http://api.example/guestlogin.php", loginParams);
    ResultCode resultCode = new ResultCode();
    try
    {
      String strUnzip = unzip(inputStream);
      if (strUnzip != null)
        resultCode.visitorJson(new JSONObject(strUnzip));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return resultCode;
  }
}
