/*
 * Hosts the native UE3 engine. The library loads with the class, and onCreate checks storage and
 * native setup before it builds the SurfaceView. The EGL fields then keep one display and context
 * across surface changes. Engine requests come in through the JavaCallback_ methods, which mostly
 * wrap their work in a Runnable for the UI thread or the main-thread handler, and answers go back
 * through the NativeCallback_ natives. The periodic task exists only between startGame or onResume
 * and the next onPause.
 */
package com.beldara.UE3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.EGL14;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Java side of the UE3 engine: hosts the game's surface, starts the classes of this package for the
 * engine's JavaCallback_ requests and reports back through the NativeCallback_ methods.
 */
public class UE3JavaApp extends Activity implements MediaPlayer.OnCompletionListener
{
	static
	{
		// Runs once when the class is first loaded, so every native method below is bound before
		// onCreate runs; if the library can't be found, the class fails to load with
		// UnsatisfiedLinkError.
		System.loadLibrary( "UE3" );
	}

	/// Dialogs, web window and soft keyboard
	static AlertDialog alertDialog;
	LinearLayout webLayout;
	WebView webView;
	LinearLayout keyboardLayout;
	EditText keyboardInput;
	boolean keyboardShown = false;

	/// Surface
	int surfaceWidth;
	int surfaceHeight;
	/**
	 * The last scale the engine passed to JavaCallback_SetFixedSizeScale; it is 1.0 until then.
	 */
	float scaleFactor = 1.0F;
	protected SurfaceView surfaceView;
	protected boolean skipEglSurface = false;
	boolean interrupted = false;
	/**
	 * A null eglDisplay means EGL is not set up yet, and createEGLSurface sets it back to null on
	 * every setup failure so the next call starts over. eglSurface is null whenever no window
	 * surface is held.
	 */
	EGL10 egl;
	EGLDisplay eglDisplay;
	EGLConfig eglConfig;
	EGLContext eglContext;
	EGLSurface eglSurface;

	/// Video and splash icons
	SurfaceView videoSurfaceView;
	MediaPlayer mediaPlayer;
	Thread moviePrepareThread;
	int videoState = 0;
	ImageView movieView;
	View overlayView;
	int movieCount;
	protected int iconResource;
	protected int iconCount;
	/**
	 * Parallel arrays indexed by the splash step: playMovie(i) shows iconResources[i] and waits
	 * iconDelays[i] milliseconds, so an index of 4 or more throws ArrayIndexOutOfBoundsException.
	 */
	protected int[] iconResources = new int[4];
	protected int[] iconDelays = new int[4];

	/// Music
	MediaPlayer musicPlayer;
	/**
	 * currentVolume is the level a new song starts at in JavaCallback_PlaySong; targetVolume only
	 * records the level that JavaCallback_SetSongVolume asked for.
	 */
	float currentVolume = 1.0F;
	float targetVolume = 1.0F;
	float fadeOutRemaining;
	float fadeOutTotal;

	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * everything posted here runs on the main looper after the current message.
	 */
	protected final Handler handler = new Handler();
	/**
	 * Non-null exactly while a task is scheduled. startGame checks it so it never makes a second
	 * task, and onPause clears it after removing the callbacks.
	 */
	private PeriodicUpdateTask periodicUpdateTask;
	private boolean gameStarted;

	protected String obbRelativePath;
	protected String packageName;
	protected static String gcmRegistrationId;
	protected boolean shippingBuild = false;
	protected boolean loggingEnabled = true;
	protected boolean wifiConnected = false;
	protected boolean mobileConnected = false;

	///
	/// Engine
	///
	public native boolean NativeCallback_Initialize();
	public native boolean NativeCallback_IsShippingBuild();
	public native int NativeCallback_GetCachedStaticDataVersion();
	public native int NativeCallback_GetCachedDLFManifestVersion();
	public native String NativeCallback_GetTextureFormat();
	public native boolean NativeCallback_InitEGLCallback();
	public native boolean NativeCallback_InterruptionChanged( boolean interrupted );
	public native void NativeCallback_PostInitUpdate( int width, int height );
	public native void NativeCallback_MovieFinished();
	public native void NativeCallback_KeyboardFinished( String text );
	public native void NativeCallback_OnChangeProductsPriceResultGP();
	public native void NativeCallback_OnChangePurchaseResultGP();
	public native void NativeCallback_OnStartWebLoadWithRequest( String url );
	public native void NativeCallback_GotFnttpUrl( String url );
	public native void NativeCallback_OnWebViewError( int errorCode );
	public native void NativeCallback_onAlertDialogComplete( int button );
	public native void NativeCallback_onEditTextDialogComplete( String text );
	public native void NativeCallback_onHttpResponse( int requestId, int responseCode, String body, String redirectUrl );
	public native void NativeCallback_onHttpResponseByte( int requestId, int responseCode, byte[] body, int length, String redirectUrl );

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		UE3Log.setEnabled( loggingEnabled );
		// Without mounted external storage the method returns before native setup, so surfaceView
		// stays null and only the dialog is shown.
		if ( !Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState() ) )
		{
			handler.post( new NoSdCardDialog( this, this ) );
			return;
		}
		if ( !NativeCallback_Initialize() )
		{
			handler.post( new InitFailedDialog( this, this ) );
			return;
		}
		surfaceView = new SurfaceView( this );
		surfaceView.getHolder().addCallback( new SurfaceCallback( this, this ) );
		surfaceView.setOnSystemUiVisibilityChangeListener( new SystemUiVisibilityListener( this, this ) );
		setContentView( surfaceView );
		// Posted rather than called, so it runs after onCreate returns and the content view is in
		// place.
		handler.post( new EdenToGreenRunnable( this ) );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		periodicUpdate();
		// gameStarted survives a pause, so a resume restarts the task only if startGame ran
		// before. onPause set periodicUpdateTask to null, which lets startGame make a new one.
		if ( gameStarted )
		{
			startGame();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if ( periodicUpdateTask != null )
		{
			handler.removeCallbacks( periodicUpdateTask );
			periodicUpdateTask = null;
		}
	}

	/**
	 * "STORAGE_ROOT" is the game's folder on external storage, "EXTERNAL_ROOT" external storage
	 * itself; both end with a separator.
	 */
	public String getRootPath( String root )
	{
		String external = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		// Example: with external storage at /mnt/sdcard and obbRelativePath "game", STORAGE_ROOT
		// gives /mnt/sdcard/game/. Any other value, null included, gives /mnt/sdcard/.
		return "STORAGE_ROOT".equals( root ) ? external + obbRelativePath + "/" : external;
	}

	///
	/// Startup and splash icons
	///
	public void postStartup()
	{
		movieCount = iconCount;
		surfaceView.setBackgroundResource( iconResource );
		movieView = new ImageView( this );
		addContentView( movieView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		playMovie( 0 );
	}

	void playMovie( int index )
	{
		movieView.setImageResource( iconResources[index] );
		movieView.setVisibility( View.VISIBLE );
		// postDelayed takes milliseconds, so the MovieSequenceStep for this index runs
		// iconDelays[index] ms after the icon appears.
		handler.postDelayed( new MovieSequenceStep( this, index ), iconDelays[index] );
	}

	void finishMovies()
	{
		handler.post( new ViewCleanupTask( this ) );
	}

	void clearMovieView()
	{
		movieView = null;
	}

	void clearOverlayView()
	{
		overlayView = null;
	}

	public void runDeferredInit()
	{
		copyHostDataToContentsDir();
		postStartup();
	}

	public void copyHostDataToContentsDir()
	{
	}

	///
	/// Surface and EGL
	///
	void prepareSurface()
	{
		surfaceView.setKeepScreenOn( true );
	}

	/**
	 * Makes the display and context on first use, then a window surface for the holder, and makes
	 * them current. False when EGL can't.
	 */
	boolean createEGLSurface( SurfaceHolder holder )
	{
		if ( eglDisplay == null )
		{
			egl = (EGL10) EGLContext.getEGL();
			eglDisplay = egl.eglGetDisplay( EGL10.EGL_DEFAULT_DISPLAY );
			int[] count = new int[1];
			EGLConfig[] configs = new EGLConfig[1];
			// Asks for RGB 5-6-5 colour, a 16-bit depth buffer and ES 2 rendering, and requests
			// only one matching config.
			int[] attributes = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };
			// eglInitialize writes the EGL version into the throwaway two-int array. A count[0] of
			// 0 means no config matched; eglDisplay is then reset so a later call retries the
			// whole setup.
			if ( !egl.eglInitialize( eglDisplay, new int[2] ) || !egl.eglChooseConfig( eglDisplay, attributes, configs, 1, count ) || count[0] == 0 )
			{
				eglDisplay = null;
				return false;
			}
			eglConfig = configs[0];
			// An OpenGL ES 2 context.
			eglContext = egl.eglCreateContext( eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE } );
			if ( eglContext == EGL10.EGL_NO_CONTEXT )
			{
				eglContext = null;
				eglDisplay = null;
				return false;
			}
		}
		// A new window surface is made for the given holder on every call and overwrites
		// eglSurface; destroyEGLSurface is what releases the current one.
		eglSurface = egl.eglCreateWindowSurface( eglDisplay, eglConfig, holder, null );
		if ( eglSurface == EGL10.EGL_NO_SURFACE )
		{
			eglSurface = null;
			return false;
		}
		return egl.eglMakeCurrent( eglDisplay, eglSurface, eglSurface, eglContext );
	}

	void destroyEGLSurface()
	{
		// Only the surface is released. The display and context stay for the next
		// createEGLSurface, which then goes straight to making a surface.
		if ( eglDisplay != null && eglSurface != null )
		{
			egl.eglDestroySurface( eglDisplay, eglSurface );
			eglSurface = null;
		}
	}

	void setInterrupted( boolean interrupted )
	{
		this.interrupted = interrupted;
	}

	void finishSurfaceSetup()
	{
		surfaceView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LOW_PROFILE );
	}

	void startGame()
	{
		gameStarted = true;
		if ( periodicUpdateTask == null )
		{
			periodicUpdateTask = new PeriodicUpdateTask( this );
			handler.post( periodicUpdateTask );
		}
	}

	void periodicUpdate()
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo wifi = cm.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
		NetworkInfo mobile = cm.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
		// getNetworkInfo can return null when the device has no such network, and that counts as
		// not connected.
		wifiConnected = wifi != null && wifi.isConnected();
		mobileConnected = mobile != null && mobile.isConnected();
	}

	///
	/// Network and error dialogs
	///
	protected void showNetworkWarning()
	{
	}

	void handleConnectionError()
	{
		// The flags are refreshed first so showNetworkWarning sees the current connection state.
		periodicUpdate();
		showNetworkWarning();
	}

	public void showErrorDialog()
	{
		handler.post( new ShowErrorDialogRunnable( this, this ) );
	}

	void onErrorDialogDismissed()
	{
		finish();
	}

	///
	/// Called from Native
	///
	public void JavaCallback_ShowDialog( String title, String message, String button1, String button2, String button3 )
	{
		// runOnUiThread runs the runnable at once when already on the UI thread and posts it
		// otherwise, so these callbacks can be made from any thread.
		runOnUiThread( new ShowDialogRunnable( this, title, message, button1, button2, button3, DialogType.GENERAL ) );
	}

	public void JavaCallback_ShowKeyBoard( int bottomY, int topY, int leftX, int width )
	{
		runOnUiThread( new KeyboardShowTask( this, this, bottomY, topY, leftX, width ) );
	}

	public void JavaCallback_HideKeyBoard( boolean cancelled )
	{
		runOnUiThread( new KeyboardHideTask( this, cancelled ) );
	}

	public void JavaCallback_StartWebWindow( String url, float startX, float startY, float width, float height )
	{
		runOnUiThread( new StartWebWindowRunnable( this, this, url, startX, startY, width, height ) );
	}

	public void JavaCallback_CloseWebWindow()
	{
		runOnUiThread( new CloseWebPopupRunnable( this, this ) );
	}

	public void JavaCallback_HttpRequest( int requestId, String url, String postBody )
	{
		// The request fields are set before start(), which makes them visible to the new thread.
		HttpRequestThread request = new HttpRequestThread( this );
		request.requestId = requestId;
		request.url = url;
		request.postBody = postBody;
		request.start();
	}

	public void JavaCallback_OpenURL( String url )
	{
		runOnUiThread( new UrlOpener( this, url ) );
	}

	public void JavaCallback_StartVideo( String path )
	{
		setVideoState( 1 );
		runOnUiThread( new StartVideoRunnable( this, this, path ) );
	}

	public void JavaCallback_StopVideo()
	{
		stopVideo();
	}

	public void JavaCallback_PlaySong( String path )
	{
		if ( musicPlayer != null )
		{
			// The previous player is released first, so only one song plays at a time.
			musicPlayer.release();
		}
		try
		{
			musicPlayer = new MediaPlayer();
			musicPlayer.setDataSource( path );
			// prepare() is synchronous and blocks the calling thread until the file is ready. Any
			// failure in this block leaves musicPlayer null.
			musicPlayer.prepare();
			musicPlayer.setVolume( currentVolume, currentVolume );
			musicPlayer.start();
		}
		catch ( Exception e )
		{
			UE3Log.logException( "Couldn't play song " + path, e );
			musicPlayer = null;
		}
	}

	public void JavaCallback_SetSongVolume( float volume )
	{
		targetVolume = volume;
		// Only the target is stored here; reaching it is left to VolumeFadeTask.
		handler.post( new VolumeFadeTask( this ) );
	}

	public void JavaCallback_FadeOutSong( float seconds )
	{
		fadeOutTotal = seconds;
		// Both values are in seconds. Example: 2 seconds takes 40 decrementFadeOut steps of 0.05
		// before fadeOutRemaining reaches zero.
		fadeOutRemaining = seconds;
		handler.post( new VolumeFadeOutTask( this ) );
	}

	public void JavaCallback_SetFixedSizeScale( float scale )
	{
		scaleFactor = scale;
		runOnUiThread( new SurfaceResizeTask( this, scale ) );
	}

	///
	/// Video and music
	///
	void stopVideo()
	{
		runOnUiThread( new StopVideoRunnable( this ) );
	}

	void setVideoState( int state )
	{
		videoState = state;
	}

	public void onCompletion( MediaPlayer mp )
	{
		// Called when a MediaPlayer that has this activity as its completion listener finishes;
		// the video is then stopped just as for JavaCallback_StopVideo.
		stopVideo();
	}

	/** One VolumeFadeOutTask step: 50 ms. */
	void decrementFadeOut()
	{
		// Float steps can go below zero: 0.12 becomes 0.07, then 0.02, then -0.03.
		fadeOutRemaining -= 0.05F;
	}
}
