/*
 * Reports an uncaught exception to a remote server, then hands the exception to the handler that
 * was installed before this one. The report is a single form-encoded HTTP POST. It holds the
 * device's Android ID, a text stack trace of the exception and its direct cause, the exception
 * class and message, the app package and version name, and the SDK level. On every exit path the
 * previous handler receives the original exception, so the platform's normal crash handling still
 * runs after the report.
 */
package de.dorrodex.android.balanceball.library;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Receives the original exception after reporting, whether the report succeeded or failed.
	 */
	private Thread.UncaughtExceptionHandler previousHandler;
	private Context context;
	public MyUncaughtExceptionHandler(Context context, Thread.UncaughtExceptionHandler previousHandler) {
		this.context = context;
		this.previousHandler = previousHandler;
	}
	 @Override
	public void uncaughtException(Thread thread, Throwable exception) {
	  // Any failure while reporting, such as no network or missing package info, lands in one of
	  // the catch blocks below.
	  try {
		  	// Most crashes come on the main thread, where the platform refuses network calls.
		  	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		  		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		  	DefaultHttpClient http = new DefaultHttpClient();
		  	HttpPost post = new HttpPost("http://crashreports.example/android/exception.php");
		  	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		  	nameValuePairs.add(new BasicNameValuePair("android_id", Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID)));
		  	String text = "";
		  	// Each frame becomes one CRLF-terminated line such as com.x.Foo/bar (Zeile: 42).
		  	for(StackTraceElement ste : exception.getStackTrace()) {
		  		text += ste.getClassName() + "/" + ste.getMethodName() + " (Zeile: " + ste.getLineNumber() + ")" + "\r\n";
		  	}
		  	// Only the direct cause is added; causes nested deeper than one level do not appear in
		  	// the report.
		  	Throwable cause = exception.getCause();
		  	if(cause != null) {
		  		text += "     Caused by: " + cause.getClass().getName() + " " + cause.getLocalizedMessage() + "\r\n";
		  		for(StackTraceElement ste : cause.getStackTrace()) {
		  			text += ste.getClassName() + "/" + ste.getMethodName() + " (Zeile: " + ste.getLineNumber() + ")" + "\r\n";
		  		}
		  	}
		  	
		  	nameValuePairs.add(new BasicNameValuePair("stacktrace", text));
		  	nameValuePairs.add(new BasicNameValuePair("class", exception.getClass().getName()));
		  	nameValuePairs.add(new BasicNameValuePair("message", exception.getLocalizedMessage()));
		  	nameValuePairs.add(new BasicNameValuePair("package", context.getPackageName()));
		  	nameValuePairs.add(new BasicNameValuePair("appversion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
		  	nameValuePairs.add(new BasicNameValuePair("sdk", Integer.valueOf(Build.VERSION.SDK).toString()));
		  	post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		  	// This call blocks the crashing thread until the server answers; the loop below then
		  	// reads the response to its end.
		  	HttpResponse r = http.execute(post);
		  	BufferedReader in = new BufferedReader(new InputStreamReader(r.getEntity().getContent()));
		  	String body = "";
		  	String sl = "";
		  	while((sl = in.readLine()) != null) {
		  		body += sl;
		  	}
		  } catch (Exception e) {
			  // Passes on the original exception rather than the reporting error e, and returns so
			  // the call after the try does not run a second time.
			  previousHandler.uncaughtException(thread, exception);
			  return;
		  } catch (Throwable e) {
			  // Errors such as OutOfMemoryError still reach the previous handler before being
			  // rethrown.
			  previousHandler.uncaughtException(thread, exception);
			  throw e;
		  }
	  previousHandler.uncaughtException(thread, exception);
	 }
	
}
