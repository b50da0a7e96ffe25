/*
 * Sends a text payload to an API as an encrypted, signed POST on a background thread, and hands
 * the decrypted reply or the caught exception to the subclass's onResult. doInBackground opens the
 * connection, buildRequestBody sets the headers and encrypts the body, and readResponse reads the
 * reply, checks its signature and decrypts it. One nonce, the current time in milliseconds, is
 * used both to sign the request and to check the response, so both steps must get the same value.
 * The result and any exception are stored in fields and delivered from onPostExecute or
 * onCancelled.
 */
package com.valvirio.guruguru;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.valvirio.nativecrypto.CryptoException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 暗号化したリクエストボディに署名を付けてAPIへPOSTし、レスポンスの署名を検証して平文化する
 */
abstract public class SignedRequestTask extends AsyncTask<Void, Void, Void> {

	/**
	 接続先URL、User-Agent、暗号化処理を持つ設定
	 */
	final ApiConfig config ;
	/**
	 リクエスト送信先APIエンドポイントのパス
	 */
	final private String endpoint ;
	/**
	 リクエストに使用するBody値(平文)
	 */
	final private String payload ;
	/**
	 HTTPエラー応答、またはJSON(平文)の応答だった場合 true
	 */
	protected boolean failed ;
	/**
	 リクエストに対するレスポンス(平文)
	 */
	private String response ;
	/**
	 処理中に発生した例外
	 */
	private Exception exception ;

	/**
	 @param config 接続先と暗号化処理のための設定
	 @param endpoint APIへのリクエストパス
	 @param payload APIへのリクエストBody
	 */
	public SignedRequestTask(final ApiConfig config, final @NonNull String endpoint, final @NonNull String payload ) {
		this.config = config ;
		this.endpoint = endpoint ;
		this.payload = payload ;
		// Starts false; readResponse sets it from the status code and the content type.
		this.failed = false ;
	}

	/**
	 * 署名(SHA-256)生成
	 */
	@NonNull
	private String computeSignature( long nonce, byte[] headerHmac, byte[] requestBody ) throws NoSuchAlgorithmException {
		final String pepper = "SIGNATURE_PEPPER_PLACEHOLDER" ;
		// The signed text joins the pepper, the decimal nonce, the Base64 of headerHmac (or
		// nothing when it is null) and the Base64 of the body; for example, nonce 42 and body
		// bytes {1,2,3} append "42" + "AQID".
		String b64 = pepper + nonce + (headerHmac != null ? Base64.encodeToString(headerHmac, Base64.NO_WRAP) : "") + Base64.encodeToString(requestBody, Base64.NO_WRAP) ;
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		// getBytes() with no argument uses the platform default charset.
		digest.update(b64.getBytes()) ;
		// A SHA-256 digest is 32 bytes, so the result is always 44 Base64 characters.
		return Base64.encodeToString(digest.digest(), Base64.NO_WRAP) ;
	}

	/**
	 * カスタムヘッダとリクエストボディ(暗号化済み)を組み立てる
	 */
	@NonNull
	private byte[] buildRequestBody( HttpURLConnection http, long nonce ) throws UnsupportedEncodingException, ProtocolException, NoSuchAlgorithmException {
		http.setRequestMethod("POST") ;
		http.setRequestProperty("User-Agent", config.userAgent) ;
		http.setRequestProperty("X-Gurumonj-nonce", String.valueOf(nonce)) ;

		byte[] plainBody = payload.getBytes("UTF-8") ;
		byte[] encryptedBody = config.cipher.encrypt( plainBody, null ) ;
		http.setRequestProperty("Content-Type", "application/octet-stream") ;
		// The signature is computed over the encrypted bytes, not the plaintext.
		http.setRequestProperty("X-Gurumonj-oth", computeSignature( nonce, null, encryptedBody ) ) ;
		// The length must be the encrypted length, because those are the bytes written.
		http.setRequestProperty("Content-Length", String.valueOf(encryptedBody.length));

		return encryptedBody ;
	}

	/**
	 レスポンスを読んで署名を照合し、異常なければ平文化
	 */
	@NonNull
	private byte[] readResponse( HttpURLConnection http, long nonce ) throws CryptoException, IOException, NoSuchAlgorithmException {
		final int code = http.getResponseCode() ;
		// For codes of 400 and above, HttpURLConnection gives the body through getErrorStream
		// instead of getInputStream.
		failed = code >= 400 ;

		// 読み込み対象ストリームを明らかにする
		InputStream s = failed ? http.getErrorStream() : http.getInputStream() ;

		// 内容を全読み込みする
		ByteArrayOutputStream out = new ByteArrayOutputStream() ;
		byte[] buf = new byte[2048] ;
		// Copies in chunks of up to 2048 bytes until read returns -1 at end of stream.
		for ( int read_size ; -1 != (read_size = s.read(buf)) ;  ) {
			out.write(buf, 0, read_size) ;
		}
		s.close() ;
		// 読み込んだ結果を取得する
		byte[] readData = out.toByteArray() ;

		// JSON の場合は平文
		String contentType = http.getContentType() ;

		// The match is exact, so a type with parameters such as a charset goes to the unknown
		// branch.
		if ( "application/json".equals(contentType) ) {
			// A JSON reply counts as a failure and is returned as is, with no signature check.
			failed = true ;
			return readData ;
		} else if ( "application/octet-stream".equals(contentType) ) {
			// The expected value is computed from the received ciphertext and the same nonce that
			// signed the request.
			String othInResponse = http.getHeaderField("X-Gurumonj-oth") ;

			// レスポンスボディ(暗号文)の署名を検証する
			if ( !computeSignature(nonce, null, readData).equals(othInResponse) ) {
				// 署名一致せず
				throw new IllegalArgumentException("mismatch") ;
			}

			byte[] decryptedData = config.cipher.decrypt( readData, null ) ;
			if (readData == decryptedData) {
				throw new IllegalArgumentException("mismatch") ;
			}
			return decryptedData ;
		} else {
			// This branch also catches a null content type.
			throw new IllegalArgumentException("unknown contentType") ;
		}
	}

	@Override
	protected Void doInBackground(final Void... arg)
	{
		// Shared by the request headers and the response check.
		long nonce = System.currentTimeMillis();
		URL con_url;
		HttpURLConnection http = null ;
		try {
			String con_uri = config.baseUrl + endpoint;
			con_url = new URL(con_uri);
			http = (HttpURLConnection) con_url.openConnection();
			http.setUseCaches(false);
			// 15 seconds each for connecting and for reading.
			http.setConnectTimeout(15 * 1000);
			http.setReadTimeout(15 * 1000);
			// Needed before getOutputStream can be used to send the body.
			http.setDoOutput(true);

			// リクエストボディ(平文)を暗号化、ヘッダを構築する
			byte[] body = buildRequestBody( http, nonce ) ;

			// 接続
			http.connect() ;

			// Throwing here goes to the catch below, so the cancellation is stored like any other
			// error.
			if ( isCancelled() ) {
				throw new InterruptedException() ;
			}

			OutputStream outputStream = http.getOutputStream();
			outputStream.write( body ) ;
			outputStream.flush() ;
			outputStream.close();

			if ( isCancelled() ) {
				throw new InterruptedException() ;
			}

			// レスポンスを読んで署名を照合し、異常なければ平文化
			byte[] data = readResponse( http, nonce ) ;

			response = new String(data, "UTF-8" ) ;

		} catch ( Exception e ) {
			// Any error leaves response null and is reported through onResult.
			exception = e ;
		} finally {
			if (null != http) {
				// Runs on every path once the connection was opened.
				http.disconnect();
			}
		}

		return null ;
	}

	/**
	 * APIへのリクエスト処理が終了した際に呼ばれるメソッド
	 * リクエスト処理実行中にexceptionが発生した場合もここで呼ばれるので必要に応じて処理をする
	 * @param response APIレスポンスから復号した文字列
	 * @param e 例外
	 */
	abstract protected void onResult(@Nullable String response, @Nullable Exception e);

	/**
	 キャンセルされた場合、例外が無ければ割り込み例外として結果を通知する
	 */
	@Override
	protected void onCancelled( Void response ) {
		// Makes sure onResult always gets a non-null exception on cancellation.
		if ( exception == null ) {
			exception = new InterruptedException() ;
		}
		// response may already be set if the cancellation came after the reply was read.
		onResult( this.response, exception );
	}

	/**
	 処理結果を通知する
	 */
	@Override
	protected void onPostExecute( Void response ) {
		onResult( this.response, exception );
	}
}
