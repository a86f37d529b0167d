/*
 * Lazily created singleton of engine utilities: reading and writing save files, downloading images
 * in the background, checking installed packages and sharing text. Each download runs on a new
 * thread, turns the image into the int[][] form from AssetsLoader.convertBmp and reports through
 * native callbacks on that same thread. Save, load and share go through
 * OwnGameController.Instance, so a controller must exist first.
 */
package com.dratatec.ownengine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Keep;

import com.dratatec.ownengine.io.AssetsLoader;
import com.dratatec.ownengine.io.OwnSaveData;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

@Keep
public class OwnUtilities {

	private static OwnUtilities Instance;

	public static OwnUtilities getInstance() {
		if (Instance == null)
			Instance = new OwnUtilities();
		return Instance;
	}

	private OwnUtilities() {
	}
	
	/**
	 * Creates a new OwnSaveData on each call from fileName and key.
	 */
	public String doLoad(String fileName,String key) {
		return new OwnSaveData(OwnGameController.Instance.getActivity(),fileName,key).load();
	}
	
	public void doSave(String fileName,String input,String key) {
		new OwnSaveData(OwnGameController.Instance.getActivity(),fileName,key).save(input);
	}

	/**
	 * Only IOException reaches the failure callback. Data that isn't an image makes decodeStream
	 * return null, which is passed to convertBmp as is. This variant reports failure without the
	 * url, unlike the other two.
	 */
	public void downloadImageFromLink(final String url) {

		new Thread(new Runnable() {
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					onSuccessDownloadImage(url, AssetsLoader.getInstance().convertBmp(bitmap));
				} catch (IOException e) {
					e.printStackTrace();
					onFailedDownloadImage();
				}
			}
		}).start();
	}

	public void downloadImageFromLink2(final String url) {

		new Thread(new Runnable() {
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					onSuccessDownloadImage2(url, AssetsLoader.getInstance().convertBmp(bitmap));
				} catch (IOException e) {
					e.printStackTrace();
					onFailedDownloadImage2(url);
				}
			}
		}).start();
	}

	public void downloadImageFromLink3(final String url) {

		new Thread(new Runnable() {
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					onSuccessDownloadImage3(url, AssetsLoader.getInstance().convertBmp(bitmap));
				} catch (IOException e) {
					e.printStackTrace();
					onFailedDownloadImage3(url);
				}
			}
		}).start();
	}

	/**
	 * Only the package's presence decides the result: a missing package throws
	 * NameNotFoundException, which maps to false.
	 */
	public boolean isInstallApp(OwnActivity activity, String packagename) {
		PackageManager pm = activity.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Sends the text straight to a send intent without a chooser, using request code 2102.
	 */
	public void shareText(String Message) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, Message);
		sendIntent.setType("text/plain");
		OwnGameController.Instance.getActivity().startActivityForResult(sendIntent, 2102);
	}

	public native void onSuccessDownloadImage(String url, int[][] buff);

	public native void onSuccessDownloadImage2(String url, int[][] buff);

	public native void onSuccessDownloadImage3(String url, int[][] buff);

	public native void onFailedDownloadImage();

	public native void onFailedDownloadImage2(String url);

	public native void onFailedDownloadImage3(String url);
}
