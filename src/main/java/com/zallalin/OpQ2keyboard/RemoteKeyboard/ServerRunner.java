package com.zallalin.OpQ2keyboard.RemoteKeyboard;

import android.util.Log;

import java.io.IOException;

/**
 * Helpers that start an AndroidHTTPD and only log failures, so callers get no error back.
 */
public class ServerRunner
{
    // Log tag to use.
    private static final String TAG = "ServerRunner";

    /**
     * Starts as a standalone nano server.
     * @param nanoServer Server class to be run.
     */
    public static void run( Class nanoServer )
    {
        try
        {
            // Needs a public no-argument constructor. Any failure, including a class that lacks
            // one, is only logged.
            AndroidHTTPD server = (AndroidHTTPD)nanoServer.newInstance();
            executeInstance( server );
        }
        catch (Exception e)
        {
            Log.v(TAG, "Couldn't start server:\n" + e);
            e.printStackTrace();
        }
    }

    /**
     * Start nano server instance.
     * @param server Server instance to be run.
     */
    public static void executeInstance( AndroidHTTPD server )
    {
        try
        {
            // An IOException from starting the server is logged and swallowed.
            server.startServer();
            Log.v(TAG, "Server started.");
        }
        catch (IOException ioe)
        {
            Log.v(TAG, "Couldn't start server:\n" + ioe);
            ioe.printStackTrace();
        }
    }
}
