/*
 * Extracts the main expansion archive, read as a JAR stream, into the app's folder on external
 * storage on a background thread, with a progress dialog on the UI thread. start launches the
 * task, and onPreExecute shows the dialog and keeps the screen on. doInBackground deletes earlier
 * output, then copies each entry and publishes a running file count. onPostExecute either calls
 * the listener or removes partial output and shows an error dialog whose button finishes the
 * activity. The constructor flags choose whether the archive is read from the OBB folder, an
 * alternate data folder or the app's assets.
 */
package com.meldelix.inis.edentogreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Xml;
import android.view.WindowManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.xmlpull.v1.XmlPullParser;

public final class ExpansionUnzipTask extends AsyncTask {

	private ProgressDialog progressDialog = null;
	Activity activity = null;
	/**
	 * Number of files written so far, published as progress; set to -1 if extraction throws.
	 */
	private int extractedCount = 0;
	private boolean forceFlag = false;
	private boolean fromAssets = false;
	private boolean useExternalPath = false;
	private HashMap fileSizes = null;
	/**
	 * Only the first element is read: its versionCode names the archive and its itemCount sets the
	 * progress maximum.
	 */
	private ExpansionFileInfo[] expansionFiles;
	private OnUnzipFinishedListener callback;
	
	/**
	 * Streams every archive entry into extractPath and returns true only if the whole archive was
	 * read with no exception and no cancellation. Each file written is counted and published, and
	 * directory entries create missing folders.
	 */
	private boolean extractJar(String jarPath, String extractPath)
	{
		JarInputStream fileJar = null;
		FileOutputStream fout = null;
		
		try
		{
	        
			// The manifest always comes from assets, even when the archive is on external storage;
			// an archive entry missing from it makes the unboxing below throw and ends extraction
			// with false.
			HashMap mFileSizes = parseFileManifest("FileManifest.xml");
			
			if ( !fromAssets ) {
				fileJar = new JarInputStream(new BufferedInputStream(new FileInputStream(jarPath)));		
			} else {
				AssetManager assetManager = activity.getResources().getAssets();
				InputStream is = assetManager.open(jarPath);
				fileJar = new JarInputStream(is);
			}
			
		    JarEntry jarEntry = null;
		    
			while ((jarEntry = fileJar.getNextJarEntry()) != null) {
												
		        // Cancellation is checked only here, between entries, so a file already being
		        // copied is finished first.
		        if (isCancelled()) {
		        	fileJar.close();
		        	return false;
		        }
								
				final int BUFFER = 1024;
				String copyPath = extractPath+"/"+jarEntry.getName();
				
				DebugLog.log("copyPath = " + copyPath);
				DebugLog.log("jarEntry = " + jarEntry.getName());
				
				// Skip entries whose names would place them outside the extract directory
				if (!new File(copyPath).getCanonicalPath().startsWith(new File(extractPath).getCanonicalPath() + File.separator))
				{
					// The added separator stops a sibling such as /Android/data/p2/x from passing
					// as inside /Android/data/p; an entry that resolves to the extract directory
					// itself is skipped too.
					DebugLog.log(jarEntry.getName()+" is outside of copy directory");
					fileJar.closeEntry();
					continue;
				}
				
				if(!jarEntry.isDirectory())
				{		
			        File file = new File(copyPath);		        
			        
			        long file_size = file.length();
			        long mFileSize = (Long) mFileSizes.get(jarEntry.getName());
			        
			        // The size comparison only chooses the log message; the file is deleted and
			        // rewritten in both branches.
			        if(file_size != mFileSize || mFileSize == 0)
			        {
			        	DebugLog.log("**************** files are *NOT* same size sdcard : "+file_size+" jarEntry : "+mFileSize);
			        } else {
			        	DebugLog.log("**************** files are same size sdcard (--force overwrite--) : "+file_size+" jarEntry : "+mFileSize);
			        }
			        
			        file.delete();
			        
				    // If no earlier directory entry created the parent folder, opening fails and
				    // the whole extraction returns false.
				    fout = new FileOutputStream(copyPath, false);
				    byte[] buf = new byte[BUFFER];
				    int len;
	
					// read returns -1 at the end of the current entry, not of the archive, so each
					// entry is copied on its own.
					while ( (len = fileJar.read(buf, 0, buf.length)) != -1 ) {
						fout.write(buf, 0, len);
				    }
				    fout.close();
				    				    
				    extractedCount++;
					// Example: after the third file, 3 is published and the dialog bar moves to 3
					// of itemCount.
					publishProgress(new Integer[]{extractedCount});
				}
				else
				{
					DebugLog.log(jarEntry.getName()+" is directory");
					
					File dir = new File(copyPath);
					if(!dir.exists())
					{
						dir.mkdirs();
						DebugLog.log(jarEntry.getName()+" create directory");
					}
				}

			    fileJar.closeEntry();
			}
			
			
			
			fileJar.close();

		    
	    } 
		catch (Exception e) 
	    {
			// Callers act on the false return; the -1 only marks the counter.
			extractedCount = -1;
			DebugLog.log(e.toString());
			try
			{
				// The exception may leave both streams open; close errors are ignored so false is
				// still returned.
				if (fout != null) fout.close();
				if (fileJar != null) fileJar.close();
			}
			catch (IOException closeError) {}
	    	return false;
	    }
		
	    return true;
	}
	
	private String getString(int id) {
		return activity.getResources().getString(id);
	}

	/**
	 * Collects path-to-size pairs from every start tag without an expansionsize attribute, stores
	 * the map in fileSizes and returns it. Errors are logged and keep the pairs read so far; a tag
	 * with no numeric size stops the scan there.
	 */
	private HashMap parseFileManifest(String path)
	{
		fileSizes = new HashMap();
		
		try
		{
			XmlPullParser xml = Xml.newPullParser();
						
			AssetManager assetManager = activity.getResources().getAssets();
			InputStream file_in = assetManager.open(path);
			
			xml.setInput(new InputStreamReader(file_in));

			while (xml.getEventType() != XmlPullParser.END_DOCUMENT)
			{
				if(xml.getEventType() == XmlPullParser.START_TAG)
				{
					if(xml.getAttributeValue(null, "expansionsize") == null)
					{
						fileSizes.put(xml.getAttributeValue(null, "path"), Long.parseLong(xml.getAttributeValue(null, "size"))); 
					}
				}
				xml.next();
			}
			file_in.close();
		}
		catch( Exception ex )
		{
			DebugLog.logException("[GetFileManifestXMLDataForJar] ERROR : xml Parse Error.", ex);
		}
		
		return fileSizes;
	}
	
	/**
	 * Children are removed before their directory because File.delete does not remove a non-empty
	 * directory; if listFiles returns null the directory stays.
	 */
	private void deleteRecursive(File file)
	{
		if(file == null)
		{
			DebugLog.log(file.getName() + " is not found");
		}
		else if(file.isDirectory())
		{
			File[] files = file.listFiles();
			
			if(files != null)
			{
				for(int i = 0; i < files.length; i++)
				{
					deleteRecursive(files[i]);
				}
				
				file.delete();
			}
		} else {
			file.delete();
		}
	}
	
	/**
	 * With versionCode 7 and package p this gives main.7.p.obb under /Android/obb/p/ on external
	 * storage, main.7.p.obb.png in assets when fromAssets is set, or
	 * /Android/data/p/obb/p/main.7.p.obb when only useExternalPath is set.
	 */
	private String getObbPath()
	{
		String obbName = "main." + expansionFiles[0].versionCode + "." + activity.getPackageName() + ".obb";
		String jarPath = Environment.getExternalStorageDirectory() + "/Android/obb/" + activity.getPackageName() + "/" + obbName;
		
		if(fromAssets) {
			jarPath = obbName +".png";
		} else if (useExternalPath) {
			jarPath = Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/obb/" + activity.getPackageName() + "/" + obbName;
		}
		
		return jarPath;
	}
	
	/**
	 * Entry names are resolved against this folder, so entry Engine/x lands in
	 * /Android/data/p/Engine/x for package p.
	 */
	private String getExtractDir()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + activity.getPackageName();
	}
	
	/**
	 * Removes each listed top-level output folder so files from an earlier run do not mix with new
	 * ones; unlisted folders are kept.
	 */
	private void deleteExtractedFiles()
	{	
		String[] dirs = {"/Binaries",
				"/Engine",
				"/FlowerGame/ScriptData",
				"/FlowerGame/StaticData",
				"/FlowerGame/CookedAndroid",
				"/FlowerGame/CookedAndroid_DXT",
				"/FlowerGame/CDN_TU1",
				"/FlowerGame/CDN_TU2",
                "/FlowerGame/InAppDLFCacheAndroid",
				};
		
		String copyPath = getExtractDir();
		
		for(int i = 0; i < dirs.length; i++)
		{
			File file = new File(copyPath+dirs[i]);
			DebugLog.log("[DeleteExtractedAssetFiles]  " + file.getPath());
			deleteRecursive(file);
		}
		
	}

	public ExpansionUnzipTask(Activity activity,
			ExpansionFileInfo[] expansionFiles, OnUnzipFinishedListener callback, boolean fromAssets, boolean useExternalPath) {
		this.activity = activity;
		this.expansionFiles = expansionFiles;
		this.callback = callback;
		this.fromAssets = fromAssets;
		this.useExternalPath = useExternalPath;
	}
	
	/**
	 * An AsyncTask instance can be executed only once, so each extraction needs a new task.
	 */
	public void start()
	{
		this.execute();
	}
	
	public void cancelTask()
	{
		// Interruption is allowed, but extractJar notices cancellation only between entries and
		// then returns false.
		cancel(true);
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		String obbPath = getObbPath();
		String extractPath = getExtractDir();
		
		DebugLog.log("un compress obb path = " + obbPath);
		DebugLog.log("copy directory = " + extractPath);
		
		// Earlier output is removed before extracting, including what a failed or cancelled
		// attempt left behind.
		deleteExtractedFiles();
		
		return extractJar(obbPath, extractPath);
	}
	
	@Override
	protected void onCancelled(Object result) {
		// After cancellation onPostExecute is not called, so the dialog is dismissed here and the
		// activity reference dropped.
		DebugLog.log("Uncompress cancel");
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		activity = null;
	}

    @Override
    protected void onPostExecute(Object result) {    	
    	Boolean unzip_result = (Boolean)result;
    	// doInBackground always returns the Boolean from extractJar.
    	if(unzip_result)
    	{
    		callback.onFinished();
    	}
    	else
    	{
    		// The archive is deleted only from the standard OBB folder; assets are read-only and
    		// the alternate location is kept.
    		if ( !fromAssets && !useExternalPath ) {
    			String jar = getObbPath();    		
    			File f = new File(jar);
    			deleteRecursive(f);
    		}
    		
    		deleteExtractedFiles();
    		new AlertDialog.Builder(activity)
    			.setTitle(getString(R.string.f_error))
    			.setMessage(getString(R.string.str_unziperrormsg))
    			.setPositiveButton(getString(R.string.str_ok), new FailureDialogListener(this))
    			.setCancelable(false)
    			.show();
    	}
    		
    		
		// The dialog and screen flag are cleared for both outcomes, after the listener or the
		// error dialog has been started.
		progressDialog.dismiss();
		activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onPostExecute(unzip_result);
    }

    @Override
    protected void onPreExecute() {
    	
    	progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle(getString(R.string.str_progressdialogtitle));
		progressDialog.setMessage(getString(R.string.str_progressdialogmsg));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The bar uses itemCount as its maximum but stays indeterminate until the first file count
		// arrives.
		progressDialog.setMax((int) expansionFiles[0].itemCount);
		progressDialog.incrementProgressBy(0);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		// Keeps the display on during extraction; onPostExecute and both dialog listeners clear
		// the flag.
		activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onPreExecute();
	}

    @Override
    protected void onProgressUpdate(Object... values) {
    	Integer[] currentUnzipCount = (Integer[])values;
    	
    	if(currentUnzipCount[0] > 0)
		{
			progressDialog.setProgress(currentUnzipCount[0]);
			progressDialog.setIndeterminate(false);
		}
		
    	// A count of -1 shows the error dialog with ErrorDialogListener, which finishes the
    	// activity.
    	if(currentUnzipCount[0] == -1)
    	{
    		new AlertDialog.Builder(activity)
    			.setTitle(getString(R.string.f_error))
    			.setMessage(getString(R.string.str_unziperrormsg))
    			.setPositiveButton(getString(R.string.str_ok), new ErrorDialogListener(this))
    			.setCancelable(false)
    			.show();
    	}
		
		super.onProgressUpdate(currentUnzipCount);
	}
}
