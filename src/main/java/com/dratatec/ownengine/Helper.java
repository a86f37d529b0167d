/*
 * Bridges engine calls to Android: exiting, screen size, launching other apps, links and the app's
 * settings page, and saving or sharing bitmaps. Initialize, called from OwnActivity.onCreate,
 * builds the single instance that getInstance returns; getInstance returns null before that. On
 * API 23 and later, saving and sharing first check the write-external-storage permission. When it
 * is missing, they park the bitmap and its target in fields and ask for the permission, and
 * resumeSave or resumeShare can replay the parked request. A successful save is reported to native
 * code through onSuccessSaveImage.
 */
package com.dratatec.ownengine;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.Keep;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.dratatec.ownengine.io.AssetsLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@Keep
public class Helper {

	private OwnActivity activity;
	/**
	 * Replaced on each Initialize call, so the last activity passed wins.
	 */
	private static Helper Instance;

	public static void Initialize(OwnActivity activity) {
		Instance = new Helper(activity);
	}
	public static Helper getInstance() {
		return Instance;
	}

	public Helper(OwnActivity activity) {
		this.activity = activity;
	}

	public void doExit() {
		activity.exitGame();
	}

	public int getHeightScreen() {
		return activity.getHeightScreen();
	}

	public int getWidthScreen() {
		return activity.getWidthScreen();
	}

	public boolean isInstallApp(String packagename) {
		return OwnUtilities.getInstance().isInstallApp(activity, packagename);
	}

	public void openLink(String link) {
		Uri uri = Uri.parse(link);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

	/**
	 * If packageName is installed, this starts componentClassName in it explicitly with
	 * ACTION_MAIN, passes Message under the extra key "Message" and uses request code 5000.
	 * Otherwise it opens the package's store listing, with idReferer appended unescaped into the
	 * referrer parameter.
	 */
	public void openMeGoSwan(String packageName, String componentClassName, String Message, String idReferer) {

		if (OwnUtilities.getInstance().isInstallApp(activity, packageName)) {
			Intent meGoSwan = new Intent(Intent.ACTION_MAIN);
			meGoSwan.setComponent(new ComponentName(packageName, componentClassName));
			meGoSwan.putExtra("Message", Message);
			activity.startActivityForResult(meGoSwan, 5000);
		} else {
			openLink("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3D" + idReferer);
		}

	}

	public void openSettings() {
		// Points at this app's own details page in system settings; FLAG_ACTIVITY_NEW_TASK lets it
		// start as its own task.
		Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(i);
	}

	/**
	 * Pending save target, set by saveScreenshot when the permission is missing and read by
	 * resumeSave.
	 */
	private String tempFileName;
	private String tempFolderName;
	/**
	 * Pending bitmap shared by both the save path and the share path, so a share parked after a
	 * save replaces the save's bitmap.
	 */
	private Bitmap tempBitmap;

	/**
	 * Replays a parked save only when the bitmap, folder and file are all set. If the permission
	 * is still denied, it asks again with the same request code 2101 used by saveScreenshot and
	 * leaves the fields in place.
	 */
	public void resumeSave() {
		if (tempBitmap != null && tempFolderName != null && tempFileName != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2101);
				else
					saveImage(tempBitmap, tempFolderName, tempFileName);
			} else
				saveImage(tempBitmap, tempFolderName, tempFileName);
		}
	}

	/**
	 * Pending share text, paired with tempBitmap and cleared by shareIt.
	 */
	private String text;

	/**
	 * Replays a parked share under the same rules as resumeSave, using request code 2100 like the
	 * share methods.
	 */
	public void resumeShare() {
		if (tempBitmap != null && text != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2100);
				} else {
					shareIt(tempBitmap, text);
				}
			} else
				shareIt(tempBitmap, text);
		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 to folderName/fileName under the external storage
	 * root; mkdir creates only the last folder level. isSuccess turns false only when opening or
	 * writing the stream throws, and only then is onSuccessSaveImage skipped.
	 */
	public void saveImage(Bitmap mBitmap, String folderName, String fileName) {
		boolean isSuccess = true;
		File tSaveLocationFolder = new File(Environment.getExternalStorageDirectory(), folderName);
		if (!tSaveLocationFolder.exists())
			tSaveLocationFolder.mkdir();

		File tSaveLocation = new File(tSaveLocationFolder, fileName);
		try (OutputStream outStream = new FileOutputStream(tSaveLocation)) {
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

			outStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}

		if (isSuccess)
			onSuccessSaveImage();
	}

	public native void onSuccessSaveImage();

	/**
	 * pixels is read top row first with stride width, so it needs at least width*height entries,
	 * for example 640*480 = 307200.
	 */
	public void saveScreenshot(int[] pixels, int width, int height, String folderName, String fileName) {
		Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				tempBitmap = mBitmap;
				tempFolderName = folderName;
				tempFileName = fileName;
				ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2101);
			} else
				saveImage(mBitmap, folderName, fileName);
		} else
			saveImage(mBitmap, folderName, fileName);
	}

	/**
	 * Loads a bundled image through AssetsLoader and shares it with userText, parking both if the
	 * permission is missing.
	 */
	public void shareCustomImage(String nameImage, String userText) {

		Bitmap mBitmap = AssetsLoader.getInstance().loadImageBmp(nameImage);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				tempBitmap = mBitmap;
				text = userText;
				ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2100);
			} else
				shareIt(mBitmap, userText);
		} else
			shareIt(mBitmap, userText);

	}

	/**
	 * Always writes to the same file, shareFoto.jpg in GBC_FOTO under external storage, so each
	 * share overwrites the last one. FileProvider exposes the file under the authority package
	 * name plus ".provider", which must match a provider declared for the app.
	 * FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read it. A failed write is only logged,
	 * and the URI and chooser are still used.
	 */
	public void shareIt(Bitmap mBitmap, String userText) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);

		File tSaveLocationFolder = new File(Environment.getExternalStorageDirectory(), "GBC_FOTO");
		if (!tSaveLocationFolder.exists())
			tSaveLocationFolder.mkdir();

		File tSaveLocation = new File(tSaveLocationFolder, "shareFoto.jpg");
		try (OutputStream outStream = new FileOutputStream(tSaveLocation)) {
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

			outStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Uri u = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", tSaveLocation);
		sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sendIntent.putExtra(Intent.EXTRA_STREAM, u);
		sendIntent.putExtra(Intent.EXTRA_TEXT, userText);
		sendIntent.setType("image/jpeg");
		activity.startActivityForResult(Intent.createChooser(sendIntent, "Bagikan di.."), 2101);
		// Clearing these ends any parked share, so resumeShare does nothing until a new share is
		// parked.
		tempBitmap = null;
		text = null;
	}

	/**
	 * Builds a screen-sized bitmap from pixels stored bottom row first. Offset start - width with
	 * stride -width makes bitmap row 0 read the array's last row. With width 4 and height 3, start
	 * is 12: row 0 reads pixels[8..11], row 1 reads [4..7] and row 2 reads [0..3].
	 */
	public void shareScreen(int[] pixels, String userText) {
		int start = getWidthScreen() * getHeightScreen();
		Bitmap mBitmap = Bitmap.createBitmap(getWidthScreen(), getHeightScreen(), Bitmap.Config.ARGB_8888);
		mBitmap.setPixels(pixels, start - getWidthScreen(), -getWidthScreen(), 0, 0, getWidthScreen(), getHeightScreen());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				tempBitmap = mBitmap;
				text = userText;
				ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2100);
			} else
				shareIt(mBitmap, userText);
		} else
			shareIt(mBitmap, userText);
	}

	/**
	 * Like shareScreen, but the caller gives the size and rows are read top first, so no flip is
	 * done.
	 */
	public void shareScreenV2(int[] pixels, String userText, int width, int height) {

		Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				tempBitmap = mBitmap;
				text = userText;
				ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2100);
			} else
				shareIt(mBitmap, userText);
		} else
			shareIt(mBitmap, userText);
	}

}
