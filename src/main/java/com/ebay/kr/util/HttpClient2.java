package com.ebay.kr.util;

import android.os.Build;

import com.ebay.kr.base.context.AppServices;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/***
 * HTTP 통신을 위한 클래스
 */
public class HttpClient2 {

	// 이 변수들을 정의해 주어야만 Multipart Request를 보낼 수 있다.
	static String lineEnd = "\r\n";
	static String twoHyphens = "--";
	/**
	 * This boundary text must never occur inside any part body, or the server will split the
	 * request at the wrong place.
	 */
	static String boundary = "**e*b*a*y*k*o*r*e*a**";

	final static String SET_COOKIE_HEADER = "Set-Cookie";

	/***
	 * 지정한 URL의 응답에서 Set-Cookie 헤더를 읽어 쿠키 이름과 값을 반환합니다. 실패하면 null을 반환합니다.
	 * 
	 * @param url 쿠키를 받아올 URL
	 */
	public HashMap<String, String> getCookies(String url) {
		HashSet<String> cookies = new HashSet<String>();
		HashMap<String, String> hashCookies = new HashMap<String, String>();

		try {
			URL format = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) format.openConnection();

			// header information setting
			conn.setRequestMethod("GET");
			conn.setRequestProperty("User-Agent", AppServices.getInstance().getDeviceInfo().getUserAgent());
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);

			// This is a static setting, so it changes redirect handling for every
			// HttpURLConnection in the process, not just this one.
			HttpURLConnection.setFollowRedirects(true);
			conn.setUseCaches(false);

			// 2.2 이전 버전 문제 해결
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO)
				System.setProperty("http.keepAlive", "false");

			// get cookies
			if (conn.getResponseCode() <= 400) {
				for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
					// The header name is matched with exact case, so a response that spells it
					// differently adds no cookies.
					if (entry.getKey() != null && entry.getKey().equals(SET_COOKIE_HEADER)) {
						for (String value : entry.getValue()) {
							cookies.add(value);
						}
					}
				}
			}

			if (cookies.size() != 0) {
				for (String cookie : cookies) {
					// Each cookie must hold '='; a bare "name=value" with no attributes takes
					// the value up to the end of the header.
					int firstEqualsPos = cookie.indexOf("=");
					int firstSemiPos = cookie.indexOf(";");
					if (firstSemiPos < 0)
						firstSemiPos = cookie.length();
					String name = cookie.substring(0, firstEqualsPos);
					String value = cookie.substring(firstEqualsPos + 1, firstSemiPos);
					hashCookies.put(name.trim(), value.trim());
				}
			}

		} catch (Exception e) {
			return null;
		}

		return hashCookies;
	}

    /**
     * Posts the single pair as a text form field.
     */
    public static String postForm(String url, String paramName, String paramValue) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(paramName, paramValue);
        return postMultipart(url, params, null);
    }

	/***
	 * HTTP 프로토콜(Multi-Part)을 이용해서 폼 데이터와 파일을 POST 합니다.
	 * 
	 * @param urlStr POST URL
	 * @param formData 폼 post data
	 * @param files 파라미터명과 파일 경로
	 * @return 서버 응답, 302 응답이면 Location 헤더, 실패하면 빈 문자열
	 */
    public static String postMultipart(String urlStr, HashMap<String, String> formData, HashMap<String, String> files) {
        String result = "";

        try {
            URL connectUrl = new URL(urlStr);
			// open connection
            HttpURLConnection conn = (HttpURLConnection) connectUrl.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");

			// header information setting
            conn.setRequestProperty("User-Agent", AppServices.getInstance().getDeviceInfo().getUserAgent());
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            conn.connect();

            // Multipart body layout: each part opens with "--boundary", and the body ends with
            // "--boundary--".
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			// write form data
			if (formData != null) {
                for (Map.Entry<String, String> item : formData.entrySet()) {
					writeTextPart(dos, item.getKey(), item.getValue());
				}
			}

			// write image data
            if (files != null) {
                for (Map.Entry<String, String> item : files.entrySet()) {
                    File imgFile = new File(item.getValue());
					// Paths with no file behind them are skipped without any error.
					if (imgFile.exists()) {
                        FileInputStream fileInputStream = new FileInputStream(imgFile);
                        writeFilePart(dos, item.getKey(), imgFile.getName(), "image/jpg", fileInputStream);
                        fileInputStream.close();
					}
				}
			}

			// The closing delimiter has two trailing hyphens, which tells the server no more parts
			// follow.
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			dos.flush();
			dos.close();

            result = HttpClient2.readResponse(conn);

		} catch (MalformedURLException ex) {
		} catch (IOException ioe) {
		} catch (Exception e) {
        }

        return result;
	}

	/***
	 * 서버의 응답을 처리해 주는 함수 Parameters : HttpURLConnection conn : HttpURLConnection
	 */
    private static String readResponse(HttpURLConnection conn) {
		String result = "";
		try {
			StringBuilder sb = new StringBuilder();

			// For a 302 the Location header is returned in place of a body, and it may be null.
			if (conn.getResponseCode() == 302) {
				return conn.getHeaderField("Location");
			} else {
				BufferedReader httpin = new BufferedReader(new InputStreamReader(conn.getInputStream()));

				String line;
				while ((line = httpin.readLine()) != null) {
					// Line breaks are dropped, so a multi-line response arrives as one joined
					// line.
					sb.append(line);
				}
				httpin.close();
				result = sb.toString();
				return result;
			}
		} catch (Exception e) {
			return "";
		}

	}

	/***
	 * 일반 폼 데이터를 채우는 함수 Parameters : DataOutputStream dos : 요청 출력 스트림
	 * String paramName : 서버측에서 받을 변수명 String paramData : 서버측에서 저장할 데이터
	 */
	private static void writeTextPart(DataOutputStream dos, String paramName, String paramData) {

		try {
			dos.writeBytes(twoHyphens + boundary + lineEnd);
			dos.writeBytes("Content-Disposition: form-data; name=\"" + paramName + "\"" + lineEnd);
			dos.writeBytes(lineEnd);
			// writeBytes keeps only the low byte of each char, so non-ASCII values reach the
			// server garbled.
			dos.writeBytes(paramData);
			dos.writeBytes(lineEnd);

		} catch (Exception e) {
		}
	}

	/***
	 * File 이미지 데이터를 POST에 이용하기 위해 버퍼에 읽어 들이는 부분 Parameters :
	 * DataOutputStream dos : 요청 출력 스트림 String paramName : 서버측에서 받을
	 * 변수명 String fileName : 파일명 String fileType : 파일타입 String FileInputStream
	 * fileInputStream : 파일 버퍼
	 */
	private static void writeFilePart(DataOutputStream dos, String paramName, String fileName, String fileType,
			FileInputStream fileInputStream) {

		try {
			dos.writeBytes(twoHyphens + boundary + lineEnd);
			dos.writeBytes("Content-Disposition: form-data; name=\"" + paramName + "\";filename=\"" + fileName + "\""
					+ lineEnd);
			dos.writeBytes("Content-Type: " + fileType + lineEnd);
			dos.writeBytes(lineEnd);

			// available() is used as the remaining length, so an empty file writes no content but
			// still closes the part with a line end.
			int bytesAvailable = fileInputStream.available();
			if (bytesAvailable > 0) {
				int maxBufferSize = 1024;
				int bufferSize = Math.min(bytesAvailable, maxBufferSize);
				byte[] buffer = new byte[bufferSize];

				int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

				while (bytesRead > 0) {
					// bufferSize bytes are written whatever read() returned, so a short read sends
					// stale buffer bytes.
					dos.write(buffer, 0, bufferSize);
					bytesAvailable = fileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				}
			}
			dos.writeBytes(lineEnd);

		} catch (Exception e) {
		}
	}
}
