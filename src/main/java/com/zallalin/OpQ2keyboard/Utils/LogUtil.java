/*
 * Writes debug and error log lines tagged with a fixed prefix plus the calling source file's name,
 * found by creating an Exception and reading its stack trace, and shows toasts when enabled. The
 * public static flags isDebugLog and isDebugToast switch this output for the whole app.
 */
package com.zallalin.OpQ2keyboard.Utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtil 
{
	public static boolean isDebugLog	= true;
	public static boolean isDebugToast 	= false;
	public static String LOG_TAG = "KOZIYA::";

	public static void LogT()
	{
		// trace[0] is LogT itself, so trace[1] is its caller; the message joins the caller's
		// method name with every method further down the stack using ":". This method does not
		// check isDebugLog.
		StringBuffer	log_tag = new StringBuffer();
		String msgString	= "";

		StackTraceElement[] trace = new Exception().getStackTrace();
		
		log_tag.append(LOG_TAG);
		if(trace.length > 1)
		{
			log_tag.append(trace[1].getFileName());
			msgString = trace[1].getMethodName();
		}
		
		if(trace.length > 2)
		{
			for(int i = 2; i < trace.length; i++)
			{
				msgString = msgString+":"+trace[i].getMethodName();
			}
		}
		Log.d(log_tag.toString(), msgString);
	}


	public static void LogD(String msgString)
	{
		if(isDebugLog)
		{
			StringBuffer	log_tag = new StringBuffer();
			// Index 1 of the trace is the method that called LogD, and its file name is appended
			// to the tag.
			StackTraceElement[] trace = new Exception().getStackTrace();
			
			log_tag.append(LOG_TAG);
			if(trace.length > 1)
			{
				log_tag.append(trace[1].getFileName());
			}

			Log.d(log_tag.toString(), msgString);
 		}
	}
	
	public static void LogE(String msgString)
	{
		if(isDebugLog)
		{
			StringBuffer	log_tag = new StringBuffer();
			StackTraceElement[] trace = new Exception().getStackTrace();
			
			log_tag.append(LOG_TAG);
			if(trace.length > 1)
			{
				log_tag.append(trace[1].getFileName());
			}

			Log.e(log_tag.toString(), msgString);
 		}
	}
	
	private static void LogESub(String msgString)
	{
		if(isDebugLog)
		{
			StringBuffer	log_tag = new StringBuffer();
			// Index 2 is used because this runs inside LogE(Exception), so the trace reads
			// LogESub, LogE, then the caller.
			StackTraceElement[] trace = new Exception().getStackTrace();

			log_tag.append(LOG_TAG);
			if(trace.length > 2)
			{
				log_tag.append(trace[2].getFileName());
			}

			Log.e(log_tag.toString(), msgString);
		}
	}

	public static void LogE(Exception e)
	{
		if(isDebugLog)
		{
			String stackTrace = Log.getStackTraceString(e);
			LogUtil.LogESub(stackTrace);
		}
	}

	/**
	 * Returns "" when logging is off and only LOG_TAG when the stack has four or fewer frames;
	 * otherwise appends the file names of the three frames above this method, separated by ":".
	 */
	public static String getCallLog()
	{
		if(!isDebugLog)	{
			return "";
		}

		StringBuffer log_tag = new StringBuffer();
		StackTraceElement[] trace = new Exception().getStackTrace();

		log_tag.append(LOG_TAG);
		if(trace.length > 3)
		{
			log_tag.append(trace[1].getFileName());
			log_tag.append(":");
			log_tag.append(trace[2].getFileName());
			log_tag.append(":");
			log_tag.append(trace[3].getFileName());
		}

		return log_tag.toString();

	}
	
	public static void ToastUtil(Context context, String strToast)
	{
		if(isDebugToast)
		{
			Toast.makeText(context, strToast, Toast.LENGTH_SHORT).show();			
		}

	}

}
