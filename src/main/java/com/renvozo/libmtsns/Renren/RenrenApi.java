/*
 * Builds signed calls to the Renren REST endpoint and hands them to the shared HttpManager. Each
 * call fills a parameter map with the method name, version 1.0, the access token and JSON format,
 * then signs it with createSignature using the app secret. It wraps the map in an HttpRequest and
 * sends it synchronously or asynchronously, and the given callback receives the response. The
 * signature must be computed after every signed parameter is in the map and before anything
 * unsigned is added.
 */
package com.renvozo.libmtsns.Renren;

import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.net.api.RequestCallback;
import com.renvozo.libmtsns.http.manager.HttpManager;
import com.renvozo.libmtsns.net.model.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class RenrenApi {
    protected static void uploadPhoto(String accessToken, String secret,
            UploadPhotoRequest request, RequestCallback callback) {
        final HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("method", "photos.upload");
        paramsMap.put("v", "1.0");
        paramsMap.put("access_token", accessToken);
        paramsMap.put("caption", request.text);
        // An albumId of 0 (the default) or below sends no aid parameter; otherwise the id is sent
        // as its decimal string, so 42 becomes "42".
        if (request.albumId > 0) {
            paramsMap.put("aid", request.albumId + "");
        }
        paramsMap.put("format", "JSON");
        paramsMap.put("sig", createSignature(paramsMap, secret));

        // the file is added after signing, so it is not part of the signature
        paramsMap.put("upload", new File(request.imagePath));

        HttpRequest httpRequest = new HttpRequest("https://api.renren.com/restserver.do",
                paramsMap);
        // Here the async flag comes from the request object, while the other two calls take it as
        // an argument.
        if (request.async) {
            HttpManager.getInstance().requestAsync(callback, httpRequest);
        } else {
            HttpManager.getInstance().requestSync(callback, httpRequest);
        }
    }

    protected static void getAlbums(String accessToken, String uid, String secret,
            boolean async, RequestCallback callback) {
        final HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("method", "photos.getAlbums");
        paramsMap.put("v", "1.0");
        paramsMap.put("uid", uid);
        paramsMap.put("access_token", accessToken);
        paramsMap.put("format", "JSON");
        paramsMap.put("sig", createSignature(paramsMap, secret));

        HttpRequest httpRequest = new HttpRequest("https://api.renren.com/restserver.do",
                paramsMap);
        if (async) {
            HttpManager.getInstance().requestAsync(callback, httpRequest);
        } else {
            HttpManager.getInstance().requestSync(callback, httpRequest);
        }
    }

    protected static void getUserInfo(String accessToken, String secret, boolean async,
            RequestCallback callback) {
        final HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("method", "users.getInfo");
        paramsMap.put("v", "1.0");
        paramsMap.put("format", "JSON");
        paramsMap.put("fields", "uid,name");
        paramsMap.put("access_token", accessToken);
        paramsMap.put("sig", createSignature(paramsMap, secret));

        HttpRequest httpRequest = new HttpRequest("https://api.renren.com/restserver.do",
                paramsMap);
        if (async) {
            HttpManager.getInstance().requestAsync(callback, httpRequest);
        } else {
            HttpManager.getInstance().requestSync(callback, httpRequest);
        }
    }

    /**
     * Turns each entry into one "key=value" string in the map's iteration order; the caller
     * applies the ordering the signature needs. A null value is written as "null".
     */
    private static List<String> toSortedParamList(
            final HashMap<String, Object> paramsMap) {
        final List<String> paramsList = new ArrayList<String>();
        for (String k : paramsMap.keySet()) {
            paramsList.add(k + "=" + paramsMap.get(k));
        }
        return paramsList;
    }

    // MD5 hex digest of the sorted "key=value" pairs followed by the secret
    private static String createSignature(final HashMap<String, Object> paramsMap,
            String secret) {
        final List<String> paramsList = toSortedParamList(paramsMap);
        // Sorting the whole "key=value" strings orders them lexicographically. For v=1.0 and
        // method=users.getInfo, the joined text is "method=users.getInfov=1.0" followed by the
        // secret, with no separators.
        Collections.sort(paramsList);
        final StringBuffer joinedParamsBuffer = new StringBuffer();
        for (String p : paramsList) {
            joinedParamsBuffer.append(p);
        }
        joinedParamsBuffer.append(secret);

        MessageDigest digest;
        String rlt = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            final StringBuffer buffer = new StringBuffer();
            try {
                // Each of the 16 digest bytes becomes two hex digits, high nibble first, so -1
                // gives "ff" and 10 gives "0a". Calling toHexString on the whole byte would drop
                // the leading zero and sign-extend negatives.
                for (byte element : digest.digest(joinedParamsBuffer.toString().getBytes(
                        "UTF-8"))) {
                    buffer.append(Integer.toHexString((0xf0 & element) >>> 4));
                    buffer.append(Integer.toHexString(0xf & element));
                }
            } catch (UnsupportedEncodingException e) {
                // Falls back to the platform default charset if UTF-8 is unavailable.
                for (byte element : digest.digest(joinedParamsBuffer.toString().getBytes())) {
                    buffer.append(Integer.toHexString((0xf0 & element) >>> 4));
                    buffer.append(Integer.toHexString(0xf & element));
                }
            }
            Logger.debug("getSignature=" + buffer.toString());
            rlt = buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e.getMessage());
        }

        return rlt;
    }
}
