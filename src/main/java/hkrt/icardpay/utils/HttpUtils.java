/*
 * Wraps Apache HttpClient for the app's GET, form POST and multipart upload requests. Each method
 * builds an HttpGet or HttpPost, adds headers or a UTF-8 form body, and executes it. The
 * four-argument getEntity uses a new DefaultHttpClient with timeouts and serves getInputStream and
 * the background getString; the other requests take a client from
 * CustomerHttpClient.getHttpClient. In nearly every path only status 200 counts as success. Bodies
 * become text through inputStreamToString/readFully, EntityUtils or Utils.readStream, and both
 * post variants unwrap gzip replies.
 */
package hkrt.icardpay.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import hkrt.icardpay.log.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 封装了httpclient，使用简便
 */
public class HttpUtils {

    /**
     * Get 方法访问网络
     */
    public static final int METHOD_GET = 1;
    /**
     * Post 方法访问网络
     */
    public static final int METHOD_POST = 2;
    /**
     * 返回成功
     */
    public static final int HTTP_RESPONSE_OK = 3;
    /**
     * getString sends this Message.what when anything in its thread throws. That includes a
     * non-200 status, because the null entity makes EntityUtils.toString throw.
     */
    public static final int HTTP_RESPONSE_FAIL = 4;


    private static String[] escapeMessages = {
            "版本无变动",
            "查询结果为空"
    };

    /**
     * True only on an exact match with an escapeMessages entry, and the loop stops at the first
     * match. A null message gives false, since equals(null) is false.
     */
    private static boolean isEscapeMessage(String message) {
        boolean is_isEscapeMessage = false;
        for (String item : escapeMessages) {
            if (item.equals(message)) {
                is_isEscapeMessage = true;
                break;
            }
        }
        return is_isEscapeMessage;
    }

    /**
     * 获取输入流
     *
     * @param uri    地址路径
     * @param params 访问参数
     * @param method 提交方式
     * @return 返回HttpEntity
     * @throws IOException
     * @throws ConnectTimeoutException
     */
    public static HttpEntity getEntity(String uri,
                                       List<BasicNameValuePair> params, int method,
                                       Integer... CONNECTION_TIMEOUT) throws IOException,
            ConnectTimeoutException {
        // A new client is built on every call. Only the first varargs value is read: getEntity(u,
        // p, METHOD_GET, 15000) sets both the connect and read timeouts to 15000 ms, and passing
        // none gives 8000 ms for each.
        HttpClient client = new DefaultHttpClient();
        if (CONNECTION_TIMEOUT.length == 0) {
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 8000);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 8000);
        } else {
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT[0]);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, CONNECTION_TIMEOUT[0]);
        }

        // method must be METHOD_GET or METHOD_POST. Any other value leaves request null when it
        // reaches client.execute.
        HttpUriRequest request = null;
        switch (method) {
            case METHOD_GET:
                // Parameter values are URL-encoded as UTF-8; names are appended as given.
                StringBuffer sb = new StringBuffer(uri);
                // With params a=1 and b=x y, the URL becomes uri?a=1&b=x+y. deleteCharAt removes
                // the '&' left by the last loop pass.
                if (params != null && !params.isEmpty()) {
                    sb.append("?");
                    for (BasicNameValuePair param : params) {
                        sb.append(param.getName()).append("=")
                                .append(URLEncoder.encode(param.getValue(), HTTP.UTF_8)).append("&");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                }
                System.out.println(sb.toString());
                request = new HttpGet(sb.toString());
                break;
            case METHOD_POST:
                request = new HttpPost(uri);
                // An empty or null list sends a POST with no body. The form is encoded as UTF-8.
                if (params != null && !params.isEmpty()) {
                    UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
                    ((HttpPost) request).setEntity(reqEntity);
                }
                break;
        }
        // A non-200 status returns null rather than throwing. The entity is not read here, so the
        // caller reads and closes its content.
        HttpResponse response = client.execute(request);
        Log.e("http返回码", String.valueOf(response.getStatusLine().getStatusCode()));  //获取返回的状态码
        HttpEntity entity = null;
        if (response.getStatusLine().getStatusCode() == 200) {
            entity = response.getEntity();
        }
        return entity;
    }

    /**
     * 返回 InputStream
     *
     * @param entity
     * @return
     * @throws IOException
     */
    public static InputStream getStream(HttpEntity entity) throws IOException {
        // A null entity, which is what getEntity gives for non-200 replies, yields null instead of
        // an exception.
        return entity != null ? entity.getContent() : null;
    }

    /**
     * 返回 InputStream length
     *
     * @param entity
     * @return
     */
    public static long getLength(HttpEntity entity) {
        // A null entity gives 0. Otherwise the result is getContentLength, which is negative when
        // the length is unknown.
        return entity != null ? entity.getContentLength() : 0;
    }

    /**
     * 获取输入流
     *
     * @param uri    地址路径
     * @param params 访问参数
     * @param method 提交方式
     * @return 返回InputStream
     * @throws IOException
     */
    public static InputStream getInputStream(String uri, List<BasicNameValuePair> params, int method) throws IOException {
        // Any non-200 status gives a null entity, reported as an IOException.
        HttpEntity entity = getEntity(uri, params, method);
        if (entity == null) {
            throw new IOException("HTTP status is not 200");
        }
        // No timeout is passed to getEntity, so the 8000 ms defaults apply. The returned stream
        // stays open for the caller to close.
        InputStream is = entity.getContent();
        return is;
    }

    /**
     * 获取字符串
     *
     * @param uri    地址路径
     * @param params 访问参数
     * @param method 提交方式
     */
    public static void getString(final String uri,
                                 final List<BasicNameValuePair> params, final int method, final Handler handler,
                                 final Integer... CONNECTION_TIMEOUT) {
        // The request runs off the caller's thread. handler must not be null, and its Looper
        // decides which thread sees either HTTP_RESPONSE_OK, with the body String in obj, or
        // HTTP_RESPONSE_FAIL.
        new Thread() {
            public void run() {
                try {
                    Log.i("info", "开始");
                    HttpEntity entity = HttpUtils.getEntity(uri, params,
                            method, CONNECTION_TIMEOUT);
                    // The body is decoded as UTF-8. A null entity from a non-200 status throws
                    // here, so the catch sends HTTP_RESPONSE_FAIL.
                    String str = EntityUtils.toString(entity, "utf-8");
                    // A leading U+FEFF byte order mark is dropped so the string starts at the
                    // first real character.
                    if (str.startsWith("\ufeff")) {
                        str = str.substring(1);
                    }
                    Log.i("info", "获得的数据：" + str);
                    // EntityUtils.toString has already read the body, so consume only closes the
                    // content stream of a streaming entity.
                    HttpUtils.consume(entity);
                    Log.i("info", "获取数据");
                    Message msg = Message.obtain();
                    msg.obj = str;
                    msg.what = HTTP_RESPONSE_OK;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    handler.sendEmptyMessage(HttpUtils.HTTP_RESPONSE_FAIL);
                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }

    /**
     * 消耗实体
     *
     * @param entity
     * @throws IOException
     */
    private static void consume(final HttpEntity entity) throws IOException {
        // A null entity is a no-op, and non-streaming entities are left untouched.
        if (entity == null) {
            return;
        }
        if (entity.isStreaming()) {
            InputStream instream = entity.getContent();
            if (instream != null) {
                instream.close();
            }
        }
    }

    /**
     * 利用HttpClient建立一个HttpUriRequest，再执行后获得返回的HttpEntity
     *
     * @param strUrl 请求路径
     * @param hander 请求头
     * @return HttpEntity 资源流
     */
    private static HttpEntity getEntity(String strUrl, List<BasicNameValuePair> hander) {
        // This two-argument overload sends hander entries as request headers, not query
        // parameters. Both a non-200 status and an exception abort the GET and return null, so
        // callers see the same null for either.
        HttpEntity entity = null;
        HttpGet get = new HttpGet(strUrl);
        // setHeader replaces an earlier header of the same name, so for a duplicate name in hander
        // only the last value is sent.
        if (hander != null) {
            for (BasicNameValuePair header : hander) {
                get.setHeader(header.getName(), header.getValue());
            }
        }
        try {
            HttpClient httpClient = CustomerHttpClient.getHttpClient();
            HttpResponse response = httpClient.execute(get);
            if (response.getStatusLine().getStatusCode() == 200) {
                entity = response.getEntity();
            } else {
                get.abort();
            }
        } catch (Exception e) {
            Logger.e("getEntity ERROR, url->" + strUrl);
            e.printStackTrace();
            if (get != null) {
                get.abort();
            }
        }
        return entity;
    }

    /**
     * @param url    请求路径
     * @param hander 请求头参数
     * @return
     */
    public static InputStream get(String url, List<BasicNameValuePair> hander) {
        // Returns the open content stream of a 200 reply, or null on any other status or an I/O
        // error. The caller must close the stream.
        try {
            Logger.d("request url (get): ", url);
            HttpEntity entity = HttpUtils.getEntity(url, hander);
            return (entity != null) ? entity.getContent() : null;
        } catch (IOException e) {
            Logger.e("get, url->" + url);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A timeout of 0 selects the default CustomerHttpClient client, and a null etag sends no
     * If-None-Match header.
     */
    public static HttpResult post(String url, List<BasicNameValuePair> formparams) {
        return post(url, 0, formparams, null);
    }

    /**
     * 带请求头提交数据到url
     *
     * @param url
     * @param formparams
     * @param hander
     * @return
     */
    public static String post(String url, List<BasicNameValuePair> formparams, List<BasicNameValuePair> hander) {
        // This overload sends no Accept-Encoding header but still unwraps a gzip reply. It returns
        // null for 304 and for any other non-200 status. Every exception is rethrown wrapped in a
        // RuntimeException.
        String result = null;
        InputStream is = null;
        try {
            Logger.d("request url -----(post): ", url);
            HttpPost request = new HttpPost(url);
            if (hander != null) {
                for (BasicNameValuePair header : hander) {
                    request.setHeader(header.getName(), header.getValue());
                }
            }
            // Null formparams sends a POST with no body, while an empty list sets an empty form
            // entity.
            if (formparams != null) {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, HTTP.UTF_8);
                request.setEntity(entity);
            }
            HttpClient httpClient = CustomerHttpClient.getHttpClient();
            HttpResponse response = httpClient.execute(request);
            // Only a 200 reply is read. If Content-Encoding is gzip (in any letter case), the
            // stream is wrapped in GZIPInputStream before the UTF-8 decoding.
            if (response.getStatusLine().getStatusCode() == 200) {
                is = response.getEntity().getContent();
                Header contentEncoding = response.getFirstHeader("Content-Encoding");
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    is = new GZIPInputStream(is);
                }
                result = inputStreamToString(is);
            } else if (response.getStatusLine().getStatusCode() == 304) {
                Logger.e("304状态.. ");
            } else {
                // The request is aborted for every status other than 200 and 304, and result stays
                // null.
                request.abort();
            }
        } catch (Exception e) {
            // The finally block still runs, so the stream is closed before the wrapped exception
            // leaves the method.
            throw new RuntimeException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.exception(e);
                }
            }
        }
        return result;
    }


    /**
     * 上传文件并返回响应内容
     *
     * @param file
     * @param url
     * @param formparams
     * @return
     */

    public static String postFile(File file, String url, List<NameValuePair> formparams) {
        // Returns the response body whatever the status code. It returns null when there is no
        // entity, or after an exception, which is logged rather than thrown.
        String result = null;
        try {
            HttpClient httpclient = CustomerHttpClient.getHttpClient();
            HttpPost httppost = new HttpPost(url);

            FileBody bin = null;
            if (file != null) {
                bin = new FileBody(file);
            }
            MultipartEntity reqEntity = new MultipartEntity();
            if (formparams != null) {
                for (NameValuePair nameValuePair : formparams) {
                    reqEntity.addPart(nameValuePair.getName(), new StringBody(nameValuePair.getValue(), Charset.forName(HTTP.UTF_8)));
                }
            }
            // The "file" part is added even when file is null, with a null body. Each form value
            // is added as a StringBody in UTF-8.
            reqEntity.addPart("file", bin);
            httppost.setEntity(reqEntity);

            Logger.d("执行: " + httppost.getRequestLine());
            HttpResponse response = httpclient.execute(httppost);
            Logger.d("statusCode is " + response.getStatusLine().getStatusCode());

            HttpEntity resEntity = response.getEntity();
            Logger.d("----------------------------------------");
            Logger.d(response.getStatusLine());
            if (resEntity != null) {
                Logger.d("返回长度: " + resEntity.getContentLength());
                Logger.d("返回类型: " + resEntity.getContentType());
                InputStream in = resEntity.getContent();
                Logger.d("in is " + in);

                result = Utils.readStream(in);
            }
            if (resEntity != null) {
                resEntity.consumeContent();
            }

        } catch (Exception e) {
            Logger.exception(e);
        }
        return result;
    }

    /**
     * The checked exceptions are declared, but the three-argument postFile catches every
     * exception, so none reach the caller.
     */
    public static String postFile(File file, String url) throws ClientProtocolException, IOException {
        return postFile(file, url, null);
    }


    /**
     * A form POST that asks for gzip and sends a non-empty etag as If-None-Match. A 200 reply
     * gives new HttpResult(true, body), a 304 gives HttpResult built with no arguments, and any
     * other status aborts and returns null. Exceptions are rethrown as RuntimeException.
     */
    public static HttpResult post(String url, int timeout, List<BasicNameValuePair> formparams, String etag) {
        InputStream is = null;
        String result = null;
        HttpResult ret = null;
        try {
            Logger.d("request url (post): ", url);
            HttpPost request = new HttpPost(url);
            request.addHeader("Accept-Encoding", "gzip");
            // TextUtils.isEmpty treats both null and empty as no etag.
            if (!TextUtils.isEmpty(etag)) {
                request.addHeader("If-None-Match", etag);
            }
            if (formparams != null) {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, HTTP.UTF_8);
                request.setEntity(entity);
            }
            Logger.d("request uri :" + request.getURI().toString());


            // The header and params loops only write logs and leave the request unchanged.
            HeaderIterator iterator = request.headerIterator();
            while (iterator.hasNext()) {
                Logger.d("request header :" + iterator.next().toString());
            }

            Header[] headers = request.getAllHeaders();
            for (Header header : headers) {
                Logger.d("header Name :" + header.getName() + "::::::header Value" + header.getValue());
            }

            HttpParams param = request.getParams();
            Logger.d("params :" + param.toString());


            HttpClient httpClient;
            // A timeout above zero goes to CustomerHttpClient.getHttpClient(timeout). Zero or a
            // negative value, as passed by the two-argument post, uses the default client.
            if (timeout > 0) {
                httpClient = CustomerHttpClient.getHttpClient(timeout);
            } else {
                httpClient = CustomerHttpClient.getHttpClient();
            }

            HttpResponse response = httpClient.execute(request);
            // Reads the reply the same way as the three-argument post (200 only, gzip unwrapped,
            // decoded as UTF-8), but wraps the text as HttpResult(true, result).
            if (response.getStatusLine().getStatusCode() == 200) {
                is = response.getEntity().getContent();
                Header contentEncoding = response.getFirstHeader("Content-Encoding");
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    is = new GZIPInputStream(is);
                }
                result = inputStreamToString(is);
                ret = new HttpResult(true, result);
            } else if (response.getStatusLine().getStatusCode() == 304) {
                Logger.e("304状态.. ");
                ret = new HttpResult();
            } else {
                request.abort();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.exception(e);
                }
            }
        }
        return ret;
    }

    public static String getContent(String url) {
        return getContent(url, null);
    }

    /**
     * 获取返回内容
     *
     * @param url
     * @return
     */
    public static String getContent(String url, List<BasicNameValuePair> hander) {
        // Returns null when get fails or the status is not 200. A failed read returns "" instead.
        InputStream is = get(url, hander);
        if (is == null) {
            return null;
        }
        // Bytes are gathered in 1024-byte chunks. ByteArrayOutputStream.toString() decodes them
        // with the platform default charset, not the explicit UTF-8 used by inputStreamToString.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toString();
        } catch (IOException e) {
            Logger.exception(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.exception(e);
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    Logger.exception(e);
                }
            }
        }
        return "";
    }

    /**
     * @param is
     * @return
     */
    public static String inputStreamToString(InputStream is) throws IOException {
        // is must not be null. readFully closes the reader, which also closes is.
        return readFully(new InputStreamReader(is, Charset.forName(HTTP.UTF_8)));
    }

    /**
     * 实现InputStream -> String的思路和方式
     *
     * @return String
     */
    private static String readFully(Reader reader) throws IOException {
        // The reader is always closed here, which also closes the caller's stream. If a read
        // fails, the IOException is thrown rather than partial text returned.
        char[] arr = new char[1024]; // 字符缓冲区
        // Each read takes at most 1024 chars, so a 2500-char body needs at least three reads:
        // 1024, 1024 and 452.
        StringWriter sw = new StringWriter();
        String str = "";
        int len = -1;
        try {
            while ((len = reader.read(arr)) != -1) {
                sw.write(arr, 0, len);
            }
            str = sw.toString();
        } catch (Exception e) {
            Logger.exception(e);
            // Rethrowing the caught Exception compiles because the try body can only throw
            // IOException, so the throws clause still holds.
            throw e;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
            try {
                if (sw != null) {
                    sw.close();
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }

        return str;
    }

    /**
     * Lines are joined with no separator, so the lines a and b come back as ab. Decoding uses the
     * platform default charset. On a read error the text gathered so far is returned, and is is
     * closed in every case.
     */
    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            Logger.exception(e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Logger.exception(e);
            }

            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Logger.exception(e);
            }
        }
        return sb.toString();
    }

    /**
     * nameValuePairs must not be null. A pair named upload (in any letter case) is read as a file
     * path and sent as a file part only if that file exists; otherwise it is left out. Every other
     * pair becomes a UTF-8 text part. Returns the UTF-8 body for 200, or "" for other statuses and
     * IOExceptions.
     */
    public static String postForFile(String url, List<NameValuePair> nameValuePairs) {
        String strResult = "";
        HttpClient httpClient = CustomerHttpClient.getHttpClient();
        HttpContext localContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(url);
        try {
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            for (NameValuePair nameValuePair : nameValuePairs) {
                if (nameValuePair.getName().equalsIgnoreCase("upload")) {
                    Logger.d("httpServerAccess", "nameValuePair:name" + nameValuePair.getName() + nameValuePair.getValue());

                    File uploadFile = new File(nameValuePair.getValue());
                    if (uploadFile.exists()) {
                        entity.addPart(nameValuePair.getName(), new FileBody(uploadFile));
                    }
                } else {
                    entity.addPart(nameValuePair.getName(), new StringBody(nameValuePair.getValue(), Charset.forName(HTTP.UTF_8)));
                }
            }

            httpPost.setEntity(entity);
            HttpResponse httpResponse = httpClient.execute(httpPost, localContext);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
            } else {
                httpPost.abort();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return strResult;
    }
}
