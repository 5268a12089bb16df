// Part of the NIM SDK stand-in: its requests to the IM service, which the app's backend serves at
// the address of the app's chat.host setting, in the backend's answer envelope.
package com.netease.nimlib.impl;

import android.util.Base64;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONException;
import org.json.JSONObject;

final class Link {
    private static final int TIMEOUT_MS = 10_000;

    /** The service refused the request: [code] is its error code. */
    static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private Link() {
    }

    /** The base URL ending with "/": the chat.host setting, or "" while unset. */
    static String host() {
        String host = setting("chat.host", "");
        return host.isEmpty() || host.endsWith("/") ? host : host + "/";
    }

    private static String setting(String name, String fallback) {
        String value = System.getProperty(name);
        value = value == null ? "" : value.trim();
        return value.isEmpty() ? fallback : value;
    }

    /** Posts [params] as a form to [path]; returns the answer's data. */
    static JSONObject post(String path, Map<String, String> params) throws IOException, Refused {
        String host = host();
        if (host.isEmpty()) throw new IOException("chat.host is not set");
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(host + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + path);
            }
            String text;
            try (InputStream in = connection.getInputStream()) {
                text = read(in);
            }
            return open(text);
        } finally {
            connection.disconnect();
        }
    }

    /** The envelope {"success", "code", "msg", "data"}, with data sealed as the app's requests are. */
    private static JSONObject open(String text) throws IOException, Refused {
        try {
            JSONObject envelope = new JSONObject(text);
            if (!envelope.optBoolean("success")) {
                int code;
                try {
                    code = Integer.parseInt(envelope.optString("code"));
                } catch (NumberFormatException e) {
                    code = -1;
                }
                throw new Refused(code, envelope.optString("msg"));
            }
            String data = envelope.optString("data");
            return data.isEmpty() ? new JSONObject() : new JSONObject(decrypt(data));
        } catch (JSONException e) {
            throw new IOException("bad answer: " + e.getMessage(), e);
        }
    }

    private static String decrypt(String data) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(setting("chat.api.key", "dev-only-aes-key").getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(setting("chat.api.iv", "dev-only-aes-iv!").getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException("can't open the answer: " + e.getMessage(), e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
