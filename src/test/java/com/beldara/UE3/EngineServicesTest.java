/*
 * Runs the game activity against a real HTTP server on a free loopback port and checks the lines
 * the engine receives through engineCalls. The server echoes the method, the path and the body for
 * every path. /moved, /nothing and /missing get special status codes. AsyncTasks run inline, so
 * the web-window checks complete once idle runs queued work. HTTP answers arrive from other
 * threads and therefore need polling.
 */
package com.beldara.UE3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.meldelix.inis.edentogreen.GameTestBase;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/** The engine's requests for web, HTTP, video and music, answered by a server on this machine. */
public class EngineServicesTest extends GameTestBase {

	private HttpServer server;
	private String base;
	private UE3JavaApp game;

	@Before
	public void serverAndGame() throws Exception {
		// Port 0 lets the system pick a free port; base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// The echo is method, space, path, space, request body. For GET /data that gives "GET
			// /data ", 10 bytes, and for POST /form with a=1 it gives 14 bytes.
			byte[] body = (exchange.getRequestMethod() + " " + path + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
			if (path.equals("/moved")) {
				// The header is added before the headers are sent, which gives the 302 its
				// redirect target.
				exchange.getResponseHeaders().add("Location", "/elsewhere");
			}
			if (path.equals("/nothing")) {
				// With a length of -1 the 204 carries no body, and returning here skips writing
				// one.
				exchange.sendResponseHeaders(204, -1);
				return;
			}
			// The status is 302 for /moved, 404 for /missing and 200 for anything else.
			exchange.sendResponseHeaders(path.equals("/moved") ? 302 : path.equals("/missing") ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// AsyncTasks run on the calling thread, so their results are queued by the time the looper
		// is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// alertDialog is static, so it is reset to keep a dialog from an earlier test from
		// carrying over.
		UE3JavaApp.alertDialog = null;
		installGameData();
		game = startGame();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Waits for the engine stand-in to be told line, as a request thread answers. */
	private boolean engineHears(String line) throws Exception {
		// Polls up to 100 times, 50 ms apart, about five seconds in all. It then checks once more,
		// so an answer that arrives at the last moment still counts.
		for (int i = 0; i < 100 && !engineCalls().contains(line); i++) {
			Thread.sleep(50);
		}
		return engineCalls().contains(line);
	}

	@Test
	public void httpRequestsReportBytesTextOrFailure() throws Exception {
		game.JavaCallback_HttpRequest(1, base + "/data", null);
		// A null body makes a GET; the byte callback gets the status, the echoed text and its
		// length.
		assertTrue(engineHears("onHttpResponseByte(1, 200, GET /data , 10, )"));
		game.JavaCallback_HttpRequest(2, base + "/form", "a=1");
		// A non-null body makes a POST; 14 is the length of "POST /form a=1".
		assertTrue(engineHears("onHttpResponseByte(2, 200, POST /form a=1, 14, )"));
		game.JavaCallback_HttpRequest(3, base + "/moved", null);
		// The redirect is not followed: the 302 is reported with the Location value.
		assertTrue(engineHears("onHttpResponse(3, 302, GET /moved , /elsewhere)"));
		game.JavaCallback_HttpRequest(5, base + "/nothing", null);
		// A 204 with no body is reported through onHttpResponse with empty fields, not through the
		// byte callback.
		assertTrue(engineHears("onHttpResponse(5, 204, , )"));
		// A raw socket with a backlog of 1 answers with a status line that has no numeric code.
		// The client then fails with a protocol error, reported as status -1 with the exception's
		// class name.
		try (ServerSocket malformed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			game.JavaCallback_HttpRequest(6, "http://127.0.0.1:" + malformed.getLocalPort() + "/data", null);
			try (Socket client = malformed.accept()) {
				client.getOutputStream().write("HTTP/1.1 OK\r\n\r\n".getBytes("US-ASCII"));
				// The assert sits inside the try, so the socket stays open until the failure is
				// reported.
				assertTrue(engineHears("onHttpResponse(6, -1, org.apache.http.client.ClientProtocolException, )"));
			}
		}
		// With the server stopped, the connection is refused and the request reports -1 with a
		// ConnectException.
		server.stop(0);
		game.JavaCallback_HttpRequest(4, base + "/gone", null);
		// Polled by hand because only a prefix of the line can be matched; engineHears needs the
		// exact line.
		for (int i = 0; i < 100 && !engineCalls().toString().contains("onHttpResponse(4, -1,"); i++) {
			Thread.sleep(50);
		}
		assertTrue(engineCalls().toString().contains("onHttpResponse(4, -1, java.net.ConnectException"));
	}

	@Test
	public void theWebWindowReportsFnttpPagesAndChecksOthers() throws Exception {
		// A fnttp address is loaded as given. When it finishes loading, the engine hears of the
		// load and gets the address back via GotFnttpUrl.
		game.JavaCallback_StartWebWindow("fnttp://menu", 0F, 0F, 1F, 1F);
		assertEquals("fnttp://menu", shadowOf(game.webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(game.webView).getWebViewClient();
		client.onPageFinished(game.webView, "fnttp://menu");
		assertTrue(engineCalls().contains("OnStartWebLoadWithRequest(fnttp://menu)"));
		assertTrue(engineCalls().contains("GotFnttpUrl(fnttp://menu)"));

		// Other addresses are checked through an async task; idle runs the result that task
		// queued.
		client.onPageFinished(game.webView, base + "/page");
		idle();
		assertTrue(engineCalls().contains("OnStartWebLoadWithRequest(" + base + "/page)"));
		client.onPageFinished(game.webView, base + "/missing");
		idle();
		// A 404 page is reported to the engine with its status code.
		assertTrue(engineCalls().contains("OnWebViewError(404)"));
		server.stop(0);
		client.onPageFinished(game.webView, base + "/page");
		idle();
		// With the server down, the check reports -1.
		assertTrue(engineCalls().contains("OnWebViewError(-1)"));

		game.JavaCallback_CloseWebWindow();
		assertEquals(View.INVISIBLE, game.webLayout.getVisibility());

		// After a scale change, reopening the window must add it back under the content view and
		// show it.
		game.JavaCallback_SetFixedSizeScale(0.5F);
		game.JavaCallback_StartWebWindow("fnttp://menu", 0F, 0F, 1F, 1F);
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		assertTrue("reopened after a scale change", game.webLayout.getParent() == content);
		assertEquals(View.VISIBLE, game.webLayout.getVisibility());
	}

	@Test
	public void aVideoPlaysOnItsSurfaceUntilItEndsOrIsStopped() throws Exception {
		// The shadow player accepts only sources registered here; 1000 is the clip's duration in
		// ms and 0 its preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/movies/intro.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		game.JavaCallback_StartVideo("/movies/intro.mp4");
		SurfaceHolder holder = game.videoSurfaceView.getHolder();
		// Firing surfaceCreated by hand starts preparation on moviePrepareThread, and join waits
		// up to five seconds for it.
		for (SurfaceHolder.Callback callback : shadowOf(game.videoSurfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		game.moviePrepareThread.join(5000);
		idle();
		assertTrue(game.mediaPlayer.isPlaying());
		assertEquals(1, game.videoState);

		// Completion releases the player and the surface view and sets videoState back to 0.
		game.onCompletion(game.mediaPlayer);
		assertNull(game.mediaPlayer);
		assertNull(game.videoSurfaceView);
		assertEquals(0, game.videoState);

		// No media info is registered for this path, so preparing it cannot succeed and the video
		// is stopped.
		game.JavaCallback_StartVideo("/movies/missing.mp4");
		for (SurfaceHolder.Callback callback : shadowOf(game.videoSurfaceView).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(game.videoSurfaceView.getHolder());
		}
		// moviePrepareThread may be null here, so it is joined only if set.
		if (game.moviePrepareThread != null) {
			game.moviePrepareThread.join(5000);
		}
		idle();
		assertNull("an unplayable video is stopped", game.videoSurfaceView);
	}

	@Test
	public void musicVolumeStepsToTheTargetAndFadesOut() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/theme.ogg"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		game.JavaCallback_PlaySong("/music/theme.ogg");
		ShadowMediaPlayer music = shadowOf(game.musicPlayer);
		assertTrue(game.musicPlayer.isPlaying());

		// The asserts fix the steps toward 0.65: 0.9 at once, 0.8 after 50 ms, and 0.65 reached
		// within a further 200 ms.
		game.JavaCallback_SetSongVolume(0.65F);
		idle();
		assertEquals(0.9F, music.getLeftVolume(), 0.001);
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		assertEquals(0.8F, music.getLeftVolume(), 0.001);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(0.65F, music.getLeftVolume(), 0.001);

		// After a 0.2 fade the asserts expect 0.75 once queued work runs, and the player stopped
		// within 200 ms.
		game.JavaCallback_FadeOutSong(0.2F);
		idle();
		assertEquals(0.75F, music.getLeftVolume(), 0.001);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertFalse(game.musicPlayer.isPlaying());
	}
}
