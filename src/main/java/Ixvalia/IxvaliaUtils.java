/*
 * Gives native code two web helpers: opening a URL in another app, and a blocking HTTP GET that
 * reports whether the reply holds a marker. initUtils stores a Context in static state that
 * OpenWebPage needs, so it must run first. FetchHTTP works in three stages: send the request, open
 * the body, then read it. A failure in either of the first two stages returns false at once.
 */
package Ixvalia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class IxvaliaUtils
{
    private static Context mContext;


    public void initUtils(Context theContext)
    {
        mContext = theContext;
    }


    public boolean OpenWebPage(String theurl)
    {
         Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(theurl));
         // The stored Context may not be an Activity, and starting an activity from a non-Activity
         // Context requires FLAG_ACTIVITY_NEW_TASK.
         myIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
         mContext.startActivity( myIntent );
         // Returns true once startActivity returns; if no app handles the URL, startActivity
         // throws instead.
         return true;
    }

    // Fetches the URL and reports whether the response contains "OK]"
    public boolean FetchHTTP(String theurl)
    {
        HttpClient httpClient = new DefaultHttpClient();
        // And create just a local context for this request
        HttpContext localContext = new BasicHttpContext();
        // initialize an HTTP Get based on the URL
        HttpGet httpGet = new HttpGet( theurl );

        // Then attempt to execute this HTTP request using the provided HTTP
        // client
        HttpResponse response;
        try {
            response = httpClient.execute(httpGet, localContext);
            if (response == null) {
                MandLog.dbgmsg("FAIL: ** httpClient response was null **");
                return false;
            }
        } catch (ClientProtocolException e1) {
            MandLog.dbgmsg("FAIL: ** ClientProtocolException **");
            e1.printStackTrace();
            return false;
        } catch (IOException e1) {
            MandLog.dbgmsg("FAIL: ** IOException **");
            e1.printStackTrace();
            return false;
        }

        BufferedReader reader;
        String result = "";
        try
        {
            // HttpResponse contains a getEntity() method which will give you
            // an entity containing the retrieved content
            HttpEntity stream_entity = response.getEntity();
            if( stream_entity == null )
            {
                MandLog.dbgmsg("FAIL: ** HttpEntity getEntity() returned null **");
                return false;
            }

            InputStream input_stream = stream_entity.getContent();
            InputStreamReader stream_reader = new InputStreamReader(input_stream);
            reader = new BufferedReader(stream_reader);

        } catch (IllegalStateException e) {
            MandLog.dbgmsg("FAIL: ** IllegalStateException **");
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            MandLog.dbgmsg("FAIL: ** IOException **");
            e.printStackTrace();
            return false;
        }

        // A read error in this stage is only printed, and whatever was read so far is still
        // checked below.
        try
        {
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                // Each line is rejoined with a trailing newline, so the body's line breaks come
                // out as single newlines.
                result = result + line + "\n";
            }
            reader.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // Releases the client's connections once the body has been read.
        httpClient.getConnectionManager().shutdown();

        MandLog.dbgmsg("Result: '"+result+"'");
        boolean ReturnResult = false;
        // indexOf must be above 0, so the marker has to start after the first character: "[OK]"
        // gives 1 and returns true, a body starting with "OK]" gives 0 and returns false, and -1
        // means the marker is absent.
        if( result.indexOf("OK]") > 0 )
        {
           ReturnResult = true;
           MandLog.dbgmsg("Yay! :)");
        }else{
           MandLog.dbgmsg("Fail :(");
        }
        return ReturnResult;
   }
}
