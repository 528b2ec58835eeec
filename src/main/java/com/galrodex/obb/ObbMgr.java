/*
 * Acts as a single shared client of the APK expansion downloader library for the main expansion
 * file. OnCreate stores the application context and builds a client stub tied to
 * ObbDownloaderService, and OnStart and OnStop connect and disconnect that stub. When the service
 * binds, onServiceConnected wraps its messenger in a proxy and registers the stub's messenger with
 * it. From then on, state changes and progress arrive through the callbacks and are cached in
 * fields that callers poll with GetState, IsHaveProgress and GetProgress. Continue and pause
 * requests go through that proxy, so they only take effect after the service has connected.
 * OnCreate must run before any method that uses the context.
 */
package com.galrodex.obb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

public class ObbMgr implements IDownloaderClient
{    
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ObbMgr Instance()
    {
    	if ( s_instance == null )
    	{
    		s_instance = new ObbMgr();
    	}
    	return s_instance;
    }

    public void OnCreate( Context context )
    {
    	// Keeps the application context rather than the passed one, so the manager holds no
    	// reference to a particular activity.
    	mContext = context.getApplicationContext();
    	// The stub has to exist before OnStart and onServiceConnected, which both use it.
    	InitDownload();
    }
    
    public void OnStart(  )
    {
        // Until OnCreate has built the stub, there is nothing to connect and the call does
        // nothing.
        if (null != mDownloaderClientStub) 
        {
            mDownloaderClientStub.connect(mContext);
        }
    }
    
    public void OnStop(  )
    {
        if (null != mDownloaderClientStub) 
        {
            mDownloaderClientStub.disconnect(mContext);
        }
    }
    
    public String GetMainObbFileName( int verCode )
    {
    	// For example, verCode 12 and package com.example.game give
    	// "main.12.com.example.game.obb".
    	return "main." + verCode + "." + mContext.getPackageName() + ".obb";
    }
    
    public String GetMainObbFilePath( int verCode )
    {
    	// Helpers.generateSaveFileName joins the name onto the library's expansion-file save
    	// directory, giving the full path to check or open.
    	return Helpers.generateSaveFileName( mContext, GetMainObbFileName( verCode ) );
    }
    
    public int StartDownLoadObb(  )
    {
    	// Stays -1 only when the lookup throws NameNotFoundException; otherwise it holds the
    	// library's result code, which tells whether a download was needed and started.
    	int status = -1;
    	// The pending intent is what the downloader uses to bring the user back to the app's
    	// launcher activity.
    	PendingIntent pendIntent = GetLaunchIntent( );
    	try 
    	{
            status = DownloaderClientMarshaller.startDownloadServiceIfRequired( mContext, pendIntent, ObbDownloaderService.class);
        } 
    	catch (PackageManager.NameNotFoundException e) 
        {
            Log.e("Unity", "startDownloadServiceIfRequired failed: " + e.toString() );
        }
    	return status;
    }
    
    public void ContinueDownLoadObb( boolean downOverCell )
    {
    	RequestContinueDownLoadObb( downOverCell );
    }
    
    public void PauseDownload()
    {
    	// Before the service has connected there is no proxy, so the pause request is dropped.
    	if (null != mRemoteService) 
    	{
    		mRemoteService.requestPauseDownload();
    	}
    }
    

    public int GetState(  )
    {
    	return mState;
    }
    
    public boolean IsHaveProgress()
    {
    	// Progress stays null until the first onDownloadProgress callback arrives.
    	return mProgress != null;
    }
    
    public DownloadProgressInfo GetProgress()
    {
    	return mProgress;
    }
    
    public String GetStateString( int state )
    {
    	// Maps a downloader state code to the library's string resource ID and resolves it with
    	// the stored context.
    	return mContext.getString( Helpers.getDownloaderStringResourceIDFromState(state) );
    }
    
    /**
     * Sent when the service binds to the downloader. At this point, we're free
     * to set the downloader's client.
     */
    public void onServiceConnected(Messenger m) 
    {
        mRemoteService 
        	= DownloaderServiceMarshaller.CreateProxy(m);
        // Hands the service this client's messenger so that state and progress callbacks are
        // delivered back here; this needs the stub built in OnCreate.
        mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
    }

    /**
     * Sent when the download state changes (e.g., when the download moves from
     * NORMAL to LOW_SPEED). This is passed for informational purposes; the
     * state will have already transitioned inside the SDK. (so calling
     * requestContinueDownload(), for instance, is an error.)
     */
    public void onDownloadStateChanged(int newState) 
    {
        // Only the latest state is kept; callers see it on their next GetState poll.
        SetState( newState );
    }

    /**
     * Sent when the download makes progress; this can be sent more or less
     * often than the progress notification, depending on the period set for
     * this client.
     */
    public void onDownloadProgress(DownloadProgressInfo progress) 
    {
        // Each snapshot replaces the previous one, so GetProgress always returns the most recent
        // report.
        mProgress = progress;
    }
    
    private void InitDownload()
    {
    	// The stub turns messages from the service into calls on this object's IDownloaderClient
    	// methods.
    	mDownloaderClientStub = DownloaderClientMarshaller.CreateStub( this, ObbDownloaderService.class );
    }
    
    private void SetState( int state )
    {
    	mState = state;
    }
    
    private void RequestContinueDownLoadObb( boolean downOverCell )
    {
    	 // With no connected proxy the whole request, flags included, is skipped.
    	 if (null != mRemoteService) 
         {
    		 // The flags are set before the continue request so the resumed download uses them;
    		 // passing 0 removes permission to download over cellular.
    		 if( downOverCell )
    		 {
    			 mRemoteService.setDownloadFlags( IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR );
    		 }
    		 else
    		 {
    			 mRemoteService.setDownloadFlags( 0 );
    		 }
             mRemoteService.requestContinueDownload();
             Log.e( "Unity", "continue download status" );
         }
    }
    
    private PendingIntent GetLaunchIntent( )
    {
    	final PackageManager localPackageManager = mContext.getPackageManager();
        final String packageName = mContext.getPackageName();
        Intent launchIntent = localPackageManager.getLaunchIntentForPackage(packageName);
        // Gives a request code from 1 to 10000, so separate calls usually get distinct pending
        // intents; for example, Math.random() returning 0.42 gives (int)(4200 + 1) = 4201.
        int id = (int)((Math.random() * 10000) + 1);
        return PendingIntent.getActivity( mContext, id, launchIntent, 0);
    }
    
    private static ObbMgr s_instance = null;
    
    private Context mContext = null;
    
    private IDownloaderService mRemoteService = null;

    private IStub mDownloaderClientStub = null;
    
    /**
     * 0 until the first onDownloadStateChanged callback.
     */
    private int mState = 0;
    
    /**
     * Written only by onDownloadProgress; null means no progress has been reported yet.
     */
    DownloadProgressInfo mProgress;
    
}
